/*
 * Exposes the library item's look as Kotlin properties. Each accessor is renamed with @JvmName to
 * background(), text() and so on, so the Java-visible names do not clash with the inherited
 * getX/setX methods they call.
 */
package app.swipe.menu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/** A swipe-menu button whose look is set through properties. */
class SwipeMenuItem(context: Context?) : com.yanzhenjie.recyclerview.SwipeMenuItem(context) {
    var background: Drawable?
        @JvmName("background") get() = getBackground()
        @JvmName("background") set(value) { setBackground(value) }
    var text: String?
        @JvmName("text") get() = getText()
        @JvmName("text") set(value) { setText(value) }
    var titleColor: ColorStateList?
        @JvmName("titleColor") get() = getTitleColor()
        /**
         * Only the list's default colour is kept. A null value throws at the !!.
         */
        @JvmName("titleColor") set(value) { setTextColor(value!!.defaultColor) }
    var width: Int
        @JvmName("width") get() = getWidth()
        @JvmName("width") set(value) { setWidth(value) }
    var height: Int
        @JvmName("height") get() = getHeight()
        @JvmName("height") set(value) { setHeight(value) }
}
