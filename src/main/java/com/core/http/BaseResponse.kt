package com.core.http

/** The app-config, video and location services' answer: code 200 is success. */
class BaseResponse<T>(val code: Int = 0, val message: String? = null, val data: T? = null)
