package unnamed;

import android.app.Application;

import com.kongzue.dialogx.DialogX;
import com.tencent.mmkv.MMKV;

/** Sets up the key-value store, dialogs and toasts before the app and its library start. */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        DialogX.init(this);
        ToastUtils.init(this);
        UiUtils.init(this);
    }
}
