/*
 * Shows a Compose screen that lists seven video tools and runs the chosen one on a video picked
 * from the gallery. A tap stores the tool in selectedTool, asks for media permissions and opens
 * the gallery through galleryLauncher. The first returned file then passes through
 * AGVipUtils.vipFunction into runTool, which starts an RxJava job on the io scheduler and handles
 * its result on the main thread. The sound library tool skips the gallery and opens a dialog
 * instead; its buttons either preview a generated sound through one shared MediaPlayer or write it
 * to a file. The Compose state fields processing, statusText and materialVisible drive the overlay
 * and the dialog, and each finished job clears processing through showResultDialog or showError.
 */
package com.norbelia.video.crop.ui.activity

import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.RotateRight
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.norbelia.video.crop.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.image.compat.Gallery
import com.norbelia.total.image.compat.extensions.callbacks.GalleryResultCallback
import com.norbelia.total.image.material.activity.MaterialGalleryActivity
import com.norbelia.total.image.sample.callbacks.SimpleGalleryListener
import com.norbelia.total.image.utils.GalleryUtils
import com.norbelia.total.ui.compose.AGBack
import com.norbelia.total.ui.compose.components.AGThemeCompose
import com.norbelia.total.utils.AGVipUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.xxpermission.XXPermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.kongzue.dialogx.dialogs.MessageDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import unnamed.ToastUtils
import unnamed.VideoProcessor

/**
 * 视频工具箱 Activity
 *
 * 提供音频提取、视频静音、视频旋转、视频压缩、视频变速、视频倒放与音效素材等工具。
 */
class VideoToolboxActivityVC : AGBaseActivity() {

    /**
     * Each value stands for one tool card. The names are also the strings read from the
     * EXTRA_TOOL_MODE extra and written to the saved Bundle, and both are turned back into values
     * with valueOf, so renaming a value changes what those strings must contain.
     */
    enum class ToolMode {
        AUDIO_EXTRACT, MUTE_VIDEO, ROTATE_VIDEO,
        COMPRESS_VIDEO, VIDEO_SPEED, VIDEO_REVERSE,
        VIDEO_MATERIAL,
    }

    /**
     * Only one preview player exists at a time: previewSoundAt releases the old one before it
     * creates the next, and stopPreview and onDestroy release it and set the field to null.
     */
    private var player: MediaPlayer? = null
    /**
     * Read when the gallery result comes back, so it must be set before the gallery is launched.
     * It is saved in the Bundle, so a recreation while the gallery is open keeps the chosen tool.
     */
    private var selectedTool = ToolMode.AUDIO_EXTRACT
    /**
     * Holds every subscription made in runTool. Disposing it in onDestroy stops job results from
     * reaching an activity that is already gone.
     */
    private val disposables = CompositeDisposable()

