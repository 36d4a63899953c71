/*
 * Login screen, with a LoginPresenter attached through the RequiresPresenter annotation and its
 * views reached through ActivityLoginBinding. The error methods mark the username or password
 * layout and move the soft keyboard to that field, while resetErrors clears both layouts and hides
 * the keyboard. While the keyboard is open, the top background and image are hidden, and they come
 * back when it closes. Each resume reapplies the input fields' padding. Other code opens the
 * screen through start.
 */
package tv.melnolia.android.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import nucleus5.factory.RequiresPresenter
import tv.melnolia.android.R
import tv.melnolia.android.databinding.ActivityLoginBinding
import tv.melnolia.android.ui.base.BaseActivity
import tv.melnolia.common.util.hideKeyboard
import tv.melnolia.common.util.showKeyboard
import tv.melnolia.common.util.toPx

@RequiresPresenter(LoginPresenter::class)
class LoginActivity : BaseActivity<LoginPresenter, ActivityLoginBinding>() {

  /**
   * Picture-in-picture does nothing on this screen.
   */
  override fun goToPipMode() {}

  override val FIREBASE_SCREEN_NAME = "login"

  override fun onCreateLayout() = R.layout.activity_login

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The listener is bound to this activity and toggles both top views together on every keyboard
    // open or close.
    KeyboardVisibilityEvent.setEventListener(this) { isOpen ->
      if (isOpen) {
        binding.loginTopBg.visibility = View.GONE
        binding.loginTopIv.visibility = View.GONE
      } else {
        binding.loginTopBg.visibility = View.VISIBLE
        binding.loginTopIv.visibility = View.VISIBLE
      }
    }

    // Without this movement method, links in the subtitle text would not respond to taps.
    binding.loginSubtitle.movementMethod = LinkMovementMethod.getInstance()
  }

  override fun onResume() {
    super.onResume()
    fixEditTextPadding()
  }

  /**
   * Setting isErrorEnabled before error lets the layout show the message.
   */
  fun setUserNameError() {
    binding.loginUsernameLayout.isErrorEnabled = true
    binding.loginUsernameLayout.error = getString(R.string.error_username)
    showKeyboard(binding.loginUsernameField)
  }

  fun setPasswordError() {
    binding.loginPasswordLayout.isErrorEnabled = true
    binding.loginPasswordLayout.error = getString(R.string.error_password)
    showKeyboard(binding.loginPasswordField)
  }

  fun resetErrors() {
    binding.loginUsernameLayout.error = null
    binding.loginUsernameLayout.isErrorEnabled = false
    binding.loginPasswordLayout.error = null
    binding.loginPasswordLayout.isErrorEnabled = false
    // This no-argument call goes to the imported hideKeyboard helper, not the View-taking method
    // below.
    hideKeyboard()
  }

  fun hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
  }

  /**
   * Each post runs after the field's pending layout pass, so the padding set here is not
   * overridden by it. The top padding is forced to 0, left and right are kept, and 15 is converted
   * with toPx for the bottom.
   */
  fun fixEditTextPadding() {
    binding.loginUsernameField.post {
      binding.loginUsernameField.setPadding(
        binding.loginUsernameField.paddingLeft,
        0,
        binding.loginUsernameField.paddingRight,
        15.toPx(resources).toInt()
      )
    }
    binding.loginPasswordField.post {
      binding.loginPasswordField.setPadding(
        binding.loginPasswordField.paddingLeft,
        0,
        binding.loginPasswordField.paddingRight,
        15.toPx(resources).toInt()
      )
    }
  }

  companion object {
    fun start(context: Context) {
      val intent = Intent(context, LoginActivity::class.java)
      // NEW_TASK allows starting from a non-activity context. CLEAR_TOP finishes any activities
      // above an existing LoginActivity in the task.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
      context.startActivity(intent)
    }
  }
}
