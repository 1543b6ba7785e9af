package com.tormevia.nmg.adapter

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.shared.common.listener.BubbleClickListener

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.getInstance
import com.tormevia.nmg.getPreferences
import com.tormevia.nmg.model.Bubble

import hk.nmplus.mobileapp.R

/**
 * With a null listener, clicks are ignored.
 */
class BubbleAdapter(val listener: BubbleClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    val bubbles: ArrayList<Bubble> = arrayListOf()

    override fun getItemCount(): Int {
        return  bubbles.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates BubbleAdapterVH.
        val vh = viewHolder as BubbleAdapterVH

        val bubble = bubbles[position]

        // check enabled feature
        val enabledFeatureIcon = NmgApplication.getInstance().getPreferences().bubbleIconEnabled

        // icon
        vh.imvBubbleIcon.visibility = if(enabledFeatureIcon) VISIBLE else GONE

        // Exactly one of the two layouts is shown, and both text views get the name, so toggling
        // the preference needs no other change here.
        vh.layoutBubbleWithIcon.visibility = if(enabledFeatureIcon) VISIBLE else GONE
        vh.txtBubbleNoIcon.visibility = if(!enabledFeatureIcon) VISIBLE else GONE

        vh.txtBubbleNoIcon.text = bubble.name

        vh.txtBubbleText.text = bubble.name


        // icon
        if(enabledFeatureIcon) {
            // Corner radius is 8dp converted to pixels with the system screen density, e.g. 480dpi
            // / 160 * 8 = 24px; the fraction is truncated by toInt().
            Glide.with(vh.imvBubbleIcon)
                    .load(bubble.icon)
                    .transform(
                            // roundedcorner
                            RoundedCorners((Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8.0f).toInt())
                    )
                    .into(vh.imvBubbleIcon)

        }

     

        // don't forget to re-register listener for onItemChanged
        vh.itemView.setOnClickListener() {
            // Position and bubble are the values captured at this bind, so only a rebind updates
            // what a click reports.
            listener?.onBubbleClick(position,bubble)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewItem = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_bubble,viewGroup,false)
        return BubbleAdapterVH(viewItem)
    }


    inner class BubbleAdapterVH(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up on first access and then cached for this holder.
         */
        val imvBubbleIcon by lazy { view.findViewById<AppCompatImageView>(R.id.imvBubbleIcon) }

        val layoutBubbleWithIcon by lazy { view.findViewById<View>(R.id.layoutBubbleWithIcon) }

        val txtBubbleText  by lazy { view.findViewById<AppCompatTextView>(R.id.txtBubbleText) }
        val txtBubbleNoIcon  by lazy { view.findViewById<AppCompatTextView>(R.id.txtBubbleNoIcon) }
    }

}
