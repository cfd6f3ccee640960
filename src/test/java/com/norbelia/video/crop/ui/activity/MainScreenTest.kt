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

    @After
    fun unpaid() = BillingStandIn.setForTest(false, 0)

    private fun clickOnMain(id: Int): MainActivityVC {
        val main = Robolectric.buildActivity(MainActivityVC::class.java).setup().get()
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun launcherIntentReachesMainScreen() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivityVC::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivityVC::class.java, next).setup().get()
        assertEquals(app.getString(R.string.main_album), main.findViewById<TextView>(R.id.tv_album).text)
    }

    /** Clicks [id] on the main screen and picks [video] in the gallery it opens; null when none opens. */
    private fun pickThroughGallery(id: Int, video: File): Intent? {
        val main = clickOnMain(id)
        val gallery = shadowOf(main).nextStartedActivityForResult?.intent ?: return null
        assertEquals(MaterialGalleryActivity::class.java.name, gallery.component!!.className)
        val picks = arrayListOf(ScanEntity(1, video.path, video.name, 5000))
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().putExtra(Gallery.KEY_RESULT, picks))
        return shadowOf(main).nextStartedActivity
    }

    private fun video() = File(app.filesDir, "pick.mp4").apply { writeText("video") }

    @Test
    fun albumPickReachesTrimScreenOnTrimTab() {
        shadowOf(app).grantPermissions(READ_MEDIA_VIDEO)
        val trim = pickThroughGallery(R.id.tv_album, video())!!
        assertEquals(TrimVideoActivityVC::class.java.name, trim.component!!.className)
        assertEquals(video().absolutePath, trim.getStringExtra("videoPath"))
        assertEquals(0, trim.getIntExtra("defaultTab", -1))
    }

    @Test
    fun vipAlbumAndMaterialEntriesPickOnlyWhenPaid() {
        shadowOf(app).grantPermissions(READ_MEDIA_VIDEO)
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
    fun deniedGalleryPermissionToastsAndOpensAppSettings() {
        val main = clickOnMain(R.id.tv_album)
        val rationale = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.gallery_permission_desc), shadowOf(rationale).message)
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(READ_MEDIA_VIDEO), asked.requestedPermissions.toList())
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }
}
