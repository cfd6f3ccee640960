/*
 * Concrete AGAppRegister that adds nothing but republishing the base $stable value.
 */
package com.norbelia.video.crop.wxapi;

import com.norbelia.total.activity.pay.AGAppRegister;

public final class AppRegister extends AGAppRegister {
public static final int $stable = AGAppRegister.$stable;

public AppRegister() {
}
}
