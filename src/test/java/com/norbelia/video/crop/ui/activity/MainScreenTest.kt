/*
 * Exercises the main screen's entries under Robolectric. The launcher reaches the main screen
 * through the splash screen. Album entries go through permission checks and the gallery to the
 * trim screen with a chosen tab, and VIP entries pick only once billing reports paid. Tool entries
 * open the toolbox with a mode extra, and denied permissions toast, with the gallery case also
 * opening the app's settings page. Each test builds a fresh main activity through clickOnMain,
 * which idles the main looper so that posted work has run before the checks.
 */
package com.norbelia.video.crop.ui.activity

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norbelia.total.billing.BillingStandIn
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.video.crop.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class MainScreenTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Resets billing to unpaid after every test, so a paid state set in one test cannot leak into
     * the next.
     */
    @After
    fun unpaid() = BillingStandIn.setForTest(false, 0)

    private fun clickOnMain(id: Int): MainActivityVC {
        val main = Robolectric.buildActivity(MainActivityVC::class.java).setup().get()
        main.findViewById<View>(id).performClick()
        // Idling runs what the click posted to the main thread, such as a rationale dialog or a
        // started activity, before callers inspect the activity.
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun launcherIntentReachesMainScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Advances the main looper's clock by 10 s so that any delayed start from the splash
        // screen has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivityVC::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivityVC::class.java, next).setup().get()
        assertEquals(app.getString(R.string.main_album), main.findViewById<TextView>(R.id.tv_album).text)
    }

    /** Clicks [id] on the main screen and picks [video] in the gallery it opens; null when none opens. */
    private fun pickThroughGallery(id: Int, video: File): Intent? {
        val main = clickOnMain(id)
        // Returns null when the click started no activity for result, as when the VIP gate blocks
        // it; this is what lets the VIP test assert null.
        val gallery = shadowOf(main).nextStartedActivityForResult?.intent ?: return null
        assertEquals(MaterialGalleryActivity::class.java.name, gallery.component!!.className)
        // The gallery result is a list under Gallery.KEY_RESULT holding one ScanEntity built from
        // the file's path and name.
        val picks = arrayListOf(ScanEntity(1, video.path, video.name, 5000))
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().putExtra(Gallery.KEY_RESULT, picks))
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Returns the same file on each call, rewritten, so comparing absolutePath against a second
     * video() call holds.
     */
    private fun video() = File(app.filesDir, "pick.mp4").apply { writeText("video") }

    @Test
    fun albumPickReachesTrimScreenOnTrimTab() {
        shadowOf(app).grantPermissions(READ_MEDIA_VIDEO)
        val trim = pickThroughGallery(R.id.tv_album, video())!!
        assertEquals(TrimVideoActivityVC::class.java.name, trim.component!!.className)
        assertEquals(video().absolutePath, trim.getStringExtra("videoPath"))
        // The plain album entry expects tab 0; in the VIP test, the VIP album entry expects 1 and
        // the VIP material entry expects 0.
        assertEquals(0, trim.getIntExtra("defaultTab", -1))
    }

    @Test
    fun vipAlbumAndMaterialEntriesPickOnlyWhenPaid() {
        shadowOf(app).grantPermissions(READ_MEDIA_VIDEO)
        // While unpaid, the VIP album entry must start no gallery at all.
        assertNull(pickThroughGallery(R.id.tv_album_vip, video()))
        BillingStandIn.setForTest(true, 0)
        assertEquals(1, pickThroughGallery(R.id.tv_album_vip, video())!!.getIntExtra("defaultTab", -1))
        assertEquals(0, pickThroughGallery(R.id.tv_material_vip, video())!!.getIntExtra("defaultTab", -1))
    }

    @Test
    fun cameraEntryStartsCameraScreenWithPermissions() {
        shadowOf(app).grantPermissions(CAMERA, READ_MEDIA_VIDEO)
        val started = shadowOf(clickOnMain(R.id.tv_camera)).nextStartedActivity
        assertEquals(VideoCameraActivityVC::class.java.name, started.component!!.className)
    }

    @Test
    fun toolEntriesOpenToolboxInTheirMode() {
        // Each entry gets its own fresh main activity, so the started intent that is read belongs
        // only to that click.
        mapOf(R.id.tv_audio_extract to "AUDIO_EXTRACT", R.id.tv_mute_video to "MUTE_VIDEO",
            R.id.tv_rotate_video to "ROTATE_VIDEO", R.id.tv_compress_video to "COMPRESS_VIDEO",
            R.id.tv_video_speed to "VIDEO_SPEED", R.id.tv_video_reverse to "VIDEO_REVERSE",
            R.id.tv_video_material to "VIDEO_MATERIAL").forEach { (id, mode) ->
            val started = shadowOf(clickOnMain(id)).nextStartedActivity
            assertEquals(VideoToolboxActivityVC::class.java.name, started.component!!.className)
            assertEquals(mode, started.getStringExtra("EXTRA_TOOL_MODE"))
        }
    }

    /** Clicks [id], accepts the rationale showing [description], and denies what is then asked. */
    private fun denyOnMain(id: Int, description: Int): MainActivityVC {
        val main = clickOnMain(id)
        val rationale = ShadowAlertDialog.getLatestAlertDialog()
        // The rationale dialog shows before any permission request; only accepting it leads to the
        // request read below.
        assertEquals(app.getString(description), shadowOf(rationale).message)
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(main).lastRequestedPermission
        // Answers the last request directly, with PERMISSION_DENIED for every permission asked,
        // because Robolectric shows no system permission dialog.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        return main
    }

    @Test
    fun deniedGalleryPermissionToastsAndOpensAppSettings() {
        val settings = shadowOf(denyOnMain(R.id.tv_album, R.string.gallery_permission_desc)).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent must point at this app through a package: URI.
        assertEquals("package:${app.packageName}", settings.dataString)
    }

    @Test
    fun deniedCameraPermissionOnlyToasts() {
        val main = shadowOf(denyOnMain(R.id.tv_camera, R.string.camera_permission_desc))
        // Drains every started intent, so the check covers all starts and not only the first one.
        val started = generateSequence { main.nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(VideoCameraActivityVC::class.java.name in started)
    }
}
