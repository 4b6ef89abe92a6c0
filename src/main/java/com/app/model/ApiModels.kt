package com.app.model

sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    data class Error(val exception: Exception) : NetworkResult<Nothing>()
}

/** A config entry; configValue holds its JSON (for the version: versionId, versionBody, downloadUrl, mustUpdate). */
class ConfigResponse(var status: Int = 0, var configValue: String? = null)

class VersionRequest(var appSource: String? = null, var channelName: String? = null, var configKey: String? = null)

class FeedbackBean(var content: String? = null, var contact: String? = null)

/** Agreement types: 1 privacy, 2 user, 7 SDK list, 8 detailed list. */
class AgreementItem(var protocolType: Int = 0, var protocolUrl: String? = null)

class PhoneLocation(var province: String? = null, var city: String? = null, var sp: String? = null)
