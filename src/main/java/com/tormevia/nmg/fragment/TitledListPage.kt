/*
 * Base class for simple tab pages. A subclass calls super.onViewCreated to set the title, then
 * showRows with its items. The rows layout keeps its first child and everything after it is
 * replaced.
 */
package com.tormevia.nmg.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import hk.nmplus.mobileapp.R

/** A tab page of one row (a title) per item under the page's title (layout page_list). */
abstract class TitledListPage(@StringRes private val title: Int) : Fragment(R.layout.page_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.page_title).setText(title)
    }

    /** Shows a row for each of [items] in place of the rows shown; a tap on a row calls [onClick] when given. */
    protected fun <T> showRows(items: List<T>, text: (T) -> String, onClick: ((T) -> Unit)? = null) {
        // With no view yet, or none any more, nothing is shown.
        val rows = view?.findViewById<LinearLayout>(R.id.rows) ?: return
        // Keeps the first child and removes the rest; with only one child this removes nothing.
        rows.removeViews(1, rows.childCount - 1)
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (item in items) {
            rows.addView(TextView(requireContext()).apply {
                this.text = text(item)
                textSize = 18f
                setPadding(padding, padding, padding, padding)
                if (onClick != null) setOnClickListener { onClick(item) }
            })
        }
    }
}
