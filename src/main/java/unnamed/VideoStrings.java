package unnamed;

import com.norbelia.video.crop.R;

/** The video toolbox's string resources under the names the toolbox uses. */
public final class VideoStrings {
    public static final int videoToolbox = R.string.toolbox_title;
    public static final int processingText = R.string.toolbox_processing;
    public static final int audioExtract = R.string.toolbox_audio_extract;
    public static final int audioExtractDesc = R.string.toolbox_audio_extract_desc;
    public static final int muteVideo = R.string.toolbox_mute_video;
    public static final int muteVideoDesc = R.string.toolbox_mute_video_desc;
    public static final int rotateVideo = R.string.toolbox_rotate_video;
    public static final int rotateVideoDesc = R.string.toolbox_rotate_video_desc;
    public static final int compressVideo = R.string.toolbox_compress_video;
    public static final int compressVideoDesc = R.string.toolbox_compress_video_desc;
    public static final int videoSpeed = R.string.toolbox_video_speed;
    public static final int videoSpeedDesc = R.string.toolbox_video_speed_desc;
    public static final int videoReverse = R.string.toolbox_video_reverse;
    public static final int videoReverseDesc = R.string.toolbox_video_reverse_desc;
    public static final int videoMaterial = R.string.toolbox_video_material;
    public static final int videoMaterialDesc = R.string.toolbox_video_material_desc;
    public static final int vipAudioExtract = R.string.toolbox_vip_audio_extract;
    public static final int vipMuteVideo = R.string.toolbox_vip_mute_video;
    public static final int vipRotateVideo = R.string.toolbox_vip_rotate_video;
    public static final int vipCompressVideo = R.string.toolbox_vip_compress_video;
    public static final int vipVideoSpeed = R.string.toolbox_vip_video_speed;
    public static final int vipVideoReverse = R.string.toolbox_vip_video_reverse;
    public static final int vipVideoMaterial = R.string.toolbox_vip_video_material;
    public static final int permissionDescription = R.string.toolbox_permission_description;
    public static final int permissionDenied = R.string.toolbox_permission_denied;
    public static final int previewPlaying = R.string.toolbox_preview_playing;
    public static final int processSuccess = R.string.toolbox_process_success;
    public static final int savedToPath = R.string.toolbox_saved_to_path;
    public static final int processFailed = R.string.toolbox_process_failed;

    private VideoStrings() {
    }
}
