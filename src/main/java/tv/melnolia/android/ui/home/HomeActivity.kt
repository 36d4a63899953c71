/*
 * Hosts the home screen: a fragment navigator with eleven root stacks shown in
 * R.id.home_container, and a player fragment attached on its own under the tag "player". The
 * navigateTo* methods and bottom menu clicks switch the controller's stack index. Before moving to
 * the search, detail, grid, similar or episodes stacks, the current index is pushed onto
 * presenter.viewModel.lastTab, and back press pops it to return there. On every tab switch,
 * onTabTransaction copies the new fragment's type into view-model flags. The isFullscreen setter
 * combines a requested value with orientation and player state, and the system-UI, focus and PiP
 * callbacks reapply it.
 */
package tv.melnolia.android.ui.home

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.R
import tv.melnolia.android.databinding.ActivityHomeBinding
import tv.melnolia.android.presentation.model.DetailMode
import tv.melnolia.android.ui.base.BaseActivity
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.ui.dashboard.DashboardFragment
import tv.melnolia.android.ui.detail.DetailFragment
import tv.melnolia.android.ui.detail.EpisodesFragment
import tv.melnolia.android.ui.detail.SimilarFragment
import tv.melnolia.android.ui.detail.tablet.DetailTabletFragment
import tv.melnolia.android.ui.epg.ObsoleteEpgFragment
import tv.melnolia.android.ui.grid.GridFragment
import tv.melnolia.android.ui.home.menu.HomeMenu
import tv.melnolia.android.ui.home.menu.HomeMenuClickListener
import tv.melnolia.android.ui.live.LiveFragment
import tv.melnolia.android.ui.login.LoginActivity
import tv.melnolia.android.ui.player.PlayerFragment
import tv.melnolia.android.ui.recording.RecordingFragment
import tv.melnolia.android.ui.recording.tablet.RecordingTabletFragment
import tv.melnolia.android.ui.search.SearchFragment
import tv.melnolia.android.util.isPortrait
import tv.melnolia.android.util.isTablet
import tv.melnolia.android.util.retain
import tv.melnolia.android.view.base.navigation.FragNavController
import tv.melnolia.android.view.base.navigation.FragNavTransactionOptions
import tv.melnolia.common.model.entity.DashboardCarousel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.entity.Recorded
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants
import tv.melnolia.common.util.editLayoutParams
import tv.melnolia.common.util.fragmentTransaction
import tv.melnolia.common.util.isPipAvailable
import tv.melnolia.common.util.subscribeSafe
import tv.melnolia.common.util.toPx

/**
 * The presenter type is bound through the annotation. The activity also receives bottom menu
 * clicks as a HomeMenuClickListener.
 */
@RequiresPresenter(HomePresenter::class)
class HomeActivity : BaseActivity<HomePresenter, ActivityHomeBinding>(), HomeMenuClickListener {

    /**
     * Created on first use in onCreate. Every stack index used in this class refers to the order
     * of the list passed to setRootFragments.
     */
    private val controller: FragNavController by lazy {
        FragNavController(supportFragmentManager, R.id.home_container)
    }

    /**
     * Read at the very start of onCreate, so it must be populated by then; reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var config: Config

    override fun onCreateLayout(): Int {
        return R.layout.activity_home
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, HomeActivity::class.java)

            // NEW_TASK is required when the context is not an Activity. CLEAR_TOP drops any
            // activities sitting above an existing HomeActivity in its task.
            starter.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    private lateinit var homeMenu: HomeMenu
    /**
     * The result the isFullscreen setter last applied: the requested value ANDed with whether
     * fullscreen is allowed. The system-UI listener and onWindowFocusChanged use it to restore
     * fullscreen.
     */
    var wasFullscreen = false

    /**
     * A snapshot of homeConstraint's constraints. Being lazy, it is frozen on first access, which
     * onCreate forces right after setup while the player is in its normal layout.
     */
    val playerNormalSet: ConstraintSet by lazy {
        val set = ConstraintSet()
        set.clone(binding.homeConstraint)
        return@lazy set
    }

    /**
     * Nullable because onCreate returns before creating it for a logged-out user, and onDestroy
     * still runs in that case.
     */
    private var orientationEventListener: OrientationEventListener? = null

    ///////////////////////
    /// View Lifecycle  ///
    ///////////////////////


     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

