package unnamed;

import com.norbelia.video.crop.R;

/** The app's string resources under the names its screens use. */
public final class StringRes {
    public static final int album_vip_feature = R.string.album_vip_feature;
    public static final int material_vip_feature = R.string.material_vip_feature;
    public static final int settings_vip_feature = R.string.settings_vip_feature;
    public static final int permission_denied = R.string.permission_denied;
    public static final int gallery_permission_desc = R.string.gallery_permission_desc;
    public static final int camera_permission_desc = R.string.camera_permission_desc;
    public static final int setting = R.string.setting;
    public static final int min_time_empty = R.string.min_time_empty;
    public static final int max_time_empty = R.string.max_time_empty;
    public static final int shoot_min_time_empty = R.string.shoot_min_time_empty;
    public static final int shoot_all_time_empty = R.string.shoot_all_time_empty;
    public static final int save_success = R.string.save_success;
    public static final int processFailed = R.string.processFailed;
    public static final int processing = R.string.processing;
    public static final int trimTitle = R.string.trimTitle;
    public static final int toolbarAction = R.string.toolbarAction;

    private StringRes() {
    }
}
