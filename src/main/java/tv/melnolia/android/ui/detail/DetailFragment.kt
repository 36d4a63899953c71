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
 * The detail of a broadcast or a show, from the server.
 */
fun ApiServices.getDetail(token: String, detailMode: DetailMode): Single<Detail> = when (detailMode) {
    is DetailMode.Specific -> getDetail(token, detailMode.broadcastId, null)
    is DetailMode.General -> getDetail(token, detailMode.broadcastId, null)
    is DetailMode.GeneralShow -> getDetail(token, null, detailMode.showId)
}

class DetailPresenter : BasePresenter<DetailFragment, Coordinator, DetailPresenter.ViewModel>() {

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var config: Config

    override fun onCreateViewModel() = ViewModel()

    fun updateWith(detailMode: DetailMode) {
        attach(apiServices.getDetail(config.token, detailMode).subscribeSafe { viewModel.detail.set(it) })
    }

    class ViewModel : BaseViewModel(), DetailViewModel {
        override val detail = ObservableField<Detail>()
    }
}
