/*
 * Launch screen that passes itself and the MainActivityVC class to startSplash on the shared AnGuo
 * instance once the base onCreate has run.
 */
package com.norbelia.video.crop.ui.activity;

import android.os.Bundle;

import com.norbelia.total.AnGuo;
import com.norbelia.total.activity.base.AGBaseActivity;

public final class SplashActivity extends AGBaseActivity {
public static final int $stable = AGBaseActivity.$stable;

@Override
protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    AnGuo anGuo = AnGuo.INSTANCE;
    anGuo.startSplash(this, MainActivityVC.class);

}
}
