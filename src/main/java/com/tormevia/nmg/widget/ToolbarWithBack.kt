/*
 * A FrameLayout that inflates toolbar_with_back into itself and mirrors two ObservableFields of
 * the view model into its title and subtitle TextViews. The back button first notifies the view
 * model, then calls the listener from setOnBackClickListener; either one is skipped if it is null.
 * Each call to setViewModel adds more callbacks to the fields of the model it gets and keeps the
 * ones already added.
 */
package com.tormevia.nmg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.tormevia.nmg.viewmodel.ToolbarWithBackViewModel
import hk.nmplus.mobileapp.R

/** A toolbar with a back button, a title and a subtitle, shown from its ToolbarWithBackViewModel. */
class ToolbarWithBack(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var viewModel: ToolbarWithBackViewModel? = null
    private var onBackClick: (() -> Unit)? = null

    init {
        // attachToRoot is true, so the layout's views go under this FrameLayout and findViewById
        // on it finds them.
        LayoutInflater.from(context).inflate(R.layout.toolbar_with_back, this, true)
        findViewById<android.view.View>(R.id.toolbar_back).setOnClickListener {
            viewModel?.didClickBackButton()
            onBackClick?.invoke()
        }
    }

    fun setViewModel(model: ToolbarWithBackViewModel) {
        viewModel = model
        show(model.title, findViewById(R.id.toolbar_title))
        show(model.subTitle, findViewById(R.id.toolbar_subtitle))
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClick = listener
    }

    private fun show(field: ObservableField<String>, view: TextView) {
        // Sets the current value at once, because the callback fires only on later changes.
        view.text = field.get()
        field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Reads the field again instead of using sender, so the view always shows the
                // field's latest value.
                view.text = field.get()
            }
        })
    }
}
