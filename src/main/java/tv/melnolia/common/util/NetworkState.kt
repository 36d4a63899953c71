/*
 * Tracks connectivity in a data-binding boolean. It is read once from the active network at
 * construction, then flipped by callbacks on the default network.
 */
package tv.melnolia.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.databinding.ObservableBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Whether the device has a network connection, kept up to date.
 */
@Singleton
class NetworkState @Inject constructor(context: Context) {

    val isConnected = ObservableBoolean(true)

    init {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is deprecated, hence the suppression; no active network gives false.
        @Suppress("DEPRECATION")
        isConnected.set(manager.activeNetworkInfo?.isConnected == true)
        // This call needs API 24. The callbacks arrive on a system thread, so isConnected
        // observers may be called off the main thread.
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = isConnected.set(true)
            override fun onLost(network: Network) = isConnected.set(false)
        })
    }
}
