package com.ny.key

/**
 * Receives the account keys that KeyInfro fetches, one call per entry of the service's answer, on
 * KeyInfro's worker thread; error() when the request or its answer fails.
 */
abstract class AccountCallBack {
    abstract fun zijieInfro(appid: String?, token: String?)
    abstract fun jishuInfro(appkey: String?)
    abstract fun baiduInfro(ak: String?, sk: String?)
    abstract fun callshowInfro(key: String?)
    open fun error() {}
}
