/*
 * Shows the episode list of a broadcast or a show and acts on its rows. EpisodesFragment forwards
 * update to EpisodesPresenter, which fetches through EpisodeListPresenter.loadEpisodes. It fills
 * its ViewModel's observable items with EpisodeItemViewModel.Real rows bound to item_episode. The
 * shared base turns row taps into playing, recording and opening detail, reaching Home through
 * parent. The recording path hands back fresh attributes that replace the tapped row in place.
 */
package tv.melnolia.android.ui.detail

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.databinding.ObservableLong
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import me.tatarka.bindingcollectionadapter2.OnItemBind
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentListBinding
import tv.melnolia.android.presentation.model.EpisodeItemAttributes
import tv.melnolia.android.presentation.model.EpisodeItemViewModel
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.BaseViewModel
import tv.melnolia.android.ui.base.BaseViewType
import tv.melnolia.android.ui.base.ListViewModel
import tv.melnolia.android.ui.home.Coordinator
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.network.BroadcastItem
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.model.entity.Epg
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.subscribeSafe

@RequiresPresenter(EpisodesPresenter::class)
class EpisodesFragment : BaseFragment<EpisodesPresenter, FragmentListBinding>() {
    override val FIREBASE_SCREEN_NAME = "episodes"

    override fun onCreateLayout() = R.layout.fragment_list

    /**
     * The TYPE decides which of the two ids the id is sent as; see EpisodesPresenter.update.
     */
    fun update(id: Long, type: TYPE) = presenter.update(id, type)

    companion object {
        enum class TYPE {
            BROADCAST,
            SHOW
        }
    }
}

/**
 * A presenter of episode rows: a tap plays a playable episode (after the PIN for a locked one),
 * the record button records or deletes it, the info button opens its detail.
 */
abstract class EpisodeListPresenter<V : BaseViewType<*>, VM : BaseViewModel> : BasePresenter<V, Coordinator, VM>() {

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var epgRepository: EpgRepository

    /**
     * The broadcast being played from this list.
     */
    val playerBroadcastId = ObservableLong(-1L)

    /**
     * The episodes of a broadcast's show, or of a show.
     */
    protected fun loadEpisodes(broadcastId: Long?, showId: Long?): Single<List<EpisodeItemAttributes>> =
        apiServices.getEpisodes(config.token, broadcastId, showId).map { items: List<BroadcastItem> ->
            epgRepository.pair(items).map { EpisodeItemAttributes(it, context.resources) }
        }

    /**
     * Does nothing for a programme that is not somehow playable. For the rest, inside the unlock
     * callback, the broadcast id is stored before parent plays it, and it plays live only when
     * epg.isNow.
     */
    protected fun play(epg: Epg) {
        if (!epg.isSomehowPlayable) return
        withView {
            unlock(epg.isLocked) {
                playerBroadcastId.set(epg.id)
                parent?.playEpg(epg, epg.isNow)
            }
        }
    }

    /**
     * Once the repository's toggle stream reports through subscribeSafe, the row's attributes are
     * rebuilt from the same epg object rather than from the stream's value, and onChanged places
     * them.
     */
    protected fun toggleRecord(epg: Epg, onChanged: (EpisodeItemAttributes) -> Unit) {
        attach(epgRepository.toggleRecord(epg).subscribeSafe { onChanged(EpisodeItemAttributes(epg, context.resources)) })
    }

    protected fun info(epg: Epg) {
        parent?.navigateToDetail(epg, false)
    }
}

class EpisodesPresenter : EpisodeListPresenter<EpisodesFragment, EpisodesPresenter.ViewModel>() {

    override fun onCreateViewModel() = ViewModel()

    /**
     * Sends id as the broadcast id for BROADCAST and as the show id for SHOW, the other being
     * null: update(42, SHOW) asks for loadEpisodes(null, 42). A result replaces the whole list,
     * clearing it first.
     */
    fun update(id: Long, type: EpisodesFragment.Companion.TYPE) {
        val isShow = type == EpisodesFragment.Companion.TYPE.SHOW
        attach(loadEpisodes(id.takeUnless { isShow }, id.takeIf { isShow }).subscribeSafe { list ->
            viewModel.items.clear()
            viewModel.items.addAll(list.map { EpisodeItemViewModel.Real(it) })
        })
    }

    fun onEpisodeClicked(item: EpisodeItemViewModel.Real) = play(item.item.epg)

    fun onEpisodeRecordClicked(item: EpisodeItemViewModel.Real) = toggleRecord(item.item.epg) { changed ->
        val index = viewModel.items.indexOf(item)
        if (index >= 0) viewModel.items[index] = EpisodeItemViewModel.Real(changed)
    }

    fun onInfoClicked(view: View, item: EpisodeItemViewModel.Real) = info(item.item.epg)

    /**
     * Opens the row's actions, or closes them when it is the open one.
     */
    fun onMoreClick(item: EpisodeItemViewModel.Real) {
        // Example: with row 7 open, tapping row 7 sets null and tapping row 9 sets 9, so at most
        // one row is open at a time.
        viewModel.selectedItemId.value = if (viewModel.selectedItemId.value == item.id) null else item.id
    }

    inner class ViewModel : BaseViewModel(), ListViewModel<EpisodeItemViewModel> {
        val selectedItemId = MutableStateFlow<Any?>(null)
        override val items: ObservableList<EpisodeItemViewModel> = ObservableArrayList()
        override val itemBinding = OnItemBind<EpisodeItemViewModel> { itemBinding, _, _ ->
            itemBinding.set(BR.item, R.layout.item_episode).bindExtra(BR.presenter, this@EpisodesPresenter)
        }
    }
}
