package unnamed;

import com.norbelia.video.crop.ui.activity.MainActivityVC;
import com.norbelia.video.crop.ui.activity.TrimVideoActivityVC;
import com.norbelia.video.crop.wxapi.WXEntryActivity;
import com.norbelia.video.crop.wxapi.WXPayEntryActivity;

/**
 * The component behind every screen's inject(). The screens declare no injected fields, so each
 * injection has nothing to set.
 */
final class ActivityComponent implements TrimVideoComponent, MainActivityComponent, WXEntryComponent,
        WXPayComponent {

    @Override
    public void injectTrimVideoActivityVC(TrimVideoActivityVC activity) {
    }

    @Override
    public void injectMainActivityVC(MainActivityVC activity) {
    }

    @Override
    public void injectWXEntryActivity(WXEntryActivity activity) {
    }

    @Override
    public void injectWXPayEntryActivity(WXPayEntryActivity activity) {
    }
}
