/*
 * Navigation requests from the home tab's pages, each carrying only the id, keyword, name or link
 * its destination needs.
 */
package app.shared.core.listener.home

/** What the home tab's pages ask their host (HomePage) to open. */
interface HomeActionListener {
    fun openUrl(url: String)
    fun openSearch(keyword: String)
    fun openMagazine()
    fun openTag(id: Int, tagName: String)
    fun openTrial()
    fun openNewsDetail(id: Int)
    fun openConsume()
}
