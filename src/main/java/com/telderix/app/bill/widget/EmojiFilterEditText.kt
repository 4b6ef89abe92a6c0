package com.telderix.app.bill.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A text field that drops emoji from what is typed or pasted. */
class EmojiFilterEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        filters = filters + InputFilter { source, start, end, _, _, _ ->
            val kept = source.subSequence(start, end).codePoints()
                .filter { it < 0x1F000 && it !in 0x2600..0x27BF }
                .toArray()
            if (kept.size == Character.codePointCount(source, start, end)) null else String(kept, 0, kept.size)
        }
    }
}