         // Nothing below runs for a logged-out user, so the controller, player and listeners are
         // never set up for this instance.
         if (!config.isUserLoggedIn) {
             LoginActivity.start(this)
             finish()
             return
         }

        //setup navigation groups, the stack index of each group is its position in this list
        val rootFragmentsNav = listOf<BaseFragment<*, *>>(
            DashboardFragment(),
            LiveFragment(),
            ObsoleteEpgFragment(),
            RecordingFragment(),
            SearchFragment(),
            DetailFragment().retain() as BaseFragment<*, *>,
            GridFragment(),
            DetailTabletFragment().retain() as BaseFragment<*, *>,
            SimilarFragment(),
            EpisodesFragment(),
            RecordingTabletFragment())

        // Roots must be set before initialize. From 0 to 10 the indices are dashboard, live, EPG,
        // recording, search, detail, grid, tablet detail, similar, episodes and tablet recording.
        controller.setRootFragments(rootFragmentsNav)

        // Starts on the dashboard (0) when the feature flag is on, else on live (1). Passing
        // savedInstanceState lets the controller restore its stacks after recreation.
        controller.initialize(if (config.isFeatureDashboardEnabled) {
            0
        } else {
            1
        }, savedInstanceState)

        val options = FragNavTransactionOptions.newBuilder().apply {
            setEnterAnimation(R.anim.enter_anim)
            setExitAnimation(R.anim.exit_anim)
        }
        // Every controller transaction that has no options of its own uses these enter and exit
        // animations.
        controller.defaultTransactionOptions = options.build()
        controller.transactionListener = object : FragNavController.TransactionListener {
            override fun onFragmentTransaction(fragment: Fragment?, transactionType: FragNavController.TransactionType) {

            }

            // Each flag is true only for its own fragment type. For example, switching to index 7
            // (DetailTabletFragment) sets isDetail and clears the rest. Every tab switch then
            // expands the toolbar and shrinks the video.
            override fun onTabTransaction(fragment: Fragment?, index: Int) {
                presenter.viewModel.isDetail().set(fragment is DetailFragment || fragment is DetailTabletFragment)
                presenter.viewModel.isGenre().set(fragment is GridFragment)
                presenter.viewModel.isSearch().set(fragment is SearchFragment)
                presenter.viewModel.isRecording().set(fragment is RecordingFragment || fragment is RecordingTabletFragment )
                presenter.viewModel.isEpg().set(fragment is ObsoleteEpgFragment)
                presenter.viewModel.isSimilar().set(fragment is SimilarFragment)
                presenter.viewModel.isEpisodes().set(fragment is EpisodesFragment)
                showToolbarAndMakeVideoSmaller()
            }
        }

        // On a fresh start the player is attached under "player", the tag that playerFragment
        // looks up. After recreation the fragment manager brings it back, so only the current tab
        // fragment is told through onReinstated.
        if (savedInstanceState == null) {
            fragmentTransaction {
                replace(R.id.home_player, PlayerFragment().retain(), "player")
            }
        } else {
            currentFragment?.onReinstated()
        }

        presenter.viewModel.isPortrait().set(isPortrait(this))

        // capture the constraint set while the player is laid out normally
        playerNormalSet

