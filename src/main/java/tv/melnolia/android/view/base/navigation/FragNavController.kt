/*
 * Keeps one fragment stack per tab in a single container, with each fragment tagged by its stack
 * and depth. setRootFragments must run first so the stacks exist. initialize then shows a tab, or
 * rebuilds the stacks from the sizes saved in onSaveInstanceState by finding each tag in the
 * FragmentManager. Every change runs in one transaction committed with commitNow, and the optional
 * listener hears about tab switches and pops.
 */
package tv.melnolia.android.view.base.navigation

import android.os.Bundle
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Tabs of fragment stacks in one container: stack i starts with root fragment i; switching tabs
 * hides the current stack's top and shows the other's.
 */
class FragNavController(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {

    interface TransactionListener {
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)
        fun onTabTransaction(fragment: Fragment?, index: Int)
    }

    enum class TransactionType {
        PUSH,
        POP
    }

    /**
     * The fragments given to setRootFragments, one per tab.
     */
    var rootFragments: List<Fragment>? = null
        private set

    var defaultTransactionOptions: FragNavTransactionOptions? = null

    var transactionListener: TransactionListener? = null

    /**
     * One list per tab, with the root at index 0 and the visible fragment last.
     */
    private val stacks = mutableListOf<MutableList<Fragment>>()

    /**
     * -1 until the first switchTab or restore, so currentFrag is null before then.
     */
    var currentStackIndex = -1
        private set

    val currentFrag: Fragment?
        get() = stacks.getOrNull(currentStackIndex)?.lastOrNull()

    /**
     * True when the current stack has one fragment or none, or when no tab is current.
     */
    val isRootFragment: Boolean
        get() = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1

    /**
     * Resets all stacks, so any pushed fragments are forgotten.
     */
    fun setRootFragments(fragments: List<Fragment>) {
        rootFragments = fragments
        stacks.clear()
        fragments.forEach { stacks.add(mutableListOf(it)) }
    }

    /**
     * Shows stack [index], or the stacks saved by onSaveInstanceState.
     */
    fun initialize(index: Int, savedInstanceState: Bundle?) {
        // Only the stack sizes were saved, so the fragment instances are looked up by their tags.
        val saved = savedInstanceState?.getIntArray(KEY_STACKS)
        if (saved == null) {
            switchTab(index)
            return
        }
        // Depths 1 and up are appended in order, then the root slot is replaced by the restored
        // instance. Tags that are not found are skipped.
        saved.forEachIndexed { stack, size ->
            (1 until size).forEach { depth -> fragmentManager.findFragmentByTag(tag(stack, depth))?.let { stacks[stack].add(it) } }
            fragmentManager.findFragmentByTag(tag(stack, 0))?.let { stacks[stack][0] = it }
        }
        // No transaction is run here, because the restored fragments keep their own shown or
        // hidden state.
        currentStackIndex = savedInstanceState.getInt(KEY_INDEX)
    }

    fun onSaveInstanceState(outState: Bundle) {
        // Saves one size per stack. The fragments themselves are restored by the FragmentManager.
        outState.putIntArray(KEY_STACKS, stacks.map { it.size }.toIntArray())
        outState.putInt(KEY_INDEX, currentStackIndex)
    }

    fun switchTab(index: Int) {
        // An out-of-range index is ignored.
        val stack = stacks.getOrNull(index) ?: return
        val target = stack.last()
        transaction {
            // The identity check keeps a switch to the same tab from hiding its own top.
            currentFrag?.takeIf { it !== target }?.let { hide(it) }
            // A fragment not yet added is added with the tag of its depth, for example
            // "fragnav_1_0" for the root of tab 1.
            if (target.isAdded) show(target) else add(containerId, target, tag(index, stack.size - 1))
        }
        currentStackIndex = index
        transactionListener?.onTabTransaction(target, index)
    }

    /**
     * Drops the top of the current stack; false when only its root is left.
     */
    fun popFragment(): Boolean {
        val stack = stacks.getOrNull(currentStackIndex) ?: return false
        if (stack.size <= 1) return false
        // Removed from the list before the transaction, so stack.last() is the fragment that
        // becomes visible.
        val top = stack.removeAt(stack.size - 1)
        transaction {
            remove(top)
            show(stack.last())
        }
        // The listener gets the fragment that is now on top.
        transactionListener?.onFragmentTransaction(stack.last(), TransactionType.POP)
        return true
    }

    /**
     * Drops everything above the current stack's root.
     */
    fun clearStack() {
        // Pops until popFragment returns false, which leaves the root.
        while (popFragment()) Unit
    }

    private fun transaction(block: androidx.fragment.app.FragmentTransaction.() -> Unit) {
        fragmentManager.beginTransaction().apply {
            // When options are set, every transaction uses their enter and exit animations.
            defaultTransactionOptions?.let { setCustomAnimations(it.enterAnimation, it.exitAnimation) }
            // commitNow applies the transaction at once, so isAdded and the tag lookups see it
            // immediately.
            block()
        }.commitNow()
    }

    /**
     * The tag names a fragment's place, for example stack 0 at depth 2 gives "fragnav_0_2".
     */
    private fun tag(stack: Int, depth: Int) = "fragnav_${stack}_$depth"

    companion object {
        private const val KEY_STACKS = "fragnav_stacks"
        private const val KEY_INDEX = "fragnav_index"
    }
}

/**
 * Animation resources for FragNavController transactions, made through Builder. A value left unset
 * stays 0.
 */
class FragNavTransactionOptions private constructor(@AnimRes val enterAnimation: Int, @AnimRes val exitAnimation: Int) {

    class Builder {
        private var enterAnimation = 0
        private var exitAnimation = 0

        fun setEnterAnimation(@AnimRes animation: Int) = apply { enterAnimation = animation }

        fun setExitAnimation(@AnimRes animation: Int) = apply { exitAnimation = animation }

        fun build() = FragNavTransactionOptions(enterAnimation, exitAnimation)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
