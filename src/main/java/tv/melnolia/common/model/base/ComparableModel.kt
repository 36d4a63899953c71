package tv.melnolia.common.model.base

/**
 * List diffing: sameAs tells whether two values are the same item, contentSameAs whether it also
 * looks the same.
 */
interface ComparableModel<T> {
    fun sameAs(other: T): Boolean
    fun contentSameAs(other: T): Boolean
}
