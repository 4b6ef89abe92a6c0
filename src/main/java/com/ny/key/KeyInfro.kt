/*
 * Fetches account keys from a remote endpoint on a new background thread by posting the app source
 * as JSON to the address from KeyHost.url. A 200 response's data field is decrypted with
 * AesDecryptor into a JSON array, and each entry's atype picks which AccountCallBack method gets
 * its keys. Any exception on that path is logged and reported through error(). Every callback runs
 * on the worker thread, not the main thread.
 */
package com.ny.key

import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.crypto.AesDecryptor

object KeyInfro {

    @JvmStatic
    fun getAcccount(
        appSource: String,
        isTest: Boolean,
        channel: String? = "sampleservice",
        callback: AccountCallBack? = null
    ) {
        // Each call makes its own thread and client, so the method returns before any callback
        // fires.
        val thread = Thread(Runnable {
            try {
                val url = KeyHost.url(isTest, channel)
                val paramObject = JSONObject()
                paramObject.put("appSource", appSource);
                val mOkHttpClient = OkHttpClient()
                val requestBuilder = Request.Builder()
                requestBuilder.addHeader("Content-Type", "application/json")
                requestBuilder.url(url)
                requestBuilder.post(paramObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                val call = mOkHttpClient.newCall(requestBuilder.build())
                val response = call.execute()
                // Only a 200 response is handled. Any other code ends the thread without calling
                // any callback, once the response is closed below.
                if (response.code == 200) {
                    val body = response.body
                    // A missing body, a missing data field, a failed decryption or malformed JSON
                    // all throw here or below and land in the catch block.
                    val jsonObject = JSONObject(body!!.string())
                    val data = jsonObject.getString("data")
                    val decrypt = AesDecryptor.decrypt(data)
                    val jsonArray = JSONArray(decrypt)

                    for (i in 0 until jsonArray.length()) {
                        val `object` = jsonArray.getJSONObject(i)
                        val atype = `object`.getString("atype")
                        // Entries whose atype matches none of these four strings are skipped
                        // silently. A matching entry that lacks its keys throws, after earlier
                        // entries have already been delivered.
                        when (atype) {
                            "1" -> callback?.zijieInfro(
                                `object`.getString("ak"),
                                `object`.getString("sk")
                            )

                            "2" -> callback?.baiduInfro(
                                `object`.getString("ak"),
                                `object`.getString("sk")
                            )

                            "3" -> callback?.callshowInfro(`object`.getString("appKey"))

                            "4" -> callback?.jishuInfro(`object`.getString("appKey"))
                        }
                    }
                }
                response.close()
            } catch (e: java.lang.Exception) {
                Log.e("dst:", "request error ${e.message}")
                // After a failure this is the only signal the caller gets, and it arrives on the
                // worker thread.
                callback?.error()
            }
        })
        thread.start()
    }
}
