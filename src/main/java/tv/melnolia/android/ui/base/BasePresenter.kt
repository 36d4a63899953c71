package tv.melnolia.android.ui.base

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableBoolean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import nucleus5.presenter.Presenter
import tv.melnolia.common.model.rxbus.RxBus

/**
 * A screen's presenter: [V] is its view, [C] the parent presenter it reports to (see setParent)
 * and [VM] the view model its layout binds.
 */
abstract class BasePresenter<V, C, VM : BaseViewModel> : Presenter<V>() {

    @Inject
    lateinit var rxBus: RxBus

    @Inject
    lateinit var context: Context

    val viewModel: VM by lazy { onCreateViewModel() }

    /**
     * Whether the user has entered the PIN for locked content in this run of the app.
     */
    val isUnlocked: ObservableBoolean
        get() = unlocked

    private val disposables = CompositeDisposable()

    private var parentPresenter: Any? = null

    @Suppress("UNCHECKED_CAST")
    val parent: C?
        get() = parentPresenter as C?

    fun setParent(parent: Any?) {
        parentPresenter = parent
    }

    abstract fun onCreateViewModel(): VM

    open fun loadTitle() = Unit

    open fun onResume() = Unit

    /**
     * The subscription is disposed with the presenter.
     */
    fun attach(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Runs the block only while a view is attached.
     */
    fun withView(block: V.() -> Unit) {
        view?.block()
    }

    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        val unlocked = ObservableBoolean(false)
    }
}
