/*
 * Shows the detail of a broadcast or a show above its episodes. DetailTabletFragment hands a
 * DetailMode to DetailTabletPresenter, which runs two independent requests. The detail fills the
 * ViewModel's detail field, and the episodes fill its items as EpisodeTabletItemViewModel.Real
 * rows bound to item_episode_tablet. Taps reuse EpisodeListPresenter's play, record and info
 * paths.
 */
package tv.melnolia.android.ui.detail.tablet

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import kotlinx.coroutines.flow.MutableStateFlow
import me.tatarka.bindingcollectionadapter2.OnItemBind
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.BR
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentDetailBinding
import tv.melnolia.android.presentation.model.DetailMode
import tv.melnolia.android.presentation.model.EpisodeTabletItemViewModel
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.ui.base.BaseViewModel
import tv.melnolia.android.ui.base.ListViewModel
import tv.melnolia.android.ui.detail.DetailViewModel
import tv.melnolia.android.ui.detail.EpisodeListPresenter
import tv.melnolia.android.ui.detail.getDetail
import tv.melnolia.android.ui.detail.ids
import tv.melnolia.common.model.entity.Detail
import tv.melnolia.common.util.subscribeSafe

@RequiresPresenter(DetailTabletPresenter::class)
class DetailTabletFragment : BaseFragment<DetailTabletPresenter, FragmentDetailBinding>() {
    override val FIREBASE_SCREEN_NAME = "detail_tablet"

    override fun onCreateLayout() = R.layout.fragment_detail

    fun updateWith(detailMode: DetailMode) = presenter.updateWith(detailMode)
}

/**
 * The detail of a broadcast or a show with its show's episodes below it.
 */
class DetailTabletPresenter : EpisodeListPresenter<DetailTabletFragment, DetailTabletPresenter.ViewModel>() {

    override fun onCreateViewModel() = ViewModel()

    fun updateWith(detailMode: DetailMode) {
        // Both requests are attached at once and may finish in either order; each writes only its
        // own field, so their order does not matter.
        attach(apiServices.getDetail(config.token, detailMode).subscribeSafe { viewModel.detail.set(it) })
        // detailMode.ids yields the broadcast id and the show id that are passed on to
        // loadEpisodes.
        val (broadcastId, showId) = detailMode.ids
        attach(loadEpisodes(broadcastId, showId).subscribeSafe { list ->
            viewModel.items.clear()
            viewModel.items.addAll(list.map { EpisodeTabletItemViewModel.Real(it) })
        })
    }

    fun onEpisodeClick(item: EpisodeTabletItemViewModel.Real) = play(item.item.epg)

    fun onEpisodeRecordClicked(item: EpisodeTabletItemViewModel.Real) = toggleRecord(item.item.epg) { changed ->
        val index = viewModel.items.indexOf(item)
        if (index >= 0) viewModel.items[index] = EpisodeTabletItemViewModel.Real(changed)
    }

    fun onInfoClicked(view: View, item: EpisodeTabletItemViewModel.Real) = info(item.item.epg)

    fun onMoreClick(item: EpisodeTabletItemViewModel.Real) {
        // Toggles the open row: the same id closes it by setting null, and another id opens that
        // row instead.
        viewModel.selectedEpisodeItemId.value = if (viewModel.selectedEpisodeItemId.value == item.id) null else item.id
    }

    /**
     * Serves both the detail binding, through DetailViewModel, and the episode list, through
     * ListViewModel.
     */
    inner class ViewModel : BaseViewModel(), DetailViewModel, ListViewModel<EpisodeTabletItemViewModel> {
        override val detail = ObservableField<Detail>()
        val selectedEpisodeItemId = MutableStateFlow<Any?>(null)
        override val items: ObservableList<EpisodeTabletItemViewModel> = ObservableArrayList()
        override val itemBinding = OnItemBind<EpisodeTabletItemViewModel> { itemBinding, _, _ ->
            itemBinding.set(BR.item, R.layout.item_episode_tablet).bindExtra(BR.presenter, this@DetailTabletPresenter)
        }
    }
}
