/*
 * Gives a dialog fragment the same presenter lifecycle and bound layout as a screen. The fragment
 * is injected before super.onCreate, and the layout binding's first read creates the presenter.
 * The parent presenter is linked once the activity exists. The view is attached to the presenter
 * only while resumed.
 */
package tv.melnolia.android.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import tv.melnolia.android.BR
import tv.melnolia.android.MyApplication

/**
 * A dialog hosted like BaseFragment hosts a screen: its presenter, injected, and a data-bound
 * layout whose variables 18 and 30 are the presenter and its view model.
 */
abstract class BaseDialogFragment<P : BasePresenter<*, *, *>, B : ViewDataBinding> : DialogFragment() {

    private val presenterDelegate = injectedPresenterDelegate<P>(javaClass)

    val presenter: P
        get() = presenterDelegate.presenter

    lateinit var binding: B

    abstract fun onCreateLayout(): Int

    open fun B.initialize() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        MyApplication.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog fragment adds the returned root itself.
        binding = DataBindingUtil.inflate<B>(inflater, onCreateLayout(), container, false).apply {
            lifecycleOwner = this@BaseDialogFragment
            setVariable(BR.presenter, presenter)
            setVariable(BR.viewModel, presenter.viewModel)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialize runs before super.onViewCreated, on the freshly bound views.
        binding.initialize()
        super.onViewCreated(view, savedInstanceState)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        super.onActivityCreated(savedInstanceState)
        // A dialog not nested in a BaseFragment gets a null parent.
        presenter.setParent((parentFragment as? BaseFragment<*, *>)?.presenter)
    }

    override fun onResume() {
        super.onResume()
        presenterDelegate.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        presenterDelegate.onDropView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // With no activity, the destroy counts as final.
        presenterDelegate.onDestroy(activity?.isChangingConfigurations != true)
    }
}
