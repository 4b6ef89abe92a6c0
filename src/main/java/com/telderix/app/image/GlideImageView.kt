package com.telderix.app.image

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation

/** An image view that loads its picture from a URL with Glide, with placeholder, error image and transformation. */
open class GlideImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var transformation: Transformation<Bitmap>? = null
    private var defaultRes = 0
    private var errorRes = 0

    fun setTransformation(transformation: Transformation<Bitmap>) {
        this.transformation = transformation
    }

    fun setDefaultImageResource(resId: Int) {
        defaultRes = resId
        setImageResource(resId)
    }

    fun setErrorImageResource(resId: Int) {
        errorRes = resId
    }

    /** Loads [url] decoded at [sizePx] square. */
    fun loadImageSized(url: String?, sizePx: Int) {
        val request = Glide.with(this).load(url).override(sizePx).placeholder(defaultRes).error(errorRes)
        (transformation?.let { request.transform(it) } ?: request).into(this)
    }
}

class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GlideImageView(context, attrs)
