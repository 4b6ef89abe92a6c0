/*
 * Exercises checkAndRequestPermissions against an activity that lacks all-files access. An
 * explanation dialog comes first, and its confirm leads either to the system permission prompt or,
 * for request code 1, to the all-files settings screen. A denial ends in a settings tip dialog.
 * requestStorage walks one storage request through dialog, prompt and result, and returns whether
 * the callback ran.
 */
package app.storage.permission

import android.Manifest
import android.app.AppOpsManager
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.qs.callshow.wowfun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {

    /** Without all-files access, as a new install has it. */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
        ShadowEnvironment.addExternalDir("sdcard")
        // MODE_IGNORED turns all-files access off for this app's uid and package. JUnit creates a
        // new test instance per test, so each test gets a freshly built activity in this state.
        shadowOf(it.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            it.applicationInfo.uid, it.packageName, AppOpsManager.MODE_IGNORED)
    }

    /**
     * Reads from whichever dialog appeared last, so it has to be called after the dialog under
     * test is shown.
     */
    private fun text(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /** Asks for storage with request code 5, confirms the explanation and answers the system prompt. */
    private fun requestStorage(grant: Boolean): Boolean {
        var ran = false
        checkAndRequestPermissions(activity, 5, *REQUIRED_STORAGE_PERMISSIONS) { ran = true }
        assertTrue(text(R.id.tv_content).contains("存储权限"))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        // Robolectric records the request instead of showing a prompt; its code and permissions
        // are fed back as the answer.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(REQUIRED_STORAGE_PERMISSIONS.toList(), request.requestedPermissions.toList())
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same result, so a grant here is all or nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        // Idles so that anything the result handler posts runs before ran is read.
        ShadowLooper.idleMainLooper()
        return ran
    }

    @Test
    fun grantedStorageRunsTheCallback() {
        assertTrue(requestStorage(grant = true))
    }

    @Test
    fun deniedStorageShowsTheSettingsTip() {
        assertFalse(requestStorage(grant = false))
        assertEquals("无法使用存储权限", text(R.id.permission_tip_wm_title))
        assertTrue(text(R.id.permission_tip_wm_content).contains("【存储】"))
    }

    @Test
    fun heldPermissionsRunTheCallbackAtOnce() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var ran = false
        // The permission is already held, so the callback runs synchronously, with no dialog.
        checkAndRequestPermissions(activity, 2, Manifest.permission.CAMERA) { ran = true }
        assertTrue(ran)
        // Without a callback there is nothing to run.
        checkAndRequestPermissions(activity, 2, Manifest.permission.CAMERA, callback = null)
    }

    @Test
    fun requestCodeOneWithoutAllFilesAccessOpensItsSettingsScreen() {
        var ran = false
        checkAndRequestPermissions(activity, 1, *REQUIRED_STORAGE_PERMISSIONS) { ran = true }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        // With code 1 the confirm starts the settings screen for result 1001 instead of a runtime
        // prompt.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, started.intent.action)
        assertEquals(1001, started.requestCode)
        // The callback stays unrun while the settings screen is open.
        assertFalse(ran)
    }
}
