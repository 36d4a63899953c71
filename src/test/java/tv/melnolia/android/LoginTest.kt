/*
 * Drives the login activity against the stub server. Cases are correct credentials, empty fields,
 * a wrong password, a logout answer to an API call and the landscape layout. setUp reads stub,
 * then clears Config, then builds and sets up a fresh LoginActivity for each test.
 */
package tv.melnolia.android

import android.view.View
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig
import tv.melnolia.android.databinding.ActivityLoginBindingLandImpl
import tv.melnolia.android.ui.home.HomeActivity
import tv.melnolia.android.ui.login.LoginActivity
import tv.melnolia.common.util.Config

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        stub
        Config.clear()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    private fun signIn(user: String, password: String) {
        activity.binding.loginUsernameField.setText(user)
        activity.binding.loginPasswordField.setText(password)
        activity.binding.loginButton.performClick()
    }

    @Test
    fun rightCredentialsStoreTheSessionAndOpenHome() {
        signIn("demo", "demo1234")

        waitFor { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, nextStarted()?.component?.className)
        assertTrue(Config.isUserLoggedIn)
        // A successful login leaves the user logged in, with subscriber id 1001 stored in Config.
        assertEquals(1001, Config.subscriberId)
    }

    @Test
    fun emptyFieldsShowTheirErrorAndSendNothing() {
        // Counts login requests so far, with a missing key counted as 0; both empty-field attempts
        // must leave this count unchanged and loading false.
        val logins = stub.requests["login"]?.get() ?: 0

        signIn("", "demo1234")
        waitFor { true }
        assertEquals(activity.getString(R.string.error_username), activity.binding.loginUsernameLayout.error)

        signIn("demo", "")
        waitFor { true }
        assertEquals(activity.getString(R.string.error_password), activity.binding.loginPasswordLayout.error)
        assertEquals(logins, stub.requests["login"]?.get() ?: 0)
        assertFalse(activity.presenter.viewModel.loading)
    }

    @Test
    fun wrongPasswordShowsTheMessageAndStays() {
        signIn("demo", "wrong")

        waitFor { !activity.presenter.viewModel.loading }
        // The snackbar's text view is found in the window's decor view by its Material id and must
        // show the credentials error.
        val text = activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as android.widget.TextView
        assertEquals(activity.getString(R.string.error_credentials), text.text.toString())
        assertFalse(activity.isFinishing)
        assertFalse(Config.isUserLoggedIn)
        // A failed login leaves the button enabled for another try.
        assertTrue(activity.binding.loginButton.isEnabled)
    }

    @Test
    fun aLogoutAnswerEndsTheSession() {
        // With the token set to "expired", the channel call below must end the session and start
        // LoginActivity. onErrorReturnItem stops blockingGet from throwing, so the test reaches
        // those checks.
        Config.token = "expired"

        MyApplication.component.apiServices().getChannels(Config.token).onErrorReturnItem(emptyList()).blockingGet()

        assertFalse(Config.isUserLoggedIn)
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    @RoboConfig(qualifiers = "land")
    fun landscapeUsesTheLandscapeLayout() {
        // The land qualifier makes the generated landscape binding class the one in use.
        assertTrue(activity.binding is ActivityLoginBindingLandImpl)
        assertNull(activity.binding.loginUsernameLayout.error)
    }
}
