/*
 * Runs Home: it keeps the toolbar title, the channel-group list and the player's state flags. It
 * is also the Coordinator through which other presenters navigate and play. onCreate wires the bus
 * and starts loading, and navigation and player calls are forwarded to HomeActivity or its player
 * fragment through withView. Player state lives both in presenter-level flags and in the
 * ViewModel, and onPlayerStateChanged keeps the two visible flags in step. Choosing a group writes
 * config and posts ChannelGroupChanged, on which the Live and EPG presenters reload.
 */
package tv.melnolia.android.ui.home

import android.content.res.Configuration
import android.os.Bundle
import androidx.databinding.Bindable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import javax.inject.Inject
import me.tatarka.bindingcollectionadapter2.OnItemBind
import me.tatarka.bindingcollectionadapter2.collections.DiffObservableList
import androidx.recyclerview.widget.DiffUtil
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.BaseViewModel
import tv.melnolia.android.ui.base.Row
import tv.melnolia.android.ui.base.RowListener
import tv.melnolia.android.util.GroupRVItem
import tv.melnolia.common.data.live.RecentlyWatchedCache
import tv.melnolia.common.data.repository.ChannelRepository
import tv.melnolia.common.model.synchronization.Synchronization
import androidx.fragment.app.Fragment
import tv.melnolia.android.ui.detail.dialog.SelectChannelDialogFragment
import tv.melnolia.android.ui.grid.GridFragment
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.model.entity.Recorded
import tv.melnolia.common.model.rxbus.ChannelGroupChanged
import tv.melnolia.common.model.rxbus.ToolbarTitle
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants
import tv.melnolia.common.util.NetworkState
import tv.melnolia.common.util.subscribeSafe
import tv.melnolia.android.ui.player.PlayerFragment

/**
 * Home: the toolbar, the channel groups, the player's state and the navigation that the screens'
 * presenters ask for (as their Coordinator).
 */
class HomePresenter : BasePresenter<HomeActivity, Any, HomePresenter.ViewModel>(), Coordinator, RowListener {

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var networkState: NetworkState

    @Inject
    lateinit var recentlyWatchedCache: RecentlyWatchedCache

    @Inject
    lateinit var channelRepository: ChannelRepository

    @Inject
    lateinit var synchronization: Synchronization

    /**
     * Flags bound through the is... getters below; some of them are written by
     * onPlayerStateChanged and makeVideoSmaller.
     */
    private val radioPlaying = ObservableBoolean(false)
    private val expanded = ObservableBoolean(false)
    private val playing = ObservableBoolean(false)
    private val inPipMode = ObservableBoolean(false)
    private val playerVisible = ObservableBoolean(false)

    /**
     * Kept here across screens for Coordinator's readers, starting at 0.
     */
    override var firstVisibleChild: Int = 0

