package app.pet.support

import app.network.api.ApiClient

import com.telderix.app.image.PetDetailActivity as ClassDetailPage

import common.util.LogUtils

class ClassDetailLoader {
    suspend fun loadClassDetail(pet: ClassDetailPage) {
        // Any exception, including network errors, is swallowed, so callers never see a failure.
        try {
            val api = ApiClient(7).createService()
            val appKey = LogUtils.getString("appkey")
            val response = api.queryPetDetail(appKey, pet.petName)
            val detail = response.result
            // Binds only on status 0 with a result; otherwise the page stays unchanged.
            if (response.status == 0 && detail != null) {
                pet.runOnUiThread { ClassDetailPage.bindPet(pet, detail) }
            }
        } catch (e: Exception) {
            // failures are ignored
        }
    }
}
