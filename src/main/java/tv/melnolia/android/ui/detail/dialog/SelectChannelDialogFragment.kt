/*
 * Shows the channel-selection dialog as a thin view over its presenter. Callers push channels, a
 * title and periodic records through update or updatePeriodicRecords and register a click
 * callback, and each call is passed on unchanged. When the activity is created, the dialog window
 * is resized to 85 percent of the screen width.
 */
package tv.melnolia.android.ui.detail.dialog

import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.R
import tv.melnolia.android.databinding.FragmentSelectChannelDialogBinding
import tv.melnolia.android.ui.base.BaseDialogFragment
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.PeriodicRecord

@RequiresPresenter(SelectChannelDialogPresenter::class)
class SelectChannelDialogFragment : BaseDialogFragment<SelectChannelDialogPresenter, FragmentSelectChannelDialogBinding>() {

    override fun onCreateLayout(): Int {
        return R.layout.fragment_select_channel_dialog
    }

    override fun FragmentSelectChannelDialogBinding.initialize() {
        executePendingBindings()
        // Turns off item animations, so list updates from the presenter redraw rows without
        // animated changes.
        binding.rvDialogSelectChannel.itemAnimator = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setWidthPercent(this, 85)
    }

    fun setWidthPercent(fragment: DialogFragment, percentage: Int) {
        //        Получение ширины устройства
        val percent = percentage.toFloat() / 100
        val dm = Resources.getSystem().displayMetrics
        // Example: on a 1080-pixel-wide display, 85 percent gives 0.85 × 1080 = 918 pixels.
        val percentWidth = dm.widthPixels * percent

        // If the dialog or its window is null, nothing is resized; the height wraps the content.
        fragment.dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Обновление элемента фрагмента
     */
    fun update(channels: List<Channel>, title: String, periodicRecords: List<PeriodicRecord>) {
        presenter.update(channels, title, periodicRecords)
    }

    fun updatePeriodicRecords(periodicRecords: List<PeriodicRecord>) {
        presenter.updatePeriodicRecords(periodicRecords)
    }

    fun setOnChannelClickMethod(onChannelClick: (Long, Boolean) -> Unit) {
        presenter.setOnChannelClickMethod(onChannelClick)
    }
}
