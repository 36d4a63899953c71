/*
 * Loads the detail of a broadcast or a show from the server and binds it. The fragment passes each
 * DetailMode to its presenter. DetailMode.ids turns the mode into the broadcast and show ids the
 * API takes. The answer lands in the view model's observable field for fragment_detail.
 */
package tv.melnolia.android.ui.detail

import androidx.databinding.ObservableField
import io.reactivex.Single
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentDetailBinding
import tv.melnolia.android.presentation.model.DetailMode
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.BaseViewModel
import tv.melnolia.android.ui.home.Coordinator
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.model.entity.Detail
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.subscribeSafe
import javax.inject.Inject

@RequiresPresenter(DetailPresenter::class)
class DetailFragment : BaseFragment<DetailPresenter, FragmentDetailBinding>() {
    override val FIREBASE_SCREEN_NAME = "detail"

    override fun onCreateLayout() = R.layout.fragment_detail

    fun updateWith(detailMode: DetailMode) = presenter.updateWith(detailMode)
}

/**
 * The view model of a detail screen (layout fragment_detail).
 */
interface DetailViewModel {
    val detail: ObservableField<Detail>
}

/**
 * The broadcast id and the show id a detail request names; one of them is null.
 */
val DetailMode.ids: Pair<Long?, Long?>
    get() = when (this) {
        is DetailMode.Specific -> broadcastId to null
        is DetailMode.General -> broadcastId to null
        is DetailMode.GeneralShow -> null to showId
    }

/**
 * The detail of a broadcast or a show, from the server.
 */
fun ApiServices.getDetail(token: String, detailMode: DetailMode): Single<Detail> =
    detailMode.ids.let { (broadcastId, showId) -> getDetail(token, broadcastId, showId) }

class DetailPresenter : BasePresenter<DetailFragment, Coordinator, DetailPresenter.ViewModel>() {

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var config: Config

    override fun onCreateViewModel() = ViewModel()

    /**
     * Specific and General both send only the broadcast id, so the request does not tell them
     * apart; GeneralShow(5), for example, calls getDetail(token, null, 5).
     */
    fun updateWith(detailMode: DetailMode) {
        // Each call starts a new request; its result replaces the shown detail, and the
        // subscription is disposed with the presenter.
        attach(apiServices.getDetail(config.token, detailMode).subscribeSafe { viewModel.detail.set(it) })
    }

    class ViewModel : BaseViewModel(), DetailViewModel {
        /**
         * Empty until the first answer arrives.
         */
        override val detail = ObservableField<Detail>()
    }
}
