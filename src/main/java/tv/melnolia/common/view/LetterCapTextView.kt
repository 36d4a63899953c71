package tv.melnolia.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows its text with the first letter capitalised.
 */
class LetterCapTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        val capped = if (text.isNullOrEmpty()) text else text[0].uppercase() + text.subSequence(1, text.length)
        super.setText(capped, type)
    }
}
