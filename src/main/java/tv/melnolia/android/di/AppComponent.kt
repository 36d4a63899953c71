/*
 * Declares the app's single Dagger graph, built from AppModule. Three provision methods hand out
 * the database, the event bus and the network API. One inject method for each activity, fragment
 * or presenter fills that class's @Inject fields. No caller names these methods directly:
 * MyApplication.inject finds one by reflection, so any class passed to it must be listed here.
 */
package tv.melnolia.android.di

import dagger.Component
import javax.inject.Singleton
import tv.melnolia.android.ui.dashboard.DashboardFragment
import tv.melnolia.android.ui.dashboard.DashboardPresenter
import tv.melnolia.android.ui.detail.DetailFragment
import tv.melnolia.android.ui.detail.DetailPresenter
import tv.melnolia.android.ui.detail.EpisodesFragment
import tv.melnolia.android.ui.detail.EpisodesPresenter
import tv.melnolia.android.ui.detail.SimilarFragment
import tv.melnolia.android.ui.detail.SimilarPresenter
import tv.melnolia.android.ui.detail.dialog.SelectChannelDialogFragment
import tv.melnolia.android.ui.detail.dialog.SelectChannelDialogPresenter
import tv.melnolia.android.ui.detail.tablet.DetailTabletFragment
import tv.melnolia.android.ui.detail.tablet.DetailTabletPresenter
import tv.melnolia.android.ui.epg.ObsoleteEpgFragment
import tv.melnolia.android.ui.epg.ObsoleteEpgPresenter
import tv.melnolia.android.ui.grid.GridFragment
import tv.melnolia.android.ui.grid.GridPresenter
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.android.ui.home.HomePresenter
import tv.melnolia.android.ui.live.LiveFragment
import tv.melnolia.android.ui.live.LivePresenter
import tv.melnolia.android.ui.login.LoginActivity
import tv.melnolia.android.ui.login.LoginPresenter
import tv.melnolia.android.ui.player.PlayerFragment
import tv.melnolia.android.ui.player.PlayerPresenter
import tv.melnolia.android.ui.recording.RecordingFragment
import tv.melnolia.android.ui.recording.RecordingPresenter
import tv.melnolia.android.ui.recording.tablet.RecordingTabletFragment
import tv.melnolia.android.ui.search.SearchFragment
import tv.melnolia.android.ui.search.SearchPresenter
import tv.melnolia.common.data.database.AppDatabase
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.model.rxbus.RxBus

/**
 * Injects the activities, screens and presenters; MyApplication.inject picks the method for a
 * target's class.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun database(): AppDatabase
    fun rxBus(): RxBus
    fun apiServices(): ApiServices

    /**
     * The parameter type must equal the target's exact runtime class, because MyApplication.inject
     * looks the method up with getMethod; a subclass of LoginActivity, for example, would find no
     * method and the call would throw NoSuchMethodException.
     */
    fun inject(target: LoginActivity)
    /**
     * Presenters are listed beside their views because injectedPresenterDelegate injects each
     * presenter as soon as it is made.
     */
    fun inject(target: LoginPresenter)
    fun inject(target: HomeActivity)
    fun inject(target: HomePresenter)
    fun inject(target: DashboardFragment)
    fun inject(target: DashboardPresenter)
    fun inject(target: LiveFragment)
    fun inject(target: LivePresenter)
    fun inject(target: ObsoleteEpgFragment)
    fun inject(target: ObsoleteEpgPresenter)
    fun inject(target: RecordingFragment)
    fun inject(target: RecordingTabletFragment)
    fun inject(target: RecordingPresenter)
    fun inject(target: SearchFragment)
    fun inject(target: SearchPresenter)
    fun inject(target: DetailFragment)
    fun inject(target: DetailPresenter)
    fun inject(target: DetailTabletFragment)
    fun inject(target: DetailTabletPresenter)
    fun inject(target: GridFragment)
    fun inject(target: GridPresenter)
    fun inject(target: SimilarFragment)
    fun inject(target: SimilarPresenter)
    fun inject(target: EpisodesFragment)
    fun inject(target: EpisodesPresenter)
    fun inject(target: PlayerFragment)
    fun inject(target: PlayerPresenter)
    fun inject(target: SelectChannelDialogFragment)
    fun inject(target: SelectChannelDialogPresenter)
}
