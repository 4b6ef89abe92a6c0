package common.util

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.telecom.TelecomManager
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.feedback.FeedbackRepository
import app.feedback.UpdateRemoteSource

import androidx.core.app.NotificationManagerCompat
import com.telderix.glide.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import com.telderix.viewmodel.BaseViewModel
import com.telderix.viewmodel.FeedbackViewModel
import com.telderix.viewmodel.MainViewModel
import kotlin.reflect.KClass

/** The app's shared helpers: preferences, toasts, network state and log. */
object LogUtils {
    private const val PREFS = "app_prefs"
    private const val TAG = "wowfun"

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

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, "")

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    @JvmStatic
    fun showToast(text: String) {
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    // The option lists of the unit dialog
    @JvmStatic
    fun <T> toArrayList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    @JvmStatic
    fun <T> arrayToList(array: Array<T>): List<T> = array.toList()

    // Coroutine helpers
    fun scopeOf(context: CoroutineContext) = CoroutineScope(context)

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    fun cancel(job: Job) = job.cancel()

    /** The app's version name from its manifest. */
    @JvmStatic
    fun getVersionName(): String? = AppContextHolder.getContext().let {
        it.packageManager.getPackageInfo(it.packageName, 0).versionName
    }

    /** The channel the build was made for (the manifest's UMENG_CHANNEL), "" when none is set. */
    @JvmStatic
    fun getChannelName(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL") ?: ""

    /** The owner's view model of [modelClass]; without a [factory], Main- and FeedbackViewModel get their repositories. */
    @JvmStatic
    fun <T : BaseViewModel> createViewModel(owner: ViewModelStoreOwner, modelClass: KClass<T>, key: String?, factory: ViewModelProvider.Factory?): T {
        val provider = ViewModelProvider(owner, factory ?: object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(c: Class<VM>): VM =
                if (c == MainViewModel::class.java) MainViewModel(UpdateRemoteSource(FeedbackRepository())) as VM
                else if (c == FeedbackViewModel::class.java) FeedbackViewModel(FeedbackRepository()) as VM else c.newInstance()
        })
        return if (key == null) provider.get(modelClass.java) else provider.get(key, modelClass.java)
    }

    // What a call show needs
    @JvmField
    val PHONE_PERMISSIONS = arrayOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE,
        android.Manifest.permission.ANSWER_PHONE_CALLS)

    /** The app is the default phone app, which the call screen needs. */
    @JvmStatic
    fun hasCallPermission(context: Context) =
        (context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager).defaultDialerPackage == context.packageName

    @JvmStatic
    fun hasOverlayPermission(context: Context) = Settings.canDrawOverlays(context)

    @JvmStatic
    fun hasPhonePermission(context: Context) =
        PHONE_PERMISSIONS.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun hasNotificationPermission(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    fun saveProtocolUrl(key: String, url: String?) = put(key, url)

    /** A scope for calls on [service], off the main thread. */
    @JvmStatic
    fun createCall(service: Any): CoroutineScope = CoroutineScope(Dispatchers.IO)

    @JvmStatic
    fun enqueue(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit) =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    @JvmStatic
    fun hasContactsPermission(context: Context) =
        context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
}
