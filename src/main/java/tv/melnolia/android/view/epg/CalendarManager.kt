/*
 * Builds a fixed list of day starts around today, shows it through a private RecyclerView adapter,
 * and turns taps and grid overscrolls into day loads on the presenter. The day held by the
 * presenter's view model decides which item shows its indicator and where the strip scrolls on
 * resume. Every selection goes through select, which stores the overscroll direction, loads the
 * day and scrolls the strip to it.
 */
package tv.melnolia.android.view.epg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import tv.melnolia.android.databinding.ItemEpgTimeBinding
import tv.melnolia.android.ui.epg.ObsoleteEpgPresenter
import tv.melnolia.common.model.entity.DateEPG
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.dayStart
import tv.melnolia.common.view.epg.MyHorizontalScrollView
import tv.melnolia.common.view.epg.OverscrollDirection

/**
 * The EPG's calendar strip: the days from Config.epgHoursBack before today to
 * Config.epgHoursForward after it. A tapped day, or the day past either end of the grid, is
 * loaded and centred.
 */
class CalendarManager(private val presenter: ObsoleteEpgPresenter, private val config: Config) :
    MyHorizontalScrollView.OverscrollListener {

    /**
     * Computed once on first use, so the strip keeps the days of that moment. The hour limits are
     * divided by 24 with truncation: 168 back and 168 forward give offsets -7..7, which is 15 days
     * with today at index 7, while 30 hours back gives only -1.
     */
    private val days: List<Calendar> by lazy {
        val today = Calendar.getInstance().dayStart()
        (-config.epgHoursBack / 24..config.epgHoursForward / 24).map { offset ->
            (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, offset) }
        }
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = days.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ItemEpgTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = androidx.databinding.DataBindingUtil.getBinding<ItemEpgTimeBinding>(holder.itemView)!!
            // Calendar equality needs the same instant, so only a date that is one of these day
            // starts marks an item.
            val selected = days[position] == presenter.viewModel.adapter.date
            binding.setPresenter(presenter)
            binding.setItem(DateEPG(days[position]))
            binding.epgIndicator.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            // The position is captured at bind time; the list never changes, so it stays valid.
            binding.root.setOnClickListener { select(position, OverscrollDirection.UNDEFINED) }
            binding.executePendingBindings()
        }
    }

    fun showCalendar() {
        presenter.view?.binding?.epgCalendarScrollview?.let { if (it.adapter !== adapter) it.adapter = adapter }
    }

    /**
     * Centres the shown day.
     */
    fun onFragmentResume() {
        showCalendar()
        val position = days.indexOf(presenter.viewModel.adapter.date)
        if (position >= 0) presenter.view?.scrollCalendarTo(position)
    }

    override fun onOverscrollLeft() = move(-1, OverscrollDirection.LEFT)

    override fun onOverscrollRight() = move(1, OverscrollDirection.RIGHT)

    /**
     * At the last day, for example index 14 of 15, one more step gives 15, which is outside the
     * list, so nothing loads.
     */
    private fun move(by: Int, direction: OverscrollDirection) {
        val position = days.indexOf(presenter.viewModel.adapter.date) + by
        if (position in days.indices) select(position, direction)
    }

    private fun select(position: Int, direction: OverscrollDirection) {
        presenter.overscrollDirection = direction
        presenter.loadDay(days[position])
        presenter.view?.scrollCalendarTo(position)
    }
}
