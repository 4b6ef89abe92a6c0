package common.util

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import com.telderix.glide.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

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

    // Network area
    @JvmStatic
    fun showToast(msg: String?) {
        Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}
