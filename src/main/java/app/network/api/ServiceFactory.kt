package app.network.api

import com.qs.callshow.wowfun.R
import com.telderix.glide.AppContextHolder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's one network entry. [kind] names the service (2 app config, 4 videos, 5 phone
 * location, 7 pets); its calls go to the address of the setting `api_base_url` followed by the
 * kind, e.g. `.../4/video/list`.
 */
class ServiceFactory(private val kind: Int) {

    fun create(): ApiService = Retrofit.Builder()
        .baseUrl("${baseUrl()}$kind/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    companion object {
        private val client by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        }

        @JvmStatic
        fun baseUrl(): String = AppContextHolder.getContext().getString(R.string.api_base_url)

        /** The app-config service (agreements, feedback, version). */
        @JvmStatic
        fun getService(): ApiService = ServiceFactory(2).create()
    }
}
