package unnamed;

import com.norbelia.video.crop.R;

/** The app's view ids under the names its screens use. */
public final class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int tv_album = R.id.tv_album;
    public static final int tv_album_vip = R.id.tv_album_vip;
    public static final int tv_camera = R.id.tv_camera;
    public static final int tv_settings = R.id.tv_settings;
    public static final int tv_video_album = R.id.tv_video_album;
    public static final int tv_audio_extract = R.id.tv_audio_extract;
    public static final int tv_mute_video = R.id.tv_mute_video;
    public static final int tv_rotate_video = R.id.tv_rotate_video;
    public static final int tv_compress_video = R.id.tv_compress_video;
    public static final int tv_video_speed = R.id.tv_video_speed;
    public static final int tv_video_reverse = R.id.tv_video_reverse;
    public static final int tv_video_material = R.id.tv_video_material;
    public static final int tv_material_vip = R.id.tv_material_vip;
    public static final int ed_min_time = R.id.ed_min_time;
    public static final int ed_max_time = R.id.ed_max_time;
    public static final int ed_shoot_min_time = R.id.ed_shoot_min_time;
    public static final int ed_shoot_all_time = R.id.ed_shoot_all_time;
    public static final int videoView = R.id.videoView;
    public static final int durationText = R.id.durationText;
    public static final int thumbList = R.id.thumbList;
    public static final int positionIndicator = R.id.positionIndicator;
    public static final int rangeContainer = R.id.rangeContainer;
    public static final int playerContainer = R.id.playerContainer;
    public static final int trimPanel = R.id.trimPanel;
    public static final int filterPanel = R.id.filterPanel;
    public static final int trimToolbar = R.id.trimToolbar;
    public static final int filterScroll = R.id.filterScroll;
    public static final int filterList = R.id.filterList;
    public static final int trimTab = R.id.trimTab;
    public static final int filterTab = R.id.filterTab;
    public static final int statusBarSpace = R.id.statusBarSpace;
    public static final int bottomBar = R.id.bottomBar;
    public static final int filterName = R.id.filterName;
    public static final int filterIcon = R.id.filterIcon;

    private ViewIds() {
    }
}
