/*
 * Lists programmes similar to a broadcast or a show. SimilarFragment forwards update to
 * SimilarPresenter, which fetches, pairs the result through EpgRepository and shows it as EpgRow
 * rows. Nothing is loaded until update is called, since load does nothing.
 */
package tv.melnolia.android.ui.detail

import javax.inject.Inject
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.ui.base.EpgRow
import tv.melnolia.android.ui.base.ListFragment
import tv.melnolia.android.ui.base.ListPresenter
import tv.melnolia.android.ui.base.Row
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.repository.epg.EpgRepository
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.subscribeSafe

@RequiresPresenter(SimilarPresenter::class)
class SimilarFragment : ListFragment<SimilarPresenter>() {
    override val FIREBASE_SCREEN_NAME = "similar"

    fun update(id: Long, type: TYPE) = presenter.update(id, type)

    companion object {
        enum class TYPE {
            BROADCAST,
            SHOW
        }
    }
}

/**
 * Programmes like a broadcast or a show; a tap opens the programme's detail.
 */
class SimilarPresenter : ListPresenter<SimilarFragment>() {

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var epgRepository: EpgRepository

    override fun load() = Unit

    fun update(id: Long, type: SimilarFragment.Companion.TYPE) {
        val isShow = type == SimilarFragment.Companion.TYPE.SHOW
        // As in the episodes list, id goes as the broadcast id or as the show id according to
        // type, and the other is null.
        attach(apiServices.getSimilar(config.token, id.takeUnless { isShow }, id.takeIf { isShow })
            .map { epgRepository.pair(it) }
            .subscribeSafe { list -> show(list.map { EpgRow(it) }) })
    }

    override fun onRowClicked(row: Row) {
        // Rows come from update as EpgRow; a row of any other type would fail the cast.
        parent?.navigateToDetail((row as EpgRow).epg, false)
    }
}
