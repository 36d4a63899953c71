/*
 * Small helpers for orientation and device class, plus retaining a fragment's instance.
 */
package tv.melnolia.android.util

import android.content.Context
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import tv.melnolia.android.R

/**
 * Any orientation other than landscape, including undefined, counts as portrait.
 */
fun isPortrait(configuration: Configuration): Boolean = configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

fun isPortrait(context: Context): Boolean = isPortrait(context.resources.configuration)

fun Fragment.isPortrait(): Boolean = isPortrait(resources.configuration)

/**
 * Reads the isTablet resource boolean.
 */
fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.isTablet)

/**
 * Keeps the fragment's instance across configuration changes.
 */
@Suppress("DEPRECATION")
fun Fragment.retain(): Fragment = apply { retainInstance = true }
