/*
 * Builds Home's bottom navigation from config and forwards selections; HomeMenuClickListener
 * receives the chosen item's id.
 */
package tv.melnolia.android.ui.home.menu

import com.google.android.material.bottomnavigation.BottomNavigationView
import tv.melnolia.android.R
import tv.melnolia.common.util.Config

interface HomeMenuClickListener {
    fun onMenuItemClicked(menuItemId: Int): Boolean
}

/**
 * Fills Home's bottom navigation: 1 Dashboard, 2 Live, 3 EPG, 4 Recording, each only while its
 * feature is enabled; selections go to the listener.
 */
class HomeMenu(navigation: BottomNavigationView, listener: HomeMenuClickListener, config: Config) {
    init {
        // Clearing first means a repeated build never leaves duplicate items.
        navigation.menu.clear()
        listOf(
            Item(1, R.string.menu_dashboard, R.drawable.ic_menu_dashboard, config.isFeatureDashboardEnabled),
            Item(2, R.string.menu_live, R.drawable.ic_menu_live, true),
            Item(3, R.string.menu_epg, R.drawable.ic_menu_epg, config.isFeatureEpgEnabled),
            Item(4, R.string.menu_recording, R.drawable.ic_menu_recording, config.isFeaturePvrsEnabled)
        ).filter { it.enabled }.forEach { navigation.menu.add(0, it.id, it.id, it.title).setIcon(it.icon) }
        // Live is always added, so it is the fallback when Dashboard is disabled.
        navigation.selectedItemId = if (config.isFeatureDashboardEnabled) 1 else 2
        // The listener's Boolean goes back to BottomNavigationView, which treats true as showing
        // the item as selected.
        navigation.setOnItemSelectedListener { listener.onMenuItemClicked(it.itemId) }
    }

    private class Item(val id: Int, val title: Int, val icon: Int, val enabled: Boolean)
}
