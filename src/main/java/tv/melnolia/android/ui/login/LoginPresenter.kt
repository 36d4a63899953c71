/*
 * Checks the login form, sends the user name and password to the server off the main thread, and
 * on success copies the session and feature settings from the response into Config before opening
 * Home and closing this screen. A failure clears the loading flag and shows one snackbar. The
 * credentials message is used only for the HTTP code in Constants.HTTP_CODE_INVALID_CRED, and the
 * network message for every other error. The inner ViewModel holds the two form fields that
 * onLoginClick reads, and it reports connectivity from NetworkState.
 */
package tv.melnolia.android.ui.login

import androidx.databinding.ObservableField
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import tv.melnolia.android.R
import tv.melnolia.android.ui.base.BasePresenter
import tv.melnolia.android.ui.base.LoadingViewModel
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.data.network.LoginResponse
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants
import tv.melnolia.common.util.NetworkState

class LoginPresenter : BasePresenter<LoginActivity, Any, LoginPresenter.ViewModel>() {

    @Inject
    lateinit var apiServices: ApiServices

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var networkState: NetworkState

    override fun onCreateViewModel() = ViewModel()

    /**
     * An empty field shows its error and sends nothing; otherwise the server checks the pair.
     */
    fun onLoginClick() {
        // The user name is trimmed, so a name of spaces counts as empty and a null field becomes
        // "". The password is not trimmed, so it is sent exactly as typed.
        val userName = viewModel.userName.get().orEmpty().trim()
        val password = viewModel.password.get().orEmpty()
        // The user name is checked first, so a click with both fields empty shows only the user
        // name error.
        when {
            userName.isEmpty() -> withView { setUserNameError() }
            password.isEmpty() -> withView { setPasswordError() }
            else -> {
                // Old field errors are cleared before the request, so a failed login shows only
                // the snackbar.
                withView { resetErrors() }
                // Loading turns on before the subscription starts, and each of the two callbacks
                // turns it off again.
                viewModel.loading = true
                // The request runs on the io scheduler and its result comes back on the main
                // thread, because both callbacks touch the view and the view model.
                attach(apiServices.login(userName, password, Constants.DEVICE_TYPE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::onLoggedIn, ::onLoginFailed))
            }
        }
    }

    private fun onLoggedIn(response: LoginResponse) {
        // Every setting is written before HomeActivity starts, so it is in place for the next
        // screen.
        config.token = response.token
        config.subscriberId = response.subscriberId
        config.peoplemeterUrl = response.peoplemeterUrl
        config.imageServer = response.imageServer
        config.streamThumbnailerUrl = response.streamThumbnailerUrl
        config.streamThumbnailerUrlLatestSuffix = response.streamThumbnailerUrlLatestSuffix
        config.streamThumbnailerUrlNearestSuffix = response.streamThumbnailerUrlNearestSuffix
        config.catchupLength = response.catchupLength
        config.epgHoursBack = response.epgHoursBack
        config.epgHoursForward = response.epgHoursForward
        config.pvrEnabled = response.pvrEnabled
        config.pvrTotalMinutes = response.pvrTotalMinutes
        config.periodicPvrEnabled = response.periodicPvrEnabled
        config.favoriteShowEnabled = response.favoriteShowEnabled
        config.isFeatureDashboardEnabled = response.featureDashboard
        config.isFeatureEpgEnabled = response.featureEpg
        config.isFeaturePvrsEnabled = response.featurePvrs
        config.isFeatureSearchEnabled = response.featureSearch
        config.isFeatureChannelGroupsEnabled = response.featureChannelGroups
        viewModel.loading = false
        withView {
            HomeActivity.start(this)
            // Finishing removes the login screen from the back stack, so Back from Home does not
            // return here.
            finish()
        }
    }

    private fun onLoginFailed(error: Throwable) {
        viewModel.loading = false
        // The safe cast gives null for any error that is not an HttpException, such as a
        // connection failure, and null never equals the code, so the network message is shown.
        val message = if ((error as? HttpException)?.code() == Constants.HTTP_CODE_INVALID_CRED) {
            R.string.error_credentials
        } else {
            R.string.error_network
        }
        withView { snackbar(message) }
    }

    /**
     * The class is inner so it can reach the injected networkState. isInternetConnected is a
     * getter, so each read asks NetworkState again.
     */
    inner class ViewModel : LoadingViewModel() {
        val userName = ObservableField("")
        val password = ObservableField("")
        val isInternetConnected get() = networkState.isConnected
    }
}
