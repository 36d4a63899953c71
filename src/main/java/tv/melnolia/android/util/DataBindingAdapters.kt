package tv.melnolia.android.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter
import com.google.android.material.appbar.AppBarLayout
import tv.melnolia.android.R
import tv.melnolia.android.view.base.search.SearchView

@BindingAdapter("gone")
fun setGone(view: View, gone: Boolean) {
    view.visibility = if (gone) View.GONE else View.VISIBLE
}

@BindingAdapter("invisible")
fun setInvisible(view: View, invisible: Boolean) {
    view.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

@BindingAdapter("resource")
fun setResource(view: ImageView, @DrawableRes resource: Int) {
    view.setImageResource(resource)
}

@BindingAdapter("itemSelected")
fun setItemSelected(view: View, selected: Boolean) {
    view.isSelected = selected
}

/**
 * [color] is a colour resource; 0 leaves the image as drawn.
 */
@BindingAdapter("tint")
fun setTint(view: ImageView, @ColorRes color: Int) {
    ImageViewCompat.setImageTintList(view, if (color == 0) null else ColorStateList.valueOf(ContextCompat.getColor(view.context, color)))
}

/**
 * [placeholder] is the search field's hint; 0 keeps the current one.
 */
@BindingAdapter("menu")
fun setMenu(view: SearchView, @StringRes placeholder: Int) {
    if (placeholder != 0) view.queryHint = view.context.getString(placeholder)
}

/**
 * The toolbar scrolls away with the content only when [scroll] is set.
 */
@BindingAdapter("layoutScrollFlags")
fun setLayoutScrollFlags(view: View, scroll: Boolean) {
    val params = view.layoutParams as? AppBarLayout.LayoutParams ?: return
    params.scrollFlags = if (scroll) {
        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
    } else 0
    view.layoutParams = params
}

/**
 * Text on the brand colour (colorAccent) is black or white, whichever reads better; the two
 * colours may be given instead.
 */
@BindingAdapter(value = ["textColorOnBrandColorBackground", "textColorOnLight", "textColorOnDark"], requireAll = false)
fun setTextColorOnBrandColorBackground(view: TextView, enabled: Boolean, onLight: Int?, onDark: Int?) {
    if (!enabled) return
    view.setTextColor(getTextColorOnBrandColorBackground(view, onLight ?: Color.BLACK, onDark ?: Color.WHITE))
}

private fun getTextColorOnBrandColorBackground(view: View, onLight: Int, onDark: Int): Int =
    if (ColorUtils.calculateLuminance(ContextCompat.getColor(view.context, R.color.colorAccent)) > 0.5) onLight else onDark
