/*
 * Gives each activity its injected presenter, a bound layout and shared helpers for dialogs,
 * snackbars, PIN unlocking and runtime permissions. onCreate injects the activity, restores the
 * presenter's saved state, then binds the layout, whose first read of presenter creates it.
 * onResume and onPause attach and drop the activity as the presenter's view. onDestroy ends the
 * presenter unless the activity is only being recreated.
 */
package tv.melnolia.android.ui.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import tv.melnolia.android.BR
import tv.melnolia.android.MyApplication
import tv.melnolia.android.R
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.subscribeSafe

/**
 * An activity with the presenter its @RequiresPresenter names and a data-bound layout whose
 * variables 18 and 30 are the presenter and its view model.
 */
abstract class BaseActivity<P : BasePresenter<*, *, *>, B : ViewDataBinding> : AppCompatActivity() {

    /**
     * Set by MyApplication.inject in onCreate; unlock sends the PIN through it.
     */
    @Inject
    lateinit var apiServices: ApiServices

    private val presenterDelegate = injectedPresenterDelegate<P>(javaClass)

    val presenter: P
        get() = presenterDelegate.presenter

    lateinit var binding: B

    abstract val FIREBASE_SCREEN_NAME: String?

    abstract fun onCreateLayout(): Int

    open fun B.initialize() = Unit

    abstract fun goToPipMode()

    private var permissionCallbacks: Pair<() -> Unit, () -> Unit>? = null

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires.
     * The result runs the pending request's callbacks and then clears them, so a stale pair never
     * runs twice.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        permissionCallbacks?.let { (onGranted, onDenied) -> if (granted) onGranted() else onDenied() }
        permissionCallbacks = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MyApplication.inject(this)
        super.onCreate(savedInstanceState)
        // Must come before the first read of presenter below, so the saved presenter state is in
        // place when the presenter is created.
        presenterDelegate.onRestoreInstanceState(savedInstanceState?.getBundle(WorkingNucleusFragment.PRESENTER_STATE))
        binding = DataBindingUtil.setContentView<B>(this, onCreateLayout()).apply {
            lifecycleOwner = this@BaseActivity
            setVariable(BR.presenter, presenter)
            setVariable(BR.viewModel, presenter.viewModel)
        }
        // Runs after both variables are set, so subclasses can rely on them.
        binding.initialize()
    }

    override fun onResume() {
        super.onResume()
        presenterDelegate.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        presenterDelegate.onDropView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(WorkingNucleusFragment.PRESENTER_STATE, presenterDelegate.onSaveInstanceState())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes false while the activity is recreated for a configuration change, so the
        // presenter is not destroyed then.
        presenterDelegate.onDestroy(!isChangingConfigurations)
    }

    fun dialog(): AlertDialog.Builder = AlertDialog.Builder(this)

    fun failureDialog(title: Int): AlertDialog =
        dialog().setTitle(title).setPositiveButton(android.R.string.ok, null).create()

    fun snackbar(message: Int, duration: Int): Snackbar = Snackbar.make(binding.root, message, duration)

    fun snackbar(message: String, duration: Int): Snackbar = Snackbar.make(binding.root, message, duration)

    /**
     * f customises the snackbar before it is shown.
     */
    fun snackbar(@StringRes messageRes: Int, length: Int = Snackbar.LENGTH_SHORT, f: Snackbar.() -> Unit = {}) =
        snackbar(messageRes, length).apply(f).apply { show() }

    fun snackbar(message: String, length: Int = Snackbar.LENGTH_SHORT, f: Snackbar.() -> Unit = {}) =
        snackbar(message, length).apply(f).apply { show() }

    /**
     * Locked content asks for the PIN once a run of the app; the server checks it.
     */
    fun unlock(isLocked: Boolean, callback: () -> Unit) {
        // unlocked is one flag on the BasePresenter companion, shared by every screen, so one
        // correct PIN opens all locked content.
        if (!isLocked || BasePresenter.unlocked.get()) {
            callback()
            return
        }
        val pin = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        dialog().setTitle(R.string.pin_title)
            .setView(pin)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                apiServices.checkPin(Config.token, pin.text.toString())
                    .doOnError { snackbar(R.string.pin_wrong) }
                    .subscribeSafe {
                        // Set before the callback, so any unlock the callback starts passes at
                        // once. A wrong PIN only shows the snackbar; the callback does not run.
                        BasePresenter.unlocked.set(true)
                        callback()
                    }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun requestPermissionSoft(permission: String, onGranted: () -> Unit, onDenied: () -> Unit) {
        // An already granted permission runs onGranted at once, without launching a request.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
        } else {
            // Replaces any pending pair, so only the latest request's callbacks run.
            permissionCallbacks = onGranted to onDenied
            permissionLauncher.launch(permission)
        }
    }

    /**
     * Like requestPermissionSoft, but first explains why when the system advises it.
     */
    fun requestPermission(permission: String, explanation: String, onGranted: () -> Unit, onDenied: () -> Unit) {
        if (shouldShowRequestPermissionRationale(permission)) {
            dialog().setMessage(explanation)
                .setPositiveButton(android.R.string.ok) { _, _ -> requestPermissionSoft(permission, onGranted, onDenied) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> onDenied() }
                .show()
        } else {
            requestPermissionSoft(permission, onGranted, onDenied)
        }
    }
}
