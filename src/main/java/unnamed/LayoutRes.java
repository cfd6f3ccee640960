package unnamed;

import com.norbelia.video.crop.R;

/** The app's layouts under the names its screens use. */
public final class LayoutRes {
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_video_setting = R.layout.activity_video_setting;
    public static final int activityTrimVideo = R.layout.activity_trim_video;
    public static final int itemFilter = R.layout.item_filter;

    private LayoutRes() {
    }
}
