/*
 * Renders a mixed list by handing each item to delegates: the index of the first delegate whose
 * isFor accepts an item becomes its view type, and that index then picks the delegate that creates
 * and binds the row.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import delegates.AdapterItemDelegate

/** A list whose rows are drawn by the first delegate that takes each item. */
class CompositeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val delegates = mutableListOf<AdapterItemDelegate>()
    private var items: List<*> = emptyList<Any>()

    fun addDelegate(delegate: AdapterItemDelegate) {
        delegates.add(delegate)
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<*>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Delegates are tried in the order they were added, so an earlier one wins. Every item must be
     * accepted by some delegate, since a miss gives -1, which indexes no delegate.
     */
    override fun getItemViewType(position: Int) = delegates.indexOfFirst { it.isFor(items[position]) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates[viewType].create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates[getItemViewType(position)].bind(holder, items[position])
}
