package com.textspan.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a text piece by piece: set [text] (and optionally [color] and a click span), then
 * [applyLast] appends that piece to [builder] and starts a new one.
 */
class SpanBuilder(var textView: TextView?) {
    val builder = SpannableStringBuilder()
    var isCreated = false
    var type = 0
    var text: CharSequence? = null
    var color: Int? = null
    private var clickSpan: ClickableSpan? = null

    fun setClickSpan(span: ClickableSpan) {
        clickSpan = span
        textView?.movementMethod = LinkMovementMethod.getInstance()
    }

    fun applyLast() {
        val piece = text
        if (!piece.isNullOrEmpty()) {
            val start = builder.length
            builder.append(piece)
            color?.let { builder.setSpan(ForegroundColorSpan(it), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            clickSpan?.let { builder.setSpan(it, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        type = 0
        text = null
        color = null
        clickSpan = null
    }
}
