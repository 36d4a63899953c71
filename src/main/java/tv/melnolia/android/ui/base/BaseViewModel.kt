package tv.melnolia.android.ui.base

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import tv.melnolia.android.BR

/**
 * A presenter's state as bound by its layout.
 */
open class BaseViewModel : BaseObservable()

/**
 * A view model whose screen shows a busy state while [loading].
 */
open class LoadingViewModel : BaseViewModel() {
    @get:Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }
}
