/*
 * Concrete login entry activity; all its behaviour comes from WXEntryInjectBase.
 */
package com.norbelia.video.crop.wxapi;

import com.norbelia.total.activity.login.BaseWXLoginEntryActivity;

public final class WXEntryActivity extends WXEntryInjectBase{
public static final int $stable = BaseWXLoginEntryActivity.$stable;
}
