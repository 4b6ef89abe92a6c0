// Stand-in for Umeng analytics (com.umeng.analytics), which is not served: records the events it is
// given in memory and sends nothing.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    @JvmField
    val events = mutableListOf<String>()

    @JvmStatic
    fun init(context: Context) {
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        events.add(eventId)
    }
}
