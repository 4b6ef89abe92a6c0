/*
 * Fetches one pet's detail using the activity's petName and the stored appkey, then binds it to
 * the activity on the UI thread.
 */
package app.pet.support

import app.network.api.ServiceFactory

import com.telderix.app.image.PetDetailActivity

import common.util.LogUtils

class ClassDetailLoader {
    suspend fun loadClassDetail(activity: PetDetailActivity) {
        try {
            val api = ServiceFactory(7).create()
            val appKey = LogUtils.getString("appkey")
            val response = api.queryPetDetail(appKey, activity.petName)
            val detail = response.result
            // Any other status, or a null result, leaves the screen unchanged.
            if (response.status == 0 && detail != null) {
                // Binding is posted through runOnUiThread because this suspend call may resume off
                // the main thread.
                activity.runOnUiThread { PetDetailActivity.bindPet(activity, detail) }
            }
        } catch (e: Exception) {
            // failures are ignored
        }
    }
}
