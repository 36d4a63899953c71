/*
 * Defines three grid line kinds: EPG entries passed to LazyList with a transformer, a given item
 * list, or one item. The private constructor restricts subclasses to these nested ones.
 */
package tv.melnolia.common.view.epg

abstract class BaseGridLine private constructor(index: Int, list: List<GridItem>) :
    GridLine(index, list) {

    class Epg(index: Int, input: List<tv.melnolia.common.model.entity.Epg>, transformer: (tv.melnolia.common.model.entity.Epg) -> GridItem)
        : BaseGridLine(index, LazyList(input, transformer))

    class MultiGeneric(index: Int, input: List<GridItem>) : BaseGridLine(
        index,
        input
    )

    class SingleGeneric(index: Int, input: GridItem) : BaseGridLine(
        index,
        mutableListOf(input)
    )

}
