/*
 * Home screen that wires each button to one of three paths: a permission-gated gallery pick that
 * ends in the trimming screen, a permission-gated camera launch, or a direct jump to a toolbox,
 * album or settings screen. Click handlers live in companion-object functions that take the
 * activity explicitly, and they call back into its instance methods for permission requests and
 * navigation. The mutable tabIndex is the shared state: it is set just before the gallery
 * permission request and read later, when the picked video is forwarded. Some entries first pass
 * through AGVipUtils.vipFunction, and their work sits in the block handed to it.
 */
package com.norbelia.video.crop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.norbelia.video.crop.R
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.gallery.entity.ScanEntity
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.xxpermission.XXPermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import unnamed.ToastUtils

class MainActivityVC : MainActivityInjectBase() {

    /**
     * Tab handed to the trim screen as "defaultTab". takeAlbum and the material VIP entry set 0,
     * and the album VIP entry sets 1. It must be written before the gallery opens, because the
     * pick result reads it afterwards.
     */
    private var tabIndex: Int = 0

    /**
     * Registered as a field initializer so it exists before the activity starts, which the
     * Activity Result API requires. Gallery results pass through GalleryResultCallback and
     * SimpleGalleryListener and arrive at onVideoPicked as a list of ScanEntity.
     */
    private val pickVideoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GalleryResultCallback(SimpleGalleryListener(this) { list ->
            onVideoPicked(this, list)
        })
    )

    /**
     * These handlers receive the activity as a parameter instead of using this. They can still
     * reach private members like tabIndex and pickVideoLauncher because a companion object may
     * access its class's private members.
     */
    companion object {
        private fun onAlbumClick(vc: MainActivityVC, view: View) {
            vc.takeAlbum(view)
        }

        private fun onCameraClick(vc: MainActivityVC, view: View) {
            vc.takeCamera(view)
        }

        private fun onAlbumVipClick(vc: MainActivityVC, view: View) {
            val string = vc.getString(R.string.album_vip_feature)
            // The trailing block is the work behind the gate. It selects tab 1 before requesting
            // permissions, so a later pick opens the trim screen on that tab.
            AGVipUtils.vipFunction(vc, 300, string) {
                vc.tabIndex = 1
                vc.requestGalleryPermissions()
            }
        }

        private fun onMaterialVipClick(vc: MainActivityVC, view: View) {
            val string = vc.getString(R.string.material_vip_feature)
            // Same gate as the album entry, but it selects tab 0.
            AGVipUtils.vipFunction(vc, 300, string) {
                vc.tabIndex = 0
                vc.requestGalleryPermissions()
            }
        }

        private fun onSettingsVipClick(vc: MainActivityVC, view: View) {
            val string = vc.getString(R.string.settings_vip_feature)
            // Settings are opened from inside the gated block rather than directly.
            AGVipUtils.vipFunction(vc, 300, string) {
                vc.takeSettings(view)
            }
        }

        private fun onVideoPicked(vc: MainActivityVC, list: List<ScanEntity>) {
            // An empty result does nothing, and only the first entry is used even if several come
            // back.
            if (!list.isNullOrEmpty()) {
                val file =
                    GalleryUtils.getFileFromScanEntity(vc, list[0]) ?: return
                val intent = Intent(vc, TrimVideoActivityVC::class.java)
                intent.putExtra("videoPath", file.absolutePath)
                // Read after the round trip through the gallery, so the value set by the click
                // that started the pick reaches the trim screen.
                intent.putExtra("defaultTab", vc.tabIndex)
                vc.startActivity(intent)
            }
        }

        private fun onCameraPermissionResult(
            vc: MainActivityVC,
            grantedList: List<IPermission>,
            deniedList: List<IPermission>
        ) {
            // Success depends only on the denied list being empty. For example, two granted and
            // one denied shows the toast and opens no camera.
            val allGranted = deniedList.isEmpty()
            if (allGranted) {
                val intent = Intent(vc, VideoCameraActivityVC::class.java)
                vc.startActivity(intent)
            } else {
                ToastUtils.show(R.string.permission_denied)
            }
        }

        private fun onGalleryPermissionResult(
            vc: MainActivityVC,
            required: List<IPermission>,
            grantedList: List<IPermission>,
            deniedList: List<IPermission>
        ) {
            val allGranted = deniedList.isEmpty()
            // On any denial the user gets a toast and is sent to the permission settings page for
            // the full required list, not just the denied entries.
            if (!allGranted) {
                ToastUtils.show(R.string.permission_denied)
                XXPermissions.startPermissionActivity(vc, required)
                return
            }

            // The gallery is launched only after every permission is granted. Its result returns
            // through pickVideoLauncher, which closes the loop to onVideoPicked.
            val uiConfigs = GalleryUtils.createGalleryConfigs(vc, true, 1, false)
            val galleryConfig =
                GalleryUtils.createMaterialGalleryConfig(vc, R.string.choose_video)

            Gallery.startGallery(
                vc,
                uiConfigs,
                galleryConfig,
                MaterialGalleryActivity::class.java,
                vc.pickVideoLauncher
            )
        }


        private fun openVideoMaterial(
            vc: MainActivityVC,
            view: View
        ) {
            // All tool entries share VideoToolboxActivityVC and differ only in the mode string
            // they pass.
            vc.openTool("VIDEO_MATERIAL")
        }

        /**
         * 静音视频
         */
        private fun openMuteVideo(
            vc: MainActivityVC,
            view: View
        ) {
            vc.openTool("MUTE_VIDEO")
        }

        /**
         * 提取音频
         */
        private fun openAudioExtract(
            vc: MainActivityVC,
            view: View
        ) {
            vc.openTool("AUDIO_EXTRACT")
        }

        /**
         * 视频倍速
         */
        private fun openVideoSpeed(vc: MainActivityVC, view: View) {
            vc.openTool("VIDEO_SPEED")
        }

        /**
         * 视频旋转
         */
        private fun openRotateVideo(vc: MainActivityVC, view: View) {
            vc.openTool("ROTATE_VIDEO")
        }

        /**
         * 压缩视频
         */
        private fun openCompressVideo(vc: MainActivityVC, view: View) {
            vc.openTool("COMPRESS_VIDEO")
        }

        /**
         * 倒放视频
         */
        private fun openVideoReverse(vc: MainActivityVC, view: View) {
            vc.openTool("VIDEO_REVERSE")
        }

        private fun openAlbum(
            vc: MainActivityVC,
            view: View
        ) {
            // Opens the album screen directly, with no permission request and no VIP gate.
            val intent = Intent(vc, VideoAlbumActivityVC::class.java)
            vc.startActivity(intent)
        }
    }

    /**
     * The mode travels as a plain string under EXTRA_TOOL_MODE, and each tool entry above passes
     * its own literal.
     */
    private fun openTool(mode: String) {
        val intent = Intent(this, VideoToolboxActivityVC::class.java)
        intent.putExtra("EXTRA_TOOL_MODE", mode)
        startActivity(intent)
    }

    private fun requestGalleryPermissions() {
        // Both video-media and external-storage read are requested in one list: READ_MEDIA_VIDEO
        // applies from Android 13, while READ_EXTERNAL_STORAGE covers older releases. The same
        // list is handed to the result handler so a denial can open settings for it.
        val requiredPermissions = listOf<IPermission>(
            PermissionLists.getReadMediaVideo(),
            PermissionLists.getReadExternalStorage()
        )
        XXPermissions.with(this)
            .permissions(requiredPermissions)
            .description(
                XXPermissionDescription(
                    getString(R.string.gallery_permission_desc),
                    getString(R.string.gallery_permission_desc)
                )
            )
            .request { grantedList: List<IPermission>, deniedList: List<IPermission> ->
                onGalleryPermissionResult(
                    this,
                    requiredPermissions,
                    grantedList,
                    deniedList
                )
            }
    }

    private fun setupTransparentStatusBar() {
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for the
        // statusBarColor assignment to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        // Layout-fullscreen together with layout-stable lets the content draw under the status bar
        // while keeping insets steady as the bars change.
        window.decorView.systemUiVisibility = (
            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
    }

    override fun getActionBarAndStatusBar(): ActionBarAndStatusBar {
        return ActionBarAndStatusBar.ActionMainBar
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window styling comes before setContentView. Listeners are bound after it because
        // findViewById needs the inflated layout.
        setupTransparentStatusBar()
        setContentView(R.layout.activity_main)

        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Each lookup uses a safe call, so an id missing from the layout leaves that button
        // unwired instead of crashing.
        findViewById<TextView>(R.id.tv_album)?.setOnClickListener { view ->
            onAlbumClick(this, view)
        }
        findViewById<TextView>(R.id.tv_album_vip)?.setOnClickListener { view ->
            onAlbumVipClick(this, view)
        }
        findViewById<TextView>(R.id.tv_camera)?.setOnClickListener { view ->
            onCameraClick(this, view)
        }
        // The settings button goes through the VIP gate rather than calling takeSettings directly.
        findViewById<TextView>(R.id.tv_settings)?.setOnClickListener { view ->
            onSettingsVipClick(this, view)
        }

        findViewById<TextView>(R.id.tv_video_album)?.setOnClickListener { view ->
            openAlbum(this, view)
        }

        findViewById<TextView>(R.id.tv_audio_extract)?.setOnClickListener { view ->
            openAudioExtract(this, view)
        }
        findViewById<TextView>(R.id.tv_mute_video)?.setOnClickListener { view ->
            openMuteVideo(this, view)
        }
        findViewById<TextView>(R.id.tv_rotate_video)?.setOnClickListener { view ->
            openRotateVideo(this, view)
        }
        findViewById<TextView>(R.id.tv_compress_video)?.setOnClickListener { view ->
            openCompressVideo(this, view)
        }
        findViewById<TextView>(R.id.tv_video_speed)?.setOnClickListener { view ->
            openVideoSpeed(this, view)
        }
        findViewById<TextView>(R.id.tv_video_reverse)?.setOnClickListener { view ->
            openVideoReverse(this, view)
        }
        findViewById<TextView>(R.id.tv_video_material)?.setOnClickListener { view ->
            openVideoMaterial(this, view)
        }
        findViewById<TextView>(R.id.tv_material_vip)?.setOnClickListener { view ->
            onMaterialVipClick(this, view)
        }
    }

    fun takeAlbum(view: View) {
        // Resets the tab to 0 so a value left by an earlier VIP entry does not carry into this
        // pick.
        tabIndex = 0
        requestGalleryPermissions()
    }

    fun takeCamera(view: View) {
        // Camera access is requested together with both read permissions, and the result handler
        // opens the camera screen only when none is denied.
        val requiredPermissions = listOf<IPermission>(
            PermissionLists.getReadExternalStorage(),
            PermissionLists.getReadMediaVideo(),
            PermissionLists.getCamera()
        )
        XXPermissions.with(this)
            .permissions(requiredPermissions)
            .description(
                XXPermissionDescription(
                    getString(R.string.camera_permission_desc),
                    getString(R.string.camera_permission_desc)
                )
            )
            .request { grantedList: List<IPermission>, deniedList: List<IPermission> ->
                onCameraPermissionResult(this, grantedList, deniedList)
            }
    }

    fun takeSettings(view: View) {
        val intent = Intent(this, VideoSettingActivity::class.java)
        startActivity(intent)
    }

}
