/*
 * One delegate per row kind. isFor picks the items a kind handles, create inflates
 * item_notification for every kind, and bind writes one line of text into it. Kinds 23 and 24 cast
 * the item to SubscriptionItem in bind, so an item must pass isFor before it is bound.
 */
package delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormevia.nmg.viewmodel.SubsHistoryViewModel.SubscriptionItem
import hk.nmplus.mobileapp.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rows of CompositeAdapter, by kind: 23 a receipt of the subscription history, 24 the history's
 * header (the plan held now), 25 any other item, as its text.
 */
class AdapterItemDelegate(private val kind: Int) {
    /**
     * Kinds 23 and 24 split SubscriptionItems by their header flag. Any other kind accepts
     * everything, including null, so it also matches the items that 23 and 24 take.
     */
    fun isFor(item: Any?): Boolean = when (kind) {
        23 -> item is SubscriptionItem && !item.header
        24 -> item is SubscriptionItem && item.header
        else -> true
    }

    fun create(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)) {}

    /**
     * The cast needs item_notification's root to be a TextView. For kinds other than 23 and 24, a
     * null item shows as the text "null".
     */
    fun bind(holder: RecyclerView.ViewHolder, item: Any?) {
        (holder.itemView as TextView).text = when (kind) {
            23 -> (item as SubscriptionItem).history.let {
                "${it.product_id} · ${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(it.purchase_time))}"
            }
            24 -> "訂閱中: ${(item as SubscriptionItem).history.product_id}"
            else -> item.toString()
        }
    }
}
