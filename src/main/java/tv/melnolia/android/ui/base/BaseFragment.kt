/*
 * Serves as the base for data-bound fragments driven by a nucleus presenter. onCreate injects
 * dependencies and wraps the presenter factory so each new presenter is injected too. onCreateView
 * then inflates the layout and hands the presenter and its view model to the binding.
 * onActivityCreated links the presenter to the presenter of the parent fragment or activity.
 * Dialog, snackbar, permission and unlock calls go to the hosting BaseActivity, and StateSaver
 * saves and restores annotated state.
 */
package tv.melnolia.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.evernote.android.state.StateSaver
import com.google.android.material.snackbar.Snackbar
import nucleus5.factory.PresenterFactory
import tv.melnolia.android.BR
import tv.melnolia.android.MyApplication
import tv.melnolia.android.R
import tv.melnolia.android.ui.detail.dialog.SelectChannelDialogFragment
import tv.melnolia.common.model.entity.Channel
import tv.melnolia.common.model.entity.PeriodicRecord

@Suppress("UNCHECKED_CAST")
abstract class BaseFragment<P: BasePresenter<*, *, *>, Binding: ViewDataBinding>: WorkingNucleusFragment<P>(), BaseViewType<Binding> {

    /**
     * Assigned in onCreateView, so reading it earlier throws; check isBindingInitialized first.
     */
    lateinit var binding:Binding
    val isBindingInitialized: Boolean
        get() = ::binding.isInitialized

    abstract val FIREBASE_SCREEN_NAME: String?

    protected val baseActivity: BaseActivity<*, *>
        get() = activity as BaseActivity<*, *>

    /**
     * Holds the most recently shown select-channel dialog; while null,
     * updateSelectChannelDialogPeriodicRecords does nothing.
     */
    private var dialog: SelectChannelDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        MyApplication.inject(this)

        // The current factory is captured first so the wrapper delegates to it instead of to
        // itself; a null factory makes the wrapper return null.
        val target = presenterFactory
        presenterFactory = PresenterFactory {
            target?.let {
                it.createPresenter()!!.apply {
                    MyApplication.inject(this)
                }
            }
        }

        // The wrapper is installed before super.onCreate, so any presenter created from here on is
        // injected.
        super.onCreate(savedInstanceState)

        StateSaver.restoreInstanceState(this, savedInstanceState)
    }

    override fun onResume() {
        presenter.onResume()
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Data-binding variable ids for the presenter and its view model
        binding = DataBindingUtil.inflate<Binding>(inflater, onCreateLayout(), container, false).apply {
            setVariable(BR.presenter, presenter)
            // If presenter is null here, the viewModel variable is bound to null as well.
            setVariable(BR.viewModel, presenter?.viewModel)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The subclass hook runs on the freshly inflated binding, before super.onViewCreated.
        binding.initialize()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A top-level fragment takes the activity presenter as parent. A nested fragment casts its
        // parent to BaseFragment, so that cast fails if the parent is any other fragment type.
        if(parentFragment == null) {
            presenter?.setParent(baseActivity.presenter)
        } else {
            presenter?.setParent((parentFragment as BaseFragment<*, *>).presenter)
        }
    }

    protected abstract fun onCreateLayout(): Int
    protected open fun Binding.initialize() = Unit

    /**
     * Passes the binding to body and returns what body returns, for example a view looked up
     * through it.
     */
    fun <ReturnType> withBinding(body: (Binding) -> ReturnType): ReturnType {
        return body(binding)
    }

    open fun onBackPressed(): Boolean = false

    open fun onReinstated() = Unit

    override fun dialog(): AlertDialog.Builder {
        return baseActivity.dialog()
    }

    override fun failureDialog(title: Int): AlertDialog {
        return baseActivity.failureDialog(title)
    }

    override fun snackbar(message: Int, duration: Int): Snackbar {
        return baseActivity.snackbar(message, duration)
    }

    override fun snackbar(message: String, duration: Int): Snackbar {
        return baseActivity.snackbar(message, duration)
    }

    override fun unlock(isLocked: Boolean, callback: (() -> Unit)) = baseActivity.unlock(isLocked, callback)

    /**
     * Defaults to a short snackbar and a no-op configuration block; both overloads forward to the
     * activity.
     */
    fun snackbar(@StringRes messageRes: Int, length: Int = Snackbar.LENGTH_SHORT, f: Snackbar.() -> Unit = {}) = baseActivity.snackbar(messageRes, length, f)

    fun snackbar(message: String, length: Int = Snackbar.LENGTH_SHORT, f: Snackbar.() -> Unit = {}) = baseActivity.snackbar(message, length, f)

    /* Permissions */

    fun requestPermission(permission: String, explanation: String, onGranted: () -> Unit, onDenied: () -> Unit) = baseActivity.requestPermission(permission, explanation, onGranted, onDenied)

    fun requestPermissionSoft(permission: String, onGranted: () -> Unit, onDenied: () -> Unit) = baseActivity.requestPermissionSoft(permission, onGranted, onDenied)

    override fun showSelectChannelDialog(channels: List<Channel>, periodicRecords: List<PeriodicRecord>, onChannelClick: (Long, Boolean) -> Unit) {
        // Each call builds a new dialog and replaces the field, so later record updates reach only
        // the latest one.
        dialog = SelectChannelDialogFragment()
        dialog?.update(channels, resources.getString(R.string.record_on_channel), periodicRecords)
        dialog?.setOnChannelClickMethod { channelId: Long, record: Boolean -> onChannelClick(channelId, record) }
        // The dialog is shown through the child fragment manager, so it is tied to this fragment
        // rather than to the activity.
        dialog?.show(childFragmentManager, "selectChannelDialog")
    }

    override fun updateSelectChannelDialogPeriodicRecords(periodicRecords: List<PeriodicRecord>) {
        dialog?.updatePeriodicRecords(periodicRecords)
    }

}
