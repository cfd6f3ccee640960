/*
 * An interface with one method taking a WXEntryActivity to inject.
 */
package unnamed;

import com.norbelia.video.crop.wxapi.WXEntryActivity;

public interface WXEntryComponent {
    void injectWXEntryActivity(WXEntryActivity activity);
}
