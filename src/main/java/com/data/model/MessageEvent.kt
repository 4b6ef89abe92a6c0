package com.data.model

/** An EventBus message between screens: "setCallPhone" when the call show changes, "pickUp", "hangUp". */
class MessageEvent(val message: String?) {
    companion object {
        @JvmStatic
        fun getInstance(message: String?) = MessageEvent(message)
    }
}
