/*
 * An interface with one method taking a WXPayEntryActivity to inject.
 */
package unnamed;

import com.norbelia.video.crop.wxapi.WXPayEntryActivity;

public interface WXPayComponent {
    void injectWXPayEntryActivity(WXPayEntryActivity activity);
}
