// Stand-in for Umeng's debug log helper (com.umeng.commonsdk.debug), which is not served: sends
// nothing and hands the URL back as given.
package com.umeng.commonsdk.debug

object UMLogUtils {
    @JvmStatic
    fun makeUrl(url: String?): String = url.orEmpty()
}
