package com.ny.key

import app.network.api.ServiceFactory

/** Where KeyInfro asks for the account keys: under the app's server setting, test or live service and channel as path parts. */
object KeyHost {
    @JvmStatic
    fun url(isTest: Boolean, channel: String?): String =
        ServiceFactory.baseUrl() + (if (isTest) "key/test/" else "key/live/") + "$channel/account/acc/as"
}
