/*
 * Settings screen for four whole-number time limits, two for cropping and two for shooting, kept
 * in the default MMKV store. The base creation sequence inflates the layout, then initView finds
 * the four fields and initData fills them from stored values or DefaultTimes fallbacks. initView
 * has to run first because initData writes into those fields. The toolbar action validates, stores
 * and closes the screen.
 */
package com.norbelia.video.crop.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norbelia.total.utils.LL;
import com.norbelia.video.crop.base.CropBaseActivity;
import com.tencent.mmkv.MMKV;

import kotlin.text.StringsKt;

import unnamed.DefaultTimes;
import com.norbelia.video.crop.R;
import unnamed.ToastUtils;
import unnamed.ToolbarHelper;

public final class VideoSettingActivity extends CropBaseActivity {


    private EditText minTimeEdit;

    private EditText maxTimeEdit;

    private EditText shootMinTimeEdit;

    private EditText shootAllTimeEdit;

    public static final int $stable = 8;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_setting;
    }

    @Override
    protected void setupToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle(this.getResources().getString(R.string.setting));
        // The action reuses the setting string as its label and uses saveSettings as its click
        // handler.
        toolbarHelper.setAction(this.getResources().getString(R.string.setting),this::saveSettings);
    }

    private void saveSettings(View view){

        // Trimming makes a field with only spaces count as empty.
        String minTime = StringsKt.trim(minTimeEdit.getText().toString()).toString();
        String maxTime = StringsKt. trim(maxTimeEdit.getText().toString()).toString();
        String shootMinTime = StringsKt. trim(shootMinTimeEdit.getText().toString()).toString();
        String shootAllTime = StringsKt. trim(shootAllTimeEdit.getText().toString()).toString();
        // Only the first empty field, checked in this order, shows its toast; nothing is stored
        // and the screen stays open.
        if (TextUtils.isEmpty(minTime)) {
            ToastUtils.show(R.string.min_time_empty);
        } else if (TextUtils.isEmpty(maxTime)) {
            ToastUtils.show(R.string.max_time_empty);
        } else if (TextUtils.isEmpty(shootMinTime)) {
            ToastUtils.show(R.string.shoot_min_time_empty);
        } else if (TextUtils.isEmpty(shootAllTime)) {
            ToastUtils.show(R.string.shoot_all_time_empty);
        } else {
            // Text that is not an int, such as "1.5" or a number past int range, throws here.
            // All four are parsed before anything is stored, so such text saves nothing: the
            // failure toast shows and the screen stays open.
            try {
                int minTimeNum = Integer.parseInt(minTime);
                int maxTimeNum = Integer.parseInt(maxTime);
                int shootMinTimeNum = Integer.parseInt(shootMinTime);
                int shootAllTimeNum = Integer.parseInt(shootAllTime);
                // The crop maximum is raised to the minimum, so min 10 with max 5 stores 10 and
                // 10. The two shooting values are stored as entered, and negative numbers such as
                // -3 parse and are kept.
                if (maxTimeNum < minTimeNum) {
                    maxTimeNum = minTimeNum;
                }

                // These key names must match the ones initData reads.
                MMKV.defaultMMKV().encode("VIDEO_CROP_MIN_TIME", minTimeNum);
                MMKV.defaultMMKV().encode("VIDEO_CROP_MAX_TIME", maxTimeNum);
                MMKV.defaultMMKV().encode("VIDEO_SHOOT_MIN_TIME", shootMinTimeNum);
                MMKV.defaultMMKV().encode("VIDEO_SHOOT_ALL_TIME", shootAllTimeNum);
            } catch (Exception e) {
                LL.INSTANCE.e("VideoSettingActivity", e.toString());
                ToastUtils.show(R.string.processFailed);
                return;
            }
            // Reached only when all four values have parsed and been encoded.
            ToastUtils.show(R.string.save_success);
            this.finish();
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // The DefaultTimes fallback applies only when the key has never been stored.
        int minTime = MMKV.defaultMMKV().decodeInt("VIDEO_CROP_MIN_TIME", DefaultTimes.CROP_MIN_TIME);
        int maxTime = MMKV.defaultMMKV().decodeInt("VIDEO_CROP_MAX_TIME", DefaultTimes.CROP_MAX_TIME);
        minTimeEdit.setText(String.valueOf(minTime));
        maxTimeEdit.setText(String.valueOf(maxTime));

        int shootMinTime = MMKV.defaultMMKV().decodeInt("VIDEO_SHOOT_MIN_TIME", DefaultTimes.SHOOT_MIN_TIME);
        int shootAllTime = MMKV.defaultMMKV().decodeInt("VIDEO_SHOOT_ALL_TIME", DefaultTimes.SHOOT_ALL_TIME);
        shootMinTimeEdit.setText(String.valueOf(shootMinTime));
        shootAllTimeEdit.setText(String.valueOf(shootAllTime));
    }

    @Override
    protected void initView(){
        super.initView();
        this.minTimeEdit = this.findViewById(R.id.ed_min_time);

        this.maxTimeEdit = this.findViewById(R.id.ed_max_time);

        this.shootMinTimeEdit = this.findViewById(R.id.ed_shoot_min_time);

        this.shootAllTimeEdit = this.findViewById(R.id.ed_shoot_all_time);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }
}
