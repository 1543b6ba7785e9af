/*
 * A process-wide holder of the last playlist. save replaces it and readers get it back; it starts
 * as an empty list.
 */
package core.app.common.util

/** The video playlist last loaded, kept for the player. */
object PlayListStore {
    var playlist: List<*> = emptyList<Any>()
        private set

    fun save(list: List<*>) {
        playlist = list
    }
}
