/*
 * Runs the app as a command rather than checking an outcome. launch opens the launcher activity,
 * and follow replaces it with each activity it asks to start. When a user is given, the login
 * binding is filled and submitted first. The visible texts are then printed and the decor view is
 * drawn into a PNG. pending carries an intent already taken from the started-activity queue
 * between nextStartedOrNull and follow.
 */
package tv.melnolia.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.melnolia.android.databinding.ActivityLoginBinding
import tv.melnolia.android.ui.base.BaseActivity

/**
 * The start command (README): starts stubs/api, launches the app from its launcher intent,
 * follows the activities it starts, prints the texts on the screen and saves a screenshot as
 * target/start-screen.png. With -Duser=NAME -Dpassword=PASSWORD it signs in on the login screen
 * first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class Start {

    @Test
    fun start() {
        stub
        var activity: Activity = launch().get()
        activity = follow(activity)
        val user = System.getProperty("user")
        // The sign-in runs only when -Duser is set and the followed activity's binding is the
        // login binding; otherwise it is skipped silently.
        if (user != null && activity is BaseActivity<*, *>) {
            (activity.binding as? ActivityLoginBinding)?.run {
                loginUsernameField.setText(user)
                loginPasswordField.setText(System.getProperty("password").orEmpty())
                loginButton.performClick()
                // Waits up to 10 s for the login to start another activity. Taking an intent off
                // the queue removes it, so nextStartedOrNull keeps it in pending for follow.
                waitFor(10_000) { nextStartedOrNull() != null }
                activity = follow(activity)
            }
        }
        // Idles the main looper, gives background work half a second, then idles again so its
        // results reach the views before they are read.
        waitFor { true }
        Thread.sleep(500)
        waitFor { true }
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        texts(root).forEach { println("  $it") }
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix at 411x731 dp
        // at xxhdpi; NATIVE graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The relative path is resolved against the working directory; if target does not exist,
        // outputStream throws.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private var pending: android.content.Intent? = null

    private fun nextStartedOrNull() = pending ?: nextStarted().also { pending = it }

    @Suppress("UNCHECKED_CAST")
    private fun follow(from: Activity): Activity {
        var activity = from
        while (true) {
            val intent = nextStartedOrNull() ?: return activity
            pending = null
            activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        }
    }

    /**
     * Depth-first in child order, and a view that is not VISIBLE drops its whole subtree. A
     * TextView gives its text, or its hint in brackets when the text is blank: an empty field with
     * the hint Search gives "[Search]". Other leaf views give nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() } ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
