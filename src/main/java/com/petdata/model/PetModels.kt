package com.petdata.model

/** The pet service's answer: status 0 is success. */
class PetResponse<T>(val status: Int = -1, val msg: String? = null, val result: T? = null)

class PetListResult(val page: Int = 0, val total: Int = 0, val list: List<PetData>? = null)

class PetData(var name: String? = null, var pic: String? = null)

class ResultPet(
    var name: String = "",
    var pic: String = "",
    var nation: String = "",
    var life: String = "",
    var price: String = "",
    var sticky: Float = 0f,
    var beauty: Float = 0f,
    var shout: Float = 0f,
    var odour: Float = 0f,
    var friendly: Float = 0f,
    var saliva: Float = 0f,
    var lint: Float = 0f,
    var active: Float = 0f,
    var message: String = "",
    var feed: String = "",
    val relative: String? = null,
    var pick: String = ""
)
