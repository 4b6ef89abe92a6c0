/*
 * Stores lists as Gson JSON strings under a caller's key in the bill_cache preferences, and reads
 * them back as DailyBill lists. Every read goes through load, so all getters give a newly parsed
 * list for a key, or null when nothing is stored. One shared instance is reached through instance,
 * getInstance or Holder.
 */
package app.bill.ui.home.cache

import android.content.Context
import app.bill.ui.home.bean.DailyBill
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telderix.glide.AppContextHolder

/**
 * The stored bill book: lists of months ([DailyBill]) kept as JSON under a key in the app's
 * preferences, so they outlive the process.
 */
class BillCache private constructor() {

    private val prefs
        get() = AppContextHolder.getContext().getSharedPreferences("bill_cache", Context.MODE_PRIVATE)

    fun getList(key: String): MutableList<DailyBill>? = load(key)

    private fun load(key: String): MutableList<DailyBill>? {
        val json = prefs.getString(key, null) ?: return null
        // Parsed anew on each call, so changes to a returned list are not stored until putList is
        // called.
        return Gson().fromJson(json, object : TypeToken<ArrayList<DailyBill>>() {}.type)
    }

    /**
     * The cast is unchecked: the elements are DailyBill objects whatever T the caller names.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmName("getTypedList")
    fun <T> getList(key: String): MutableList<T>? = load(key) as MutableList<T>?

    fun get(key: String) = load(key)

    fun getAsList(key: String) = load(key)

    /**
     * Serializes any list as given. apply updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    fun putList(key: String, list: List<*>) {
        prefs.edit().putString(key, Gson().toJson(list)).apply()
    }

    fun put(key: String, list: List<*>) = putList(key, list)

    object Holder {
        fun getInstance() = instance
    }

    companion object {
        @JvmField
        val instance = BillCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
