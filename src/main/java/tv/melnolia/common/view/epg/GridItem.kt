/*
 * Models grid cells as four sealed variants sharing a left-to-right span; only Timeline passes a
 * time, the others keep the default 0.
 */
package tv.melnolia.common.view.epg

sealed class GridItem(val left: Int, val right: Int, val time: Long = 0) {
    class Epg(left: Int, right: Int) : GridItem(left, right)
    class Detail(left: Int, right: Int) : GridItem(left, right)
    class Channel(left: Int, right: Int) : GridItem(left, right)
    class Timeline(left: Int, right: Int, time: Long) : GridItem(left, right, time)

    /**
     * Gives each variant a fixed code from 0 to 3; the exhaustive when fails to compile if a new
     * variant lacks a branch.
     */
    val itemType: Int
        get() = when (this) {
            is Epg -> 0
            is Detail -> 1
            is Channel -> 2
            is Timeline -> 3
        }
}
