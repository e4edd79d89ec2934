/*
 * Tests a storage-read PermissionRequest against Robolectric's shadows. request() returns a status
 * and starts the system dialog only when the permission is missing and no rationale is due.
 * handleResult() turns a request code and a grant array into an int. requestOnly() starts the
 * dialog even when the permission is held.
 */
package app.permission

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import app.permission.result.PermissionStatus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The handleResult cases match against request code 7, and any other code, such as 8, gives
     * -1.
     */
    private val request = PermissionRequest.Builder(READ_EXTERNAL_STORAGE).setRequestCode(7).build()

    @After
    fun tearDown() = stopKoin()

    private fun lastRequest() = shadowOf(activity).lastRequestedPermission

    @Test
    fun requestStartsTheSystemRequestUntilThePermissionIsHeld() {
        assertEquals(PermissionStatus.PERMISSION_DENIED, request.request(activity).value)
        assertEquals(7, lastRequest().requestCode)
        assertArrayEquals(arrayOf(READ_EXTERNAL_STORAGE), lastRequest().requestedPermissions)

        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE)
        // The fresh activity's shadow has no recorded request yet, so the null check shows that a
        // held permission starts no dialog.
        val fresh = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(PermissionStatus.PERMISSION_GRANTED, request.request(fresh).value)
        assertNull(shadowOf(fresh).lastRequestedPermission)
    }

    @Test
    fun requestOffersARationaleInsteadOfAskingAgain() {
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        assertEquals(PermissionStatus.PERMISSION_RATIONALE, request.request(activity).value)
        assertNull(lastRequest())
    }

    @Test
    fun handleResultMapsTheGrantResults() {
        // For code 7, a granted entry gives 1, and a denied entry or an empty array gives 0. Once
        // a rationale is due, a denial gives 2.
        assertEquals(1, request.handleResult(activity, 7, intArrayOf(PERMISSION_GRANTED)).value)
        assertEquals(0, request.handleResult(activity, 7, intArrayOf(PERMISSION_DENIED)).value)
        assertEquals(0, request.handleResult(activity, 7, intArrayOf()).value)
        assertEquals(-1, request.handleResult(activity, 8, intArrayOf(PERMISSION_GRANTED)).value)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true)
        assertEquals(2, request.handleResult(activity, 7, intArrayOf(PERMISSION_DENIED)).value)
    }

    @Test
    fun requestOnlyAsksEvenWhenThePermissionIsHeld() {
        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE)
        request.requestOnly(activity)
        assertEquals(7, lastRequest().requestCode)
    }
}