        window.decorView.setOnSystemUiVisibilityChangeListener {
            // The system bars were shown (the FULLSCREEN bit is cleared) while fullscreen was last
            // applied, for example by a user swipe. Fullscreen is requested again after 3000 ms,
            // so the bars hide after three seconds.
            if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 &&
                wasFullscreen) {
                Observable.timer(3000, TimeUnit.MILLISECONDS).subscribeSafe {
                    isFullscreen = true
                }
            }
        }

        orientationEventListener = object: OrientationEventListener(this@HomeActivity) {
            override fun onOrientationChanged(orientation: Int) {
                // orientation is in degrees, or -1 when unknown. Values near upright or upside
                // down count as portrait: 30 gives portrait=1 and 90 gives 0. Since -1 is below
                // 60, an unknown orientation also counts as portrait.
                val outOfBounds =
                    orientation > 300 || orientation < 60 || (orientation in 120..240)

                val portrait = if (outOfBounds) {
                    1
                } else {
                    0
                }

                // When orientation is locked and the device physically reaches that same posture,
                // the lock is released to sensor rotation. For example, with landscape locked and
                // the device at 270°, portrait=0, so the request becomes SENSOR.
                if (requestedOrientation == SCREEN_ORIENTATION_PORTRAIT && portrait != 0 ||
                    requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE && portrait == 0) {
                    requestedOrientation = SCREEN_ORIENTATION_SENSOR
                }
            }
        }

        orientationEventListener?.enable()

    }

    /**
     * Runs on every tab switch from the transaction listener.
     */
    private fun showToolbarAndMakeVideoSmaller() {
        binding.appBarLayout.setExpanded(true)
        presenter.makeVideoSmaller()
    }


    override fun ActivityHomeBinding.initialize() {
        homeMenu = HomeMenu(homeBottomNavigation, this@HomeActivity, config)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The roots are never set when onCreate returned early for a logged-out user, so the
        // controller is only asked to save when it holds stacks.
        if (controller.rootFragments != null && (controller.rootFragments?.isEmpty() != true)) {
            controller.onSaveInstanceState(outState)
        }
    }

    fun groupsHideShow(show: Boolean) {
        // The list translates to its measured height minus 1.toPx(resources) when show is true,
        // and to minus that amount otherwise. For example, with a height of 120 and toPx giving 3,
        // show moves it to 117 and hide to -3.
        val translation = (if (show) {
            binding.rvGroups.measuredHeight.toFloat()
        } else {
            0f
        }) - 1.toPx(resources)
        binding.rvGroups.animate().translationY(translation).start()
    }

    override fun onBackPressed() {
        // Back is handled in order: the fragment may consume it, then its stack is popped, then a
        // secondary stack returns to the tab saved in lastTab, then a visible player is closed,
        // and only then does the default run.
        if ((controller.currentFrag as? BaseFragment<*, *>)?.onBackPressed() == true) {
            return
        }

        if (!controller.isRootFragment &&
                controller.popFragment()) {
            return
        }

        // 5 and 7 are the phone and tablet detail stacks.
        if (controller.currentStackIndex == 5 ||
            controller.currentStackIndex == 7) {
            // The fragment being left can release its work through AutoCloseable before the
            // switch.
            tryCloseCurrentFragmentByAutoclosable()
            controller.switchTab(pop(presenter.viewModel.lastTab))
            return
        }

        // These are the search, grid, similar and episodes stacks, which also return to the tab
        // saved in lastTab.
        if (controller.currentStackIndex == 6 || controller.currentStackIndex == 4 ||
                controller.currentStackIndex == 8 || controller.currentStackIndex == 9) {
            tryCloseCurrentFragmentByAutoclosable()
            controller.switchTab(pop(presenter.viewModel.lastTab))
            return
        }

        if (presenter.viewModel.isPlayerVisible().get()) {
            presenter.closePlayer()
            return
        }

        super.onBackPressed()
    }

    private fun tryCloseCurrentFragmentByAutoclosable() {
        (controller.currentFrag as? AutoCloseable)?.close()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The portrait flag is read from newConfig, because the new configuration is not yet
        // reflected elsewhere at this point.
        presenter.viewModel.isPortrait().set(isPortrait(newConfig))

        currentFragment?.onReinstated()

        // Fullscreen is requested in landscape unless radio is playing, and the setter still
        // decides whether to apply it.
        isFullscreen = !isPortrait(this) && !presenter.isRadioPlaying().get()

        presenter.postNewConfiguration(newConfig)

        // The toolbar height is read again from resources so that the dimension for the new
        // configuration is used.
        binding.homeToolbar.maxHeight = resources.getDimensionPixelSize(R.dimen.toolbar_height)
        // In landscape on the EPG tab, the app bar collapses with animation.
        if (!isPortrait(newConfig) && presenter.viewModel.isEpg().get()) {
            binding.appBarLayout.setExpanded(false, true)
        }
    }

    /**
     * The root-tab methods push nothing onto lastTab, so back from these tabs never returns to a
     * previous tab.
     */
    fun navigateToDashboard() {
        presenter.isExpanded().set(false)
        controller.switchTab(0)
    }

    fun navigateToLive() {
        presenter.isExpanded().set(false)
        controller.switchTab(1)
    }

    fun navigateToEpg() {
        presenter.isExpanded().set(false)
        controller.switchTab(2)
    }

    fun navigateToRecording() {
        presenter.isExpanded().set(false)
        // Tablets use stack 10 and phones stack 3. update() refreshes the recording fragment each
        // time it is selected.
        if (isTablet(this)) {
            controller.switchTab(10)
            (controller.currentFrag as? RecordingTabletFragment)?.update()
        }  else {
            controller.switchTab(3)
            (controller.currentFrag as? RecordingFragment)?.update()
        }
    }

    fun navigateToSearch() {
        presenter.isExpanded().set(false)

        // The origin is pushed only when not already on search, so repeated calls don't stack
        // duplicate entries. clearStack resets search to its root fragment.
        if (controller.currentStackIndex != 4) {
            presenter.viewModel.lastTab.add(controller.currentStackIndex)
            controller.switchTab(4)
            controller.clearStack()
        }

        (controller.currentFrag as? SearchFragment)?.run {
            // Search input is focused on every call, including when search was already showing.
            focusSearch()
        }
    }

    fun navigateToDetail(epg: Epg, isGeneral: Boolean) {
        navigateToDetail(epg.id, isGeneral)
    }

    fun navigateToDetail(recorded: Recorded) {
        navigateToDetailCommon(DetailMode.Specific(recorded.id_broadcast))
    }

    fun navigateToDetail(broadcastId: Long, isGeneral: Boolean) {
        // isGeneral selects General mode, otherwise Specific mode. A Recorded always opens in
        // Specific mode using its id_broadcast.
        if (isGeneral) {
            navigateToDetailCommon(DetailMode.General(broadcastId))
        } else {
            navigateToDetailCommon(DetailMode.Specific(broadcastId))
        }
    }

    fun navigateToDetailByShowId(showId: Long) {
        navigateToDetailCommon(DetailMode.GeneralShow(showId))
    }

    /**
     * Tablets use stack 7 and phones stack 5. If that stack is already current, only its content
     * is replaced and lastTab is left as it is.
     */
    private fun navigateToDetailCommon(detailMode: DetailMode) {
        presenter.isExpanded().set(false)
        if (isTablet(this)) {
            if (controller.currentStackIndex != 7) {
                presenter.viewModel.lastTab.add(controller.currentStackIndex)
                controller.switchTab(7)
                (currentFragment as? DetailTabletFragment)?.updateWith(detailMode)
            } else {
                (currentFragment as? DetailTabletFragment)?.updateWith(detailMode)
            }
        }
        else {
            if (controller.currentStackIndex != 5) {

                // Arriving from similar (8) or episodes (9) drops the entry they pushed rather
                // than pushing, so back skips them. For example, at live with lastTab [1], detail
                // gives [1]; similar then gives [1,5]; detail again pops back to [1]; back then
                // returns to live.
                if (controller.currentStackIndex == 8 || controller.currentStackIndex == 9) {
                    pop(presenter.viewModel.lastTab)
                } else {
                    presenter.viewModel.lastTab.add(controller.currentStackIndex)
                }

                controller.switchTab(5)
                (currentFragment as? DetailFragment)?.updateWith(detailMode)
            } else {
                (currentFragment as? DetailFragment)?.updateWith(detailMode)
            }
        }
    }

    fun navigateToSimilar(broadcastId: Long) {
        navigateToSimilar(broadcastId, SimilarFragment.Companion.TYPE.BROADCAST)
    }

    fun navigateToSimilarByShowId(showId: Long) {
        navigateToSimilar(showId, SimilarFragment.Companion.TYPE.SHOW)
    }

    private fun navigateToSimilar(id: Long, type: SimilarFragment.Companion.TYPE) {
        presenter.isExpanded().set(false)
        // Like detail, the origin is pushed only when entering from another stack. Repeat calls
        // just call update with the new id and type.
        if (controller.currentStackIndex != 8) {
            presenter.viewModel.lastTab.add(controller.currentStackIndex)
            controller.switchTab(8)
            (currentFragment as? SimilarFragment)?.update(id, type)
        } else {
            (currentFragment as? SimilarFragment)?.update(id, type)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d("pip", "astivity onStop")
    }

    override fun onStart() {
        super.onStart()
        Log.d("pip", "activity onStart")
    }

    fun navigateToEpisodes(broadcastId: Long) {
        navigateToEpisodes(broadcastId, EpisodesFragment.Companion.TYPE.BROADCAST)
    }

    fun navigateToEpisodesByShowId(showId: Long) {
        navigateToEpisodes(showId, EpisodesFragment.Companion.TYPE.SHOW)
    }

    private fun navigateToEpisodes(id: Long, type: EpisodesFragment.Companion.TYPE) {
        presenter.isExpanded().set(false)
        // Same pattern as similar, using stack 9.
        if (controller.currentStackIndex != 9) {
            presenter.viewModel.lastTab.add(controller.currentStackIndex)
            controller.switchTab(9)
            (currentFragment as? EpisodesFragment)?.update(id, type)
        } else {
            (currentFragment as? EpisodesFragment)?.update(id, type)
        }
    }

    fun navigateToTag(genreId: Long) {
        // The genre id is passed through as the grid id. For example, navigateToTag(42) ends up as
        // update(1, 42, null).
        navigateToGrid(1, genreId)
    }

    fun navigateToBestRatedGrid() {
        navigateToGrid(3)
    }


    fun navigateToRecordedGrid() {
        navigateToGrid(5)
    }


    fun navigateToFavoritesGrid() {
        navigateToGrid(8)
    }

    fun navigateToRecentlyWatchedGrid() {
        navigateToGrid(2)
    }

    fun navigateToTipsGrid() {
        navigateToGrid(4)
    }


    fun navigateToCustomGrid(carousel: DashboardCarousel) {
        navigateToGrid(6, dashboardCarousel = carousel)
    }


    fun navigateToPeriodicRecordGrid() {
        navigateToGrid(7)
    }

    /**
     * Callers fix the type code, and the only other values passed are the genre id from
     * navigateToTag and the carousel from navigateToCustomGrid. When not already on the grid,
     * clearStack resets it so the update lands on the root GridFragment.
     */
    private fun navigateToGrid(type: Int, id: Long = -1, dashboardCarousel: DashboardCarousel? = null) {
        presenter.isExpanded().set(false)

        if (controller.currentStackIndex != 6) {
            presenter.viewModel.lastTab.add(controller.currentStackIndex)
            controller.switchTab(6)
            controller.clearStack()
            (currentFragment as? GridFragment)?.update(type, id, dashboardCarousel)
        } else {
            (currentFragment as? GridFragment)?.update(type, id, dashboardCarousel)
        }
    }

    fun performClickOnDashboard() {
        // Item id 1 is the id that onMenuItemClicked maps to navigateToDashboard.
        binding.homeBottomNavigation.selectedItemId = 1
    }

    fun reactToSelectedGroup(selectedGroup: Long) {
        // For the radio group, menu item 3 (which onMenuItemClicked maps to EPG) is disabled. If
        // the EPG stack (2) is showing, item 2 is selected. Any other group re-enables item 3.
        if (selectedGroup == Constants.DEFAULT_GROUP_RADIO) {
            if (controller.currentStackIndex == 2) {
                binding.homeBottomNavigation.selectedItemId = 2
            }
            val item = binding.homeBottomNavigation.menu.findItem(3)
            item.isEnabled = false
        } else {
            val item = binding.homeBottomNavigation.menu.findItem(3)
            item.isEnabled = true
        }
    }

    /**
     * Returns null until the player has been attached in onCreate.
     */
    val playerFragment: PlayerFragment?
        get() = supportFragmentManager.findFragmentByTag("player") as? PlayerFragment

    val currentFragment: BaseFragment<*, *>?
        get() = controller.currentFrag as? BaseFragment<*, *>

    ////////////////////////
    /// Android Lifecycle //
    ////////////////////////

    override fun onResume() {
        super.onResume()

        // Fullscreen is requested whenever the activity resumes in landscape, and the setter gates
        // it.
        isFullscreen = !isPortrait(this)
    }

    override fun onDestroy() {
        // The orientation listener is disabled before teardown so it stops receiving sensor
        // callbacks.
        orientationEventListener?.disable()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Fullscreen is reapplied on any focus change, gained or lost, whenever it was last
        // applied.
        if (wasFullscreen) {
            isFullscreen = true
        }
    }

    override fun onMenuItemClicked(menuItemId: Int): Boolean {
        // Menu navigation is ignored while search or detail is showing. A null presenter or view
        // model also blocks it, since null == false is false. The click is reported as handled
        // either way.
        var navigate = presenter?.viewModel?.isSearch()?.get() == false
        navigate = navigate && presenter?.viewModel?.isDetail()?.get() == false
        if (navigate) {
            when (menuItemId) {
                1 -> navigateToDashboard()
                2 -> navigateToLive()
                3 -> navigateToEpg()
                4 -> navigateToRecording()
            }
        }

        return true
    }

    fun handlePlayerState(isVisible: Boolean) {
        // Showing the player requests fullscreen and hiding it requests normal layout. When
        // hidden, the player fragment drops its content.
        isFullscreen = isVisible
        if (!isVisible) {
            //at this time we cancel player view and it's better to cancel all disposables in the player dependent components
            playerFragment?.dropContent()
        }
    }

    /**
     * Removes and returns the last entry, or returns -1 if the list is empty. For example, [1,5]
     * yields 5 and leaves [1].
     */
    private fun pop(list: ObservableArrayList<Int>): Int {
        var popVal = -1
        if (list.size > 0) {
            popVal = list[list.size - 1]
            list.removeAt(list.size - 1)
        }
        return popVal
    }

    override fun onUserLeaveHint() {
        // Leaving the app while playback is on, for example by pressing home, enters
        // picture-in-picture.
        if (presenter.isPlaying().get()) {
            goToPipMode()
        }

        super.onUserLeaveHint()
    }

    override fun goToPipMode() {
        if (isPipAvailable(this)) {

            // API 26 and above take PictureInPictureParams, here with no custom actions. Older
            // versions use the parameterless call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val params = PictureInPictureParams.Builder()
                        .setActions(emptyList())
                        .build()
                enterPictureInPictureMode(params)
            } else {
                enterPictureInPictureMode()
            }
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering PiP expands the app bar without animation, marks the presenter, and requests
        // fullscreen.
        if (isInPictureInPictureMode) {
            binding.appBarLayout.setExpanded(true, false)
            presenter.isInPipMode().set(true)
            isFullscreen = true
        } else {
            presenter.isInPipMode().set(false)
            isFullscreen
            isPortrait(this)
        }

        // A CREATED state means the activity is stopped, as happens when the PiP window is
        // dismissed. The task is then removed and playback closed.
        if (lifecycle.currentState == Lifecycle.State.CREATED) {
            finishAndRemoveTask()
            presenter.closePlayer()
        }
    }

    ////////////////////////
    /// Fullscreen       ///
    ////////////////////////

    private fun isInPipModeInternal(): Boolean {
        // isInPictureInPictureMode is read only when isPipAvailable allows it, and is false
        // otherwise.
        return if (isPipAvailable(this)) {
            isInPictureInPictureMode
        } else false
    }

    override val FIREBASE_SCREEN_NAME: String? = null


    /**
     * The getter reports the window's FLAG_FULLSCREEN or PiP mode. The setter works through system
     * UI visibility and player constraints.
     */
    var isFullscreen: Boolean
        get() = window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0 || isInPipModeInternal()
        set(value) {
            // Outside PiP this is true only when Config.isLandscape holds, the view model
            // reports the player visible, and presenter.isPlayerVisible() and isVideoSmall() are
            // not both set.
            val shouldBeFullscreen = isInPipModeInternal() || !(!Config.isLandscape || (Config.isLandscape && (!presenter.viewModel.isPlayerVisible().get() || (presenter.isPlayerVisible().get() && presenter.viewModel.isVideoSmall().get()))))
            // The requested value only takes effect when allowed. For example, setting true in
            // portrait outside PiP (Config.isLandscape false) gives false, and the normal layout
            // is applied.
            val fullscreen = shouldBeFullscreen && value
            if (fullscreen) {
                // Immersive flags hide the status and navigation bars. Height 0 with top and
                // bottom bound to the parent stretches the player over the whole screen.
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
                binding.homePlayer.editLayoutParams {
                    height = 0
                    bottomToBottom = PARENT_ID
                    topToBottom = View.NO_ID
                    topToTop = PARENT_ID
                }
            } else {
                // Bars are shown again, and the player wraps its content below the toolbar.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                binding.homePlayer.editLayoutParams {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    bottomToBottom = View.NO_ID
                    topToBottom = R.id.home_toolbar
                    topToTop = View.NO_ID
                }

                binding.homeBottomNavigation.invalidate()
            }
            // Records the applied result rather than the requested value, so later restores only
            // repeat a fullscreen that was actually allowed.
            wasFullscreen = fullscreen
        }
}
