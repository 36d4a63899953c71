/*
 * Runs a programme search on every edit of the search field and stores each query in
 * Config.lastQuery. That stored query refills the field when the view initializes and is what load
 * runs again. A blank query clears the list without a request, and a tap on a result opens its
 * programme detail through the parent.
 */
package tv.melnolia.android.ui.search

import javax.inject.Inject
import androidx.core.widget.doAfterTextChanged
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentSearchBinding
import tv.melnolia.android.ui.base.BaseFragment
import tv.melnolia.android.ui.base.EpgRow
import tv.melnolia.android.ui.base.ListPresenter
import tv.melnolia.android.ui.base.Row
import tv.melnolia.common.data.repository.SearchRepository
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.showKeyboard
import tv.melnolia.common.util.subscribeSafe

@RequiresPresenter(SearchPresenter::class)
class SearchFragment : BaseFragment<SearchPresenter, FragmentSearchBinding>() {
    override val FIREBASE_SCREEN_NAME = "search"

    override fun onCreateLayout() = R.layout.fragment_search

    override fun FragmentSearchBinding.initialize() {
        // Restores the stored query text.
        etSearch.setText(presenter.config.lastQuery)
        // Every text change searches. A null editable counts as an empty query.
        etSearch.doAfterTextChanged { presenter.search(it?.toString().orEmpty()) }
    }

    fun focusSearch() {
        requireContext().showKeyboard(binding.etSearch)
    }
}

/**
 * The server's programmes that match the query well enough; a tap opens the programme's detail.
 */
class SearchPresenter : ListPresenter<SearchFragment>() {

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var searchRepository: SearchRepository

    /**
     * Reloading repeats the stored query.
     */
    override fun load() = search(config.lastQuery)

    fun search(query: String) {
        // The query is stored before the blank check, so clearing the field also clears the stored
        // query.
        config.lastQuery = query
        // A blank query shows an empty list and sends no request.
        if (query.isBlank()) return show(emptyList())
        attach(searchRepository.search(query).subscribeSafe { list -> show(list.map { EpgRow(it) }) })
    }

    override fun onRowClicked(row: Row) {
        parent?.navigateToDetail((row as EpgRow).epg, false)
    }
}
