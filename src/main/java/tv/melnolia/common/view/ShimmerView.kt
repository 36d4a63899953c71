/*
 * FrameLayout that, on construction, reads its styled attributes and adds one child View with a
 * gradient background, as wide as shimmerWidth and as tall as the parent. While attached to a
 * window, each child runs a left-to-right movement animation; on detach, the animations are
 * cleared, so nothing animates off screen.
 */
package tv.melnolia.common.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.children
import tv.melnolia.android.R

class ShimmerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        createFrom(context, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Covers every child present at attach time, including the gradient view and any children
        // inflated from XML.
        children.forEach(::startAnimation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        children.forEach(::stopAnimation)
    }

    private fun startAnimation(view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_movement_ltr)
        view.startAnimation(animation)
    }

    private fun stopAnimation(view: View) {
        view.clearAnimation()
        // Cancels the animation object as well as clearing it, then drops the reference so a later
        // attach starts fresh.
        view.animation?.cancel()
        view.animation = null
    }

    private fun createFrom(context: Context, attributeSet: AttributeSet?) {

        // apply returns the same TypedArray, so recycle runs after the gradient view has read its
        // values; the array must not be used after that.
        context.obtainStyledAttributes(
            attributeSet,
            R.styleable.ShimmerView
        ).apply {
            addGradientView(context, this)
        }.recycle()
    }

    private fun addGradientView(context: Context, parameters: TypedArray) {

        val shimmerView: View = View(context).apply {
            setBackgroundResource(getGradientBackground(parameters))
        }
        addView(shimmerView, getGradientLayoutParams(parameters))
    }

    private fun getGradientLayoutParams(parameters: TypedArray): LayoutParams {
        return LayoutParams(getViewWidth(parameters), LayoutParams.MATCH_PARENT)
    }

    @DrawableRes
    private fun getGradientBackground(parameters: TypedArray): Int {
        // Defaults to 0 when the attribute is absent, and setBackgroundResource(0) leaves the view
        // with no background.
        return parameters.getResourceId(R.styleable.ShimmerView_shimmerBackground, 0)
    }

    private fun getViewWidth(parameters: TypedArray): Int {
        // getLayoutDimension accepts either an exact size or the match_parent/wrap_content
        // constants; when the attribute is missing, the width falls back to 100 pixels.
        return parameters.getLayoutDimension(R.styleable.ShimmerView_shimmerWidth, 100)
    }
}
