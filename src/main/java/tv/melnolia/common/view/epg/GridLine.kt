package tv.melnolia.common.view.epg

/**
 * A line of a GridView: its items and, once laid out, its vertical position.
 */
open class GridLine(val index: Int, val items: List<GridItem>) {
    var top: Int = 0
    var bottom: Int = 0

    val height: Int
        get() = bottom - top

    operator fun get(index: Int): GridItem = items[index]
}

/**
 * A read-only list whose elements are made from [input] when first read.
 */
class LazyList<I, O>(private val input: List<I>, private val transformer: (I) -> O) : AbstractList<O>() {
    private val cache = arrayOfNulls<Any>(input.size)

    override val size: Int
        get() = input.size

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): O = (cache[index] ?: transformer(input[index]).also { cache[index] = it }) as O
}

enum class OverscrollDirection {
    UNDEFINED,
    LEFT,
    RIGHT
}

interface DayScrollListener {
    fun onPreviousDaySelected()
    fun onNextDaySelected()
}

class DayScrollListenerDSL : DayScrollListener {
    private var previous: () -> Unit = {}
    private var next: () -> Unit = {}

    fun onPreviousDaySelected(block: () -> Unit) {
        previous = block
    }

    fun onNextDaySelected(block: () -> Unit) {
        next = block
    }

    override fun onPreviousDaySelected() = previous()

    override fun onNextDaySelected() = next()
}
