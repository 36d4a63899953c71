package tv.melnolia.android.view.player.osd

/**
 * The player controller that OsdView reports to.
 */
interface OsdViewListener {
    val isControllerVisible: Boolean
    fun onSizeChanged(width: Int, height: Int)
    fun hideController()
    fun hideControllerDelayed()
}

/**
 * Kept by OsdView for its panel's scroll animations; it has none of its own.
 */
class OsdViewScrollAnimationHelper(val osdView: OsdView)
