/*
 * Downloads the agreement list and stores the URL of each known protocol type through LogUtils
 * under a fixed key. These are the same keys the dialog's link spans pass as the url extra.
 * AgreementListFetcher wraps the fetch as a suspend lambda that a coroutine launcher can call
 * directly, and it ignores the scope argument.
 */
package app.privacy.ui

import app.network.api.ServiceFactory
import common.util.LogUtils
import kotlinx.coroutines.CoroutineScope

/** The splash's coroutine body: fetches and saves the agreement list. */
class AgreementListFetcher : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchAgreementList()
}

internal suspend fun fetchAgreementList() {
    try {
        val api = ServiceFactory(2).create()
        val response = api.getAgreementList()
        // Only a 200 code with a non-null list is used. Any other response, or any exception,
        // leaves stored URLs untouched.
        if (response.code == 200 && response.data != null) {
            for (item in response.data) {
                // Types 1, 2, 7 and 8 map to four keys. Null items and other types are skipped.
                item?.let {
                    if (it.protocolType == 1) {
                        LogUtils.saveProtocolUrl("privacy_agreement", it.protocolUrl)
                    }
                }
                item?.let {
                    if (it.protocolType == 2) {
                        LogUtils.saveProtocolUrl("user_agreement", it.protocolUrl)
                    }
                }
                item?.let {
                    if (it.protocolType == 7) {
                        LogUtils.saveProtocolUrl("sdk_list_agreement", it.protocolUrl)
                    }
                }
                item?.let {
                    if (it.protocolType == 8) {
                        LogUtils.saveProtocolUrl("detailed_list_agreement", it.protocolUrl)
                    }
                }
            }
        }
    } catch (_: Exception) {
    }
}
