/*
 * General helpers: time arithmetic and formatting on millisecond timestamps in the device's time
 * zone and locale, dp conversion, resource and data-binding shortcuts, layout parameter edits,
 * keyboard control and a picture-in-picture check. Long.dayStart and Long.dayEnd work through
 * Calendar.dayStart, which changes the calendar it is called on, so they build a fresh Calendar
 * each time.
 */
package tv.melnolia.common.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Process
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Seconds in a day.
 */
const val dayLength = 24 * 60 * 60L

/**
 * Current wall-clock time in milliseconds since the epoch.
 */
fun getNow(): Long = System.currentTimeMillis()

/**
 * Midnight of this millisecond timestamp's day, in the device's time zone.
 */
fun Long.dayStart(): Long = Calendar.getInstance().apply { timeInMillis = this@dayStart }.dayStart().timeInMillis

/**
 * The last millisecond of this timestamp's day.
 */
fun Long.dayEnd(): Long = dayStart() + TimeUnit.SECONDS.toMillis(dayLength) - 1

/**
 * Moves this calendar to the start of its day and returns it.
 */
fun Calendar.dayStart(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Hours in 24-hour form with leading zeros; five past nine in the evening gives 21:05.
 */
fun Long.formatAsTime(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))

/**
 * The day, a dot, a space, then the month and a dot, with no leading zeros and no year.
 */
fun Long.formatAsDateWithoutYear(): String = SimpleDateFormat("d. M.", Locale.getDefault()).format(Date(this))

/**
 * A duration in milliseconds as hours and minutes, such as "1 h 30 min".
 */
fun Long.toTime(resources: Resources): String {
    // toHours truncates. For 5,400,000 ms it gives 1, toMinutes gives 90 and % 60 leaves 30, so
    // the result is "1 h 30 min". Anything under a minute gives "0 min".
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    return if (hours > 0) "$hours h $minutes min" else "$minutes min"
}

/**
 * Treats the Int as dp and scales it by the screen density; 16 at density 2.0 gives 32.0.
 */
fun Int.toPx(resources: Resources): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), resources.displayMetrics)

/**
 * Same result as toPx.
 */
fun Int.toPixels(resources: Resources): Float = toPx(resources)

fun Context.getCompatColor(@ColorRes color: Int): Int = ContextCompat.getColor(this, color)

fun Context.getDimension(@DimenRes dimen: Int): Float = resources.getDimension(dimen)

/**
 * Inflates without attaching to parent; the parent only supplies the layout params.
 */
fun <T : ViewDataBinding> Context.bind(@LayoutRes layout: Int, parent: ViewGroup): T =
    DataBindingUtil.inflate(LayoutInflater.from(this), layout, parent, false)

/**
 * default is evaluated before the call, while the lambda form below runs its block only when the
 * value is null.
 */
fun <T> or(value: T?, default: T): T = value ?: default

fun <T> T?.or(default: () -> T): T = this ?: default()

/**
 * Lets sb += s append; a null appends nothing rather than the text "null".
 */
operator fun StringBuilder.plusAssign(s: String?) {
    append(s ?: "")
}

/**
 * The view's params must already be of type T, since the cast is unchecked. Setting them back
 * after block makes the view request a new layout.
 */
@Suppress("UNCHECKED_CAST")
fun <T : ViewGroup.LayoutParams> View.editLayoutParams(block: T.() -> Unit) {
    layoutParams = (layoutParams as T).apply(block)
}

/**
 * Both overloads have the same JVM signature after erasure, so this one needs its own JVM name.
 */
@JvmName("editConstraintLayoutParams")
fun View.editLayoutParams(block: ConstraintLayout.LayoutParams.() -> Unit) = editLayoutParams<ConstraintLayout.LayoutParams>(block)

/**
 * Runs the block once, after the next layout pass of this view.
 */
fun <T : View> T.setOnLayoutReadyListener(block: T.() -> Unit) {
    // The listener removes itself before running block, so block runs once, even if block changes
    // the layout.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
    // Asks for a layout pass, so a layout happens and the listener gets its call.
    requestLayout()
}

/**
 * Registers the callback and returns it so the caller can remove it later; block gets the sender
 * cast back to T.
 */
fun <T : Observable> T.addOnPropertyChangedCallback(block: (T) -> Unit): Observable.OnPropertyChangedCallback =
    object : Observable.OnPropertyChangedCallback() {
        @Suppress("UNCHECKED_CAST")
        override fun onPropertyChanged(sender: Observable, propertyId: Int) = block(sender as T)
    }.also { addOnPropertyChangedCallback(it) }

/**
 * commit, not commitNow: the change runs later on the main thread, and commit throws if the
 * activity's state is already saved.
 */
fun FragmentActivity.fragmentTransaction(block: FragmentTransaction.() -> Unit) {
    supportFragmentManager.beginTransaction().apply(block).commit()
}

/**
 * Focus comes first, since the keyboard is shown for the focused view.
 */
fun Context.showKeyboard(view: View) {
    view.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * With nothing focused, the window's decor view supplies the token.
 */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Does nothing when the fragment has no activity.
 */
fun Fragment.hideKeyboard() {
    activity?.hideKeyboard()
}

/**
 * Picture-in-picture needs API 26, the system feature and the user's permission for this app.
 */
fun Context.isPipAvailable(): Boolean {
    // The API level is tested first, so the app op check, which needs API 26, runs only where that
    // op exists.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
        !packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return false
    val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    return appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED
}

/**
 * A plain-function form, which Java calls as isPipAvailableFor(activity).
 */
@JvmName("isPipAvailableFor")
fun isPipAvailable(activity: Activity): Boolean = activity.isPipAvailable()