    override fun onCreateViewModel() = ViewModel()

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        attach(rxBus.register(ToolbarTitle::class).subscribeSafe { viewModel.toolbarTitle.set(it.title) })
        // Any emission of the channel list sets loaded; the channels themselves are not kept.
        attach(channelRepository.getChannels().subscribeSafe { viewModel.loaded = true })
        // Synchronization runs only for a logged-in user, once per presenter creation.
        if (config.isUserLoggedIn) attach(synchronization.sync())
        // Builds the group list so that it shows the stored selection from the start.
        updateGroups()
    }

    override fun onTakeView(view: HomeActivity) {
        super.onTakeView(view)
        // The recently-watched refresh runs only while a view is taken; onDropView stops it before
        // the view is dropped.
        recentlyWatchedCache.startRefresh()
    }

    override fun onDropView() {
        recentlyWatchedCache.stopRefresh()
        super.onDropView()
    }

    fun isRadioPlaying(): ObservableBoolean = radioPlaying
    fun isExpanded(): ObservableBoolean = expanded
    fun isPlaying(): ObservableBoolean = playing
    fun isInPipMode(): ObservableBoolean = inPipMode
    fun isPlayerVisible(): ObservableBoolean = playerVisible

    fun isFeatureSearchEnabled(): Boolean = config.isFeatureSearchEnabled
    fun isFeatureChannelGroupsEnabled(): Boolean = config.isFeatureChannelGroupsEnabled

    /**
     * A playing video shrinks back to its place above the screens.
     */
    fun makeVideoSmaller() {
        expanded.set(false)
        // The video becomes small only when the player is visible; otherwise the small flag is
        // cleared.
        viewModel.isVideoSmall().set(playerVisible.get())
    }

    fun closePlayer() {
        // Hiding goes through onPlayerStateChanged, which also clears the small-video flag.
        onPlayerStateChanged(visible = false, playing = false, radio = false)
    }

    /**
     * Tells the screens and dialogs that show what depends on the configuration.
     */
    fun postNewConfiguration(configuration: Configuration) {
        withView {
            playerFragment?.newConfiguration(configuration)
            // Starts at the activity's top-level fragments, and notifyConfiguration descends from
            // there.
            notifyConfiguration(supportFragmentManager.fragments)
        }
    }

    private fun notifyConfiguration(fragments: List<Fragment>) {
        fragments.forEach {
            (it as? GridFragment)?.presenter?.onConfigurationChanged()
            (it as? SelectChannelDialogFragment)?.presenter?.onConfigurationChanged()
            // Only added fragments are searched for children, at any depth, so a GridFragment
            // nested in another screen is reached too.
            if (it.isAdded) notifyConfiguration(it.childFragmentManager.fragments)
        }
    }

    fun onPause() = Unit

    override fun onBackClicked() {
        withView { onBackPressed() }
    }

    fun onLogoClicked() {
        withView { navigateToDashboard() }
    }

    fun onSearchClicked() {
        withView { navigateToSearch() }
    }

    fun onGroupsClicked() {
        // Toggles the group list: the new state is stored before the view shows or hides the list.
        val selected = !viewModel.isGroupsSelected().get()
        viewModel.isGroupsSelected().set(selected)
        withView { groupsHideShow(selected) }
    }

    /**
     * A group of the toolbar's list was chosen.
     */
    override fun onRowClicked(row: Row) {
        val group = row as GroupRVItem
        // The choice is stored before the event is posted, since the listeners reload from
        // config.selectedGroup.
        config.selectedGroup = group.id
        rxBus.post(ChannelGroupChanged())
        updateGroups()
        // Flips the list's state again, which closes it when it was open for this choice.
        onGroupsClicked()
        withView { reactToSelectedGroup(group.id) }
    }

    private fun updateGroups() {
        // Two fixed groups, TV and radio, with the one equal to config.selectedGroup marked;
        // update diffs them by id and content, so only changed rows rebind.
        viewModel.items.update(listOf(
            GroupRVItem(Constants.DEFAULT_GROUP_TV, context.getString(R.string.group_tv), config.selectedGroup == Constants.DEFAULT_GROUP_TV),
            GroupRVItem(Constants.DEFAULT_GROUP_RADIO, context.getString(R.string.group_radio), config.selectedGroup == Constants.DEFAULT_GROUP_RADIO)
        ))
    }

    override fun navigateToDetail(epg: Epg, isGeneral: Boolean) {
        withView { navigateToDetail(epg, isGeneral) }
    }

    override fun navigateToDetail(recorded: Recorded) {
        withView { navigateToDetail(recorded) }
    }

    override fun navigateToDetailByShowId(showId: Long) {
        withView { navigateToDetailByShowId(showId) }
    }

    override fun playChannel(channel: Channel) {
        withView { playerFragment?.navigateToPlayer(channel) }
    }

    /**
     * The player plays its channel's programme: [epg] is paired with a copy of its channel, so
     * the channel that the lists share keeps the programme on now.
     */
    override fun playEpg(epg: Epg, live: Boolean) {
        epg.channel?.let { epg.pairWithChannel(it.copy(), false) }
        // When live is true the programme plays as LIVE, otherwise as ARCHIVE; an epg without a
        // channel is passed on unpaired.
        withView { playerFragment?.navigateToPlayer(epg, if (live) PlayerFragment.Companion.PlayFromType.LIVE else PlayerFragment.Companion.PlayFromType.ARCHIVE) }
    }

    override fun onPlayerStateChanged(visible: Boolean, playing: Boolean, radio: Boolean) {
        // Both visible flags are written together: the presenter's one and the ViewModel's one.
        playerVisible.set(visible)
        viewModel.isPlayerVisible().set(visible)
        this.playing.set(playing)
        radioPlaying.set(radio)
        // A hidden player cannot stay small, so the small flag is cleared; showing the player
        // leaves it as it was.
        if (!visible) viewModel.isVideoSmall().set(false)
        withView { handlePlayerState(visible) }
    }

    inner class ViewModel : BaseViewModel() {
        /**
         * detail through portrait are not written in this class, while playerVisible, videoSmall
         * and groupsSelected are.
         */
        private val detail = ObservableBoolean(false)
        private val genre = ObservableBoolean(false)
        private val search = ObservableBoolean(false)
        private val recording = ObservableBoolean(false)
        private val epg = ObservableBoolean(false)
        private val similar = ObservableBoolean(false)
        private val episodes = ObservableBoolean(false)
        private val portrait = ObservableBoolean(true)
        private val playerVisible = ObservableBoolean(false)
        private val videoSmall = ObservableBoolean(false)
        private val groupsSelected = ObservableBoolean(false)

        val lastTab = ObservableArrayList<Int>()
        val toolbarTitle = ObservableField<String>("")
        val items = DiffObservableList(object : DiffUtil.ItemCallback<GroupRVItem>() {
            override fun areItemsTheSame(oldItem: GroupRVItem, newItem: GroupRVItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: GroupRVItem, newItem: GroupRVItem) = oldItem == newItem
        })
        val itemBinding = OnItemBind<GroupRVItem> { itemBinding, _, _ ->
            itemBinding.set(BR.item, R.layout.item_row).bindExtra(BR.presenter, this@HomePresenter)
        }

        /**
         * The channels have arrived; the EPG's channel search appears only then.
         */
        @get:Bindable
        var loaded: Boolean = false
            set(value) {
                field = value
                // notifyPropertyChanged with BR.loaded makes bindings read the @Bindable getter
                // again.
                notifyPropertyChanged(BR.loaded)
            }

        fun isDetail() = detail
        fun isGenre() = genre
        fun isSearch() = search
        fun isRecording() = recording
        fun isEpg() = epg
        fun isSimilar() = similar
        fun isEpisodes() = episodes
        fun isPortrait() = portrait
        fun isPlayerVisible() = playerVisible
        fun isVideoSmall() = videoSmall
        fun isGroupsSelected() = groupsSelected
        /**
         * Passes networkState's observable straight through, so bindings follow connectivity with
         * no copy kept here.
         */
        fun isInternetConnected(): ObservableBoolean = networkState.isConnected
    }
}
