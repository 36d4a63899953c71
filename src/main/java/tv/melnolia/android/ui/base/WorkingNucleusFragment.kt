package tv.melnolia.android.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import nucleus5.factory.PresenterFactory
import nucleus5.factory.ReflectionPresenterFactory
import nucleus5.presenter.Presenter
import nucleus5.view.PresenterLifecycleDelegate
import tv.melnolia.android.MyApplication

/**
 * A fragment with the presenter its @RequiresPresenter names: created on first use, attached to
 * the fragment while it is resumed, destroyed with it.
 */
open class WorkingNucleusFragment<P : Presenter<*>> : Fragment() {

    private val presenterDelegate = PresenterLifecycleDelegate<P>(ReflectionPresenterFactory.fromViewClass<P>(javaClass))

    var presenterFactory: PresenterFactory<P>?
        get() = presenterDelegate.presenterFactory
        set(value) {
            presenterDelegate.presenterFactory = value
        }

    val presenter: P
        get() = presenterDelegate.presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenterDelegate.onRestoreInstanceState(savedInstanceState?.getBundle(PRESENTER_STATE))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(PRESENTER_STATE, presenterDelegate.onSaveInstanceState())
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
        presenterDelegate.onDestroy(activity?.isChangingConfigurations != true)
    }

    companion object {
        const val PRESENTER_STATE = "presenter_state"
    }
}

/**
 * The presenter delegate of a view whose @RequiresPresenter names its presenter; each presenter
 * is injected as soon as it is made.
 */
fun <P : Presenter<*>> injectedPresenterDelegate(viewClass: Class<*>) = PresenterLifecycleDelegate<P>(
    ReflectionPresenterFactory.fromViewClass<P>(viewClass)?.let { factory ->
        PresenterFactory { factory.createPresenter().apply { MyApplication.inject(this) } }
    }
)
