/*
 * Checks that with Config cleared, so no session exists, the launcher activity starts
 * LoginActivity and finishes itself.
 */
package tv.melnolia.android

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.melnolia.android.ui.login.LoginActivity
import tv.melnolia.common.util.Config

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherWithoutSessionOpensLogin() {
        Config.clear()
        val home = launch().get()

        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        assert(home.isFinishing)
    }
}
