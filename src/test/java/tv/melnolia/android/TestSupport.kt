package tv.melnolia.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tv.melnolia.common.util.Config
import tv.melnolia.stub.ApiStub

/**
 * The back-end stand-in, started once for all tests.
 */
val stub: ApiStub by lazy { ApiStub().start() }

/**
 * Runs the main looper until [condition] holds, while background work goes on; fails after
 * [timeoutMs].
 */
fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/**
 * Starts the launcher activity the way Android starts it: through the MAIN/LAUNCHER intent the
 * manifest declares.
 */
@Suppress("UNCHECKED_CAST")
fun launch(): ActivityController<Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
}

/**
 * The activity the app asked Android to start last, or null.
 */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/**
 * Logs in through the app's own login request, the way LoginPresenter does.
 */
fun logIn(username: String = "demo", password: String = "demo1234") {
    stub
    val response = MyApplication.component.apiServices().login(username, password, "test").blockingGet()
    Config.token = response.token
    Config.subscriberId = response.subscriberId
    Config.peoplemeterUrl = response.peoplemeterUrl
    Config.epgHoursBack = response.epgHoursBack
    Config.epgHoursForward = response.epgHoursForward
}

/**
 * Runs [block] off the main thread, as the app reads its database.
 */
fun <T> background(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(block).get()

/**
 * Starts the app with a session: Home opens.
 */
fun startHome(): tv.melnolia.android.ui.home.HomeActivity {
    Config.clear()
    logIn()
    return (launch().get() as tv.melnolia.android.ui.home.HomeActivity).also { waitFor { true } }
}
