package common.util

import android.content.Context
import android.content.SharedPreferences
import com.telderix.glide.AppContextHolder

/** The app's shared helpers: preferences, toasts, network state and log. */
object LogUtils {
    private const val PREFS = "app_prefs"

    private val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }
}