    // Compose state
    private var processing by mutableStateOf(false)
    /**
     * Text under the spinner in the overlay. runTool sets it, and the overlay falls back to the
     * toolbox_processing string when it is empty.
     */
    private var statusText by mutableStateOf("")
    /**
     * Shows MaterialLibraryDialog while true. onCreate, selectedToolChanged and runTool set it,
     * and only stopPreview clears it.
     */
    private var materialVisible by mutableStateOf(false)

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * the Activity Result API requires. Only the first picked item is used. An empty result, or a
     * file that GalleryUtils can't resolve, returns without starting a tool and without any
     * message.
     */
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GalleryResultCallback(SimpleGalleryListener(this) { items ->
            if (items.isNotEmpty()) {
                val file = GalleryUtils.getFileFromScanEntity(this, items[0])
                if (file != null) {
                    // selectedTool was set before the gallery opened, so the card that was tapped
                    // decides which job runs here.
                    runToolWithVip(file.absolutePath)
                }
            }
        }),
    )

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-empty extra must match a ToolMode name exactly. For example "MUTE_VIDEO" selects
        // that tool, while "mute" makes valueOf throw and the catch falls back to AUDIO_EXTRACT.
        // An empty or missing extra keeps the default.
        intent.getStringExtra("EXTRA_TOOL_MODE")?.let { mode ->
            if (mode.isNotEmpty()) {
                try {
                    selectedTool = ToolMode.valueOf(mode)
                    // Asking for the sound library through the extra opens its dialog at once,
                    // with no tap needed.
                    if (selectedTool == ToolMode.VIDEO_MATERIAL) materialVisible = true
                } catch (e: Exception) { selectedTool = ToolMode.AUDIO_EXTRACT }
            }
        }
        // Runs after the extra is read, so after a recreation the saved tool wins over the one in
        // the intent.
        savedInstanceState?.getString("selectedTool")?.let { selectedTool = ToolMode.valueOf(it) }

        setContent {
            AGThemeCompose {
                AGBack(R.string.toolbox_title, content = {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The cards only report the chosen mode. selectedToolChanged then decides
                        // between opening the dialog and taking the permission and gallery path.
                        ToolboxContent(onToolSelected = { tool -> selectedToolChanged(tool) })
                        // Dismissing the dialog goes through stopPreview, which both hides the
                        // dialog and frees the preview player.
                        if (materialVisible) {
                            MaterialLibraryDialog(
                                onDismiss = { stopPreview() },
                                onPreview = { soundId -> previewSoundAt(soundId) },
                                onSave = { soundId, fileName -> saveMaterial(soundId, fileName) },
                            )
                        }
                        // Placed after the tool list in the same Box, so it is drawn on top of the
                        // list while a job runs.
                        if (processing) {
                            // Dimmed overlay with a progress card while a tool is running
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.6f))
                                    .clickable(enabled = false) {},
                                contentAlignment = Alignment.Center,
                            ) {
                                Card(
                                    modifier = Modifier.padding(32.dp),
                                    shape = RoundedCornerShape(16.dp),
                                    colors = CardDefaults.cardColors(
                                        containerColor = MaterialTheme.colorScheme.surface,
                                    ),
                                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                                ) {
                                    Column(
                                        modifier = Modifier.padding(24.dp),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(48.dp),
                                            color = MaterialTheme.colorScheme.primary,
                                        )
                                        Spacer(modifier = Modifier.height(16.dp))
                                        // runTool sets statusText to this same toolbox_processing
                                        // string, so the fallback only matters if the text is ever
                                        // left empty.
                                        val text = statusText.ifEmpty { stringResource(R.string.toolbox_processing) }
                                        Text(
                                            text = text,
                                            color = MaterialTheme.colorScheme.onSurface,
                                            style = MaterialTheme.typography.bodyLarge,
                                        )
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the enum name, and onCreate turns it back into a value with valueOf. Any tool
        // chosen since the last card tap survives recreation this way.
        outState.putString("selectedTool", selectedTool.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once a CompositeDisposable is disposed, it also disposes anything added to it later. A
        // job started after this point therefore never calls back into this activity.
        disposables.dispose()
        // Stops and frees a preview that may still be playing when the screen closes.
        player?.release()
        player = null
    }

    // endregion

    // region UI

    @Composable
    private fun ToolboxContent(onToolSelected: (ToolMode) -> Unit) {
        // Lists seven fixed items, one per ToolMode and in enum order. Each item only passes its
        // mode to onToolSelected.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // All seven cards pass the same badge string, so changing what the badge shows means
            // editing every call.
            item {
                ToolCard(
                    Icons.Default.MusicNote,
                    stringResource(R.string.toolbox_audio_extract),
                    stringResource(R.string.toolbox_audio_extract_desc),
                    "VIP/300\u79ef\u5206",
                ) { onToolSelected(ToolMode.AUDIO_EXTRACT) }
            }
            item {
                ToolCard(
                    Icons.AutoMirrored.Filled.VolumeOff,
                    stringResource(R.string.toolbox_mute_video),
                    stringResource(R.string.toolbox_mute_video_desc),
                    "VIP/300\u79ef\u5206",
                ) { onToolSelected(ToolMode.MUTE_VIDEO) }
            }
            item {
                ToolCard(
                    Icons.AutoMirrored.Filled.RotateRight,
                    stringResource(R.string.toolbox_rotate_video),
                    stringResource(R.string.toolbox_rotate_video_desc),
                    "VIP/300\u79ef\u5206",
                ) { onToolSelected(ToolMode.ROTATE_VIDEO) }
            }
            item {
                ToolCard(
                    Icons.Default.Compress,
                    stringResource(R.string.toolbox_compress_video),
                    stringResource(R.string.toolbox_compress_video_desc),
                    "VIP/300\u79ef\u5206",
                ) { onToolSelected(ToolMode.COMPRESS_VIDEO) }
            }
            item {
                ToolCard(
                    Icons.Default.FastForward,
                    stringResource(R.string.toolbox_video_speed),
                    stringResource(R.string.toolbox_video_speed_desc),
                    "VIP/300\u79ef\u5206",
                ) { onToolSelected(ToolMode.VIDEO_SPEED) }
            }
            item {
                ToolCard(
                    Icons.Default.Replay,
                    stringResource(R.string.toolbox_video_reverse),
                    stringResource(R.string.toolbox_video_reverse_desc),
                    "VIP/300\u79ef\u5206",
                ) { onToolSelected(ToolMode.VIDEO_REVERSE) }
            }
            item {
                ToolCard(
                    Icons.Default.LibraryMusic,
                    stringResource(R.string.toolbox_video_material),
                    stringResource(R.string.toolbox_video_material_desc),
                    "VIP/300\u79ef\u5206",
                ) { onToolSelected(ToolMode.VIDEO_MATERIAL) }
            }
        }
    }

    @Composable
    private fun ToolCard(
        icon: ImageVector,
        title: String,
        description: String,
        badge: String,
        onClick: () -> Unit,
    ) {
        // The clip comes before clickable so the press ripple follows the 16 dp rounded corners
        // instead of filling a square.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable { onClick() },
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
            ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(18.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 50 dp rounded tile, tinted with the primary color at 15 percent opacity, holds
                // the 26 dp icon.
                Box(
                    modifier = Modifier
                        .size(50.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The title doubles as the icon's content description, so screen readers
                    // announce the tool name.
                    Icon(
                        imageVector = icon,
                        contentDescription = title,
                        modifier = Modifier.size(26.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) gives the text column all the width left after the icon tile and the
                // chevron, which keeps the chevron at the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = title,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The badge sits right after the title in the same row, drawn as a small
                        // pill with 10 sp bold text.
                        Surface(
                            shape = RoundedCornerShape(4.dp),
                            color = MaterialTheme.colorScheme.primaryContainer,
                        ) {
                            Text(
                                text = badge,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                color = MaterialTheme.colorScheme.onPrimaryContainer,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = description,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Decorative only, so it has no content description.
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                )
            }
        }
    }

    /**
     * The id in each triple, not the list position, selects the sound passed to generateTestAudio.
     * The third value is the name of the saved file.
     */
    @Composable
    private fun MaterialLibraryDialog(
        onDismiss: () -> Unit,
        onPreview: (Int) -> Unit,
        onSave: (Int, String) -> Unit,
    ) {
        // Sound id, display name and output file name
        val sounds = listOf(
            Triple(0, "\u8f6c\u573a\u547c\u5578 Whoosh", "whoosh.wav"),
            Triple(1, "\u6e05\u8106\u53ee\u58f0 Bell", "bell_chime.wav"),
            Triple(2, "\u7535\u5f71\u91cd\u4f4e\u97f3 Boom", "cinematic_boom.wav"),
            Triple(3, "\u590d\u53e4\u5feb\u95e8 Shutter", "camera_click.wav"),
            Triple(4, "\u6b22\u547c\u559d\u5f69 Applause", "applause.wav"),
        )
        // A tap outside the dialog, the back action and the Cancel button all call onDismiss,
        // which the caller maps to stopPreview.
        Dialog(onDismissRequest = onDismiss) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 12.dp),
            ) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Text(
                        text = stringResource(R.string.toolbox_video_material),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.toolbox_video_material_desc),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // A plain loop is used because there are only five fixed rows. The buttons in
                    // each row capture that row's id and file name.
                    for ((soundId, name, fileName) in sounds) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 6.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = name,
                                modifier = Modifier.weight(1f),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Medium,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            // Preview passes only the id; the file name is used only when saving.
                            OutlinedButton(
                                onClick = { onPreview(soundId) },
                                modifier = Modifier.height(32.dp),
                                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                            ) {
                                Icon(imageVector = Icons.Default.PlayArrow, contentDescription = null)
                            }
                            Spacer(modifier = Modifier.width(6.dp))
                            // Save hands the id and file name to saveMaterial, which goes through
                            // vipFunction before any file is written.
                            Button(
                                onClick = { onSave(soundId, fileName) },
                                modifier = Modifier.height(32.dp),
                                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                            ) {
                                Icon(imageVector = Icons.Default.Download, contentDescription = null)
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    TextButton(
                        onClick = onDismiss,
                        modifier = Modifier.align(Alignment.End),
                    ) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                }
            }
        }
    }

    // endregion

    // region Tool Selection

    private fun selectedToolChanged(tool: ToolMode) {
        // Stored first in both branches, because the gallery callback and runToolWithVip read it
        // later.
        selectedTool = tool
        if (tool == ToolMode.VIDEO_MATERIAL) {
            // The sound library needs no source video, so it skips the permissions and the
            // gallery.
            materialVisible = true
        } else {
            requestGalleryPermissions()
        }
    }

    // endregion

    // region Permissions & Processing

    private fun requestGalleryPermissions() {
        // Both read permissions are requested together, and XXPermissions reports any that were
        // refused in deniedList.
        val permissions = listOf(
            PermissionLists.getReadMediaVideo(),
            PermissionLists.getReadExternalStorage(),
        )
        XXPermissions.with(this)
            .permissions(permissions)
            .description(
                XXPermissionDescription(
                    getString(R.string.toolbox_permission_description),
                    getString(R.string.toolbox_permission_description),
                ),
            )
            .request { _, deniedList ->
                if (deniedList.isEmpty()) {
                    // Launched only when nothing was denied. The picked file arrives in the
                    // galleryLauncher callback, not in this lambda.
                    Gallery.startGallery(
                        this,
                        GalleryUtils.createGalleryConfigs(this, true, 1, false),
                        GalleryUtils.createMaterialGalleryConfig(this, R.string.choose_video),
                        MaterialGalleryActivity::class.java,
                        galleryLauncher,
                    )
                } else {
                    // A partial denial counts as a denial: any entry in deniedList keeps the
                    // gallery closed.
                    ToastUtils.show(R.string.toolbox_permission_denied)
                }
            }
    }

    private fun runToolWithVip(source: String) {
        // The when is used as a value, so it must cover every ToolMode. A new enum value will not
        // compile until it gets a pair here.
        val (titleRes, descRes) = when (selectedTool) {
            ToolMode.AUDIO_EXTRACT -> R.string.toolbox_vip_audio_extract to R.string.toolbox_audio_extract
            ToolMode.MUTE_VIDEO -> R.string.toolbox_vip_mute_video to R.string.toolbox_mute_video
            ToolMode.ROTATE_VIDEO -> R.string.toolbox_vip_rotate_video to R.string.toolbox_rotate_video
            ToolMode.COMPRESS_VIDEO -> R.string.toolbox_vip_compress_video to R.string.toolbox_compress_video
            ToolMode.VIDEO_SPEED -> R.string.toolbox_vip_video_speed to R.string.toolbox_video_speed
            ToolMode.VIDEO_REVERSE -> R.string.toolbox_vip_video_reverse to R.string.toolbox_video_reverse
            ToolMode.VIDEO_MATERIAL -> R.string.toolbox_vip_video_material to R.string.toolbox_video_material
        }
        // runTool only runs from inside vipFunction's block. The same 300 is passed here for every
        // tool and also for saving sounds.
        AGVipUtils.vipFunction(this, 300, getString(titleRes)) {
            runTool(source)
        }
    }

    private fun saveMaterial(soundId: Int, fileName: String) {
        // Unlike runTool, this path never sets processing, so no overlay shows while the sound
        // file is written.
        AGVipUtils.vipFunction(this, 300, getString(R.string.toolbox_vip_video_material)) {
            writeMaterialFile(fileName, soundId)
        }
    }

    /**
     * Sets the overlay flag before any work starts. Every branch must clear it again: the tool
     * branches do so through showResultDialog or showError, and VIDEO_MATERIAL clears it at once.
     * Each subscription is added to disposables, which onDestroy calls dispose() on.
     */
    private fun runTool(source: String) {
        processing = true
        statusText = getString(R.string.toolbox_processing)
        // Every video branch follows the same shape: build an output path, then add one
        // subscription to disposables. The result and error lambdas route to a pair of handlers
        // for that tool.
        when (selectedTool) {
            ToolMode.AUDIO_EXTRACT -> {
                // Audio gets a path built from the m4a extension, while the video tools build
                // theirs from a file-name prefix.
                val out = VideoProcessor.editor.createAudioOutputPath(this, "m4a")
                disposables.add(
                    VideoProcessor.editor.extractAudioAsync(source, out).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        onAudioExtracted(it)
                    }) { onAudioExtractError(it) },
                )
            }
            ToolMode.MUTE_VIDEO -> {
                val out = VideoProcessor.editor.createProcessedOutputPath(this, "muted_")
                disposables.add(
                    VideoProcessor.editor.muteVideoAsync(source, out).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        onMuted(it)
                    }) { onMuteError(it) },
                )
            }
            ToolMode.ROTATE_VIDEO -> {
                val out = VideoProcessor.editor.createProcessedOutputPath(this, "rotated_")
                disposables.add(
                    VideoProcessor.editor.rotateVideoAsync(source, out, 90).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        onRotated(it)
                    }) { onRotateError(it) },
                )
            }
            ToolMode.COMPRESS_VIDEO -> {
                val out = VideoProcessor.editor.createProcessedOutputPath(this, "compressed_")
                disposables.add(
                    VideoProcessor.editor.compressVideoAsync(source, out).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        onCompressSuccess(it)
                    }) { onCompressError(it) },
                )
            }
            ToolMode.VIDEO_SPEED -> {
                val out = VideoProcessor.editor.createProcessedOutputPath(this, "speed2x_")
                disposables.add(
                    VideoProcessor.editor.changeVideoSpeedAsync(source, out, 2f).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        onSpeedChanged(it)
                    }) { onSpeedError(it) },
                )
            }
            ToolMode.VIDEO_REVERSE -> {
                val out = VideoProcessor.editor.createProcessedOutputPath(this, "reversed_")
                disposables.add(
                    VideoProcessor.editor.reverseVideoAsync(source, out).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        onReversed(it)
                    }) { onReverseError(it) },
                )
            }
            ToolMode.VIDEO_MATERIAL -> {
                // Needed because the when must cover every ToolMode. It clears the overlay set
                // above and opens the sound dialog instead of starting a job.
                processing = false
                materialVisible = true
            }
        }
    }

    // endregion

    // region Material Actions

    private fun stopPreview() {
        // Hiding the dialog first lets this serve as the dialog's dismiss path. Releasing the
        // player and setting it to null stops any sound still playing.
        materialVisible = false
        player?.release()
        player = null
    }

    private fun previewSoundAt(soundId: Int) {
        try {
            // Frees the previous preview so two sounds never play over each other.
            player?.release()
            // Each id has one cache file: id 2, for example, always uses preview_sound_2.wav, so
            // previewing the same sound again reuses that path.
            val tempFile = File(cacheDir, "preview_sound_$soundId.wav")
            VideoProcessor.editor.generateTestAudio(soundId, tempFile)
            // The player is not released when playback ends. It lives until the next preview,
            // stopPreview or onDestroy. It is kept before setDataSource, so one that fails to
            // prepare is released there too.
            MediaPlayer().apply {
                player = this
                setDataSource(tempFile.absolutePath)
                // prepare() is synchronous and runs on the calling thread, which here is the
                // button's click handler.
                prepare()
                start()
            }
            // The toast appears only after start() returns without an exception.
            ToastUtils.show(R.string.toolbox_preview_playing)
        } catch (e: Exception) {
            // Failures are only logged, and the user gets no toast or dialog for a preview that
            // did not play.
            LL.e("VideoToolbox", "播放预览失败: ${e.message}", e)
        }
    }

    private fun writeMaterialFile(fileName: String, soundId: Int) {
        try {
            // The path comes from createVideoMaterialPath with the row's file name, for example
            // bell_chime.wav for id 1.
            val file = File(VideoProcessor.editor.createVideoMaterialPath(this, fileName))
            VideoProcessor.editor.generateTestAudio(soundId, file)
            // Scanned so the new sound file shows up in media apps.
            MediaScannerConnection.scanFile(this, arrayOf(file.absolutePath), null, null)
            // showResultDialog also clears processing, even though this path never set it.
            showResultDialog(file.absolutePath)
        } catch (e: Exception) {
            // A failure while generating or scanning the file ends in the error dialog instead of
            // an uncaught exception.
            showError(e)
        }
    }

    // endregion

    // region Results

    private fun onAudioExtracted(output: String) = showResultDialog(output)

    /**
     * Each tool has its own success and error handler. Every success handler ends in
     * showResultDialog and every error handler in showError, so those two are the only places that
     * clear processing after a job.
     */
    private fun onAudioExtractError(e: Throwable) = showError(e)

    private fun onMuted(output: String) = showResultDialog(output)

    private fun onMuteError(e: Throwable) = showError(e)

    private fun onRotated(output: String) = showResultDialog(output)

    private fun onRotateError(e: Throwable) = showError(e)

    private fun onCompressSuccess(output: String) = showResultDialog(output)

    private fun onCompressError(e: Throwable) = showError(e)

    private fun onSpeedChanged(output: String) = showResultDialog(output)

    private fun onSpeedError(e: Throwable) = showError(e)

    private fun onReversed(output: String) = showResultDialog(output)

    private fun onReverseError(e: Throwable) = showError(e)

    private fun showResultDialog(outputPath: String) {
        // Cleared first so the overlay disappears before the result dialog appears.
        processing = false
        // Asks the media scanner to index the output path so gallery and music apps can find it.
        // No completion callback is given.
        MediaScannerConnection.scanFile(this, arrayOf(outputPath), null, null)
        // The body shows the full output path through the toolbox_saved_to_path format string, and
        // the OK listener dismisses the dialog itself.
        MessageDialog.show(
            getString(R.string.toolbox_process_success),
            getString(R.string.toolbox_saved_to_path, outputPath),
            getString(android.R.string.ok),
        ).setOkButton { dialog, _ -> dialog.dismiss(); false }
    }

    private fun showError(e: Throwable) {
        processing = false
        // The throwable is logged along with the message, so the stack trace is kept.
        LL.e("VideoToolbox", "处理失败: ${e.message}", e)
        MessageDialog.show(
            getString(R.string.toolbox_process_failed),
            e.message ?: getString(R.string.toolbox_process_failed),
            getString(android.R.string.ok),
        )
    }

    // endregion
}
