package app.util.prefs

import android.content.Context
import android.content.SharedPreferences
import com.telderix.glide.AppContextHolder

/** A named preferences file; the default one is the file the app's other settings live in. */
class PrefsStore private constructor(name: String) {

    val prefs: SharedPreferences =
        AppContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        private const val DEFAULT = "app_prefs"

        @JvmStatic
        fun getInstance(name: String = DEFAULT) = PrefsStore(name)
    }
}
