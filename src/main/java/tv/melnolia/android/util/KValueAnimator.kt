/*
 * Wraps a ValueAnimator in a fluent chain. Update callbacks are added first, and then toSet moves
 * the animator into an AnimatorSet, where the duration, start and end callbacks, and start are
 * applied.
 */
package tv.melnolia.android.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator

/**
 * A value animator built as a chain: of(values).listener { value -> }.toSet().duration(ms)
 * .listener(onEnd, onStart).start().
 */
class KValueAnimator private constructor(private val animator: ValueAnimator) {

    fun listener(onUpdate: (Any) -> Unit): KValueAnimator = apply {
        // animatedValue is typed Any. With of, it holds an Int.
        animator.addUpdateListener { onUpdate(it.animatedValue) }
    }

    /**
     * Update listeners must be added before this call, because the chain then continues on Set.
     */
    fun toSet(): Set = Set(AnimatorSet().apply { play(animator) })

    class Set(private val set: AnimatorSet) {
        // The set's duration overrides the duration of the animator it plays.
        fun duration(millis: Long): Set = apply { set.duration = millis }

        fun listener(
            onEnd: (Animator, Boolean) -> Unit = { _, _ -> },
            onStart: (Animator, Boolean) -> Unit = { _, _ -> }
        ): Set = apply {
            // Every call adds one more listener. Earlier ones are not replaced.
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator, isReverse: Boolean) = onStart(animation, isReverse)
                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) = onEnd(animation, isReverse)
            })
        }

        fun start() = set.start()
    }

    companion object {
        /**
         * Animates between the given ints in order.
         */
        fun of(values: IntArray) = KValueAnimator(ValueAnimator.ofInt(*values))
    }
}
