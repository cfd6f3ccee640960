/*
 * Concrete pay entry activity; all its behaviour comes from WXPayEntryInjectBase.
 */
package com.norbelia.video.crop.wxapi;

import com.norbelia.total.activity.pay.BaseWXPayActivity;

public final class WXPayEntryActivity extends WXPayEntryInjectBase {
public static final int $stable = BaseWXPayActivity.$stable;
}
