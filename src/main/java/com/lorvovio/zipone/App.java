/*
 * Application object that stores itself in a static field during onCreate, keeps a list of live
 * activities through lifecycle callbacks so exit can finish them all, and initialises the utility
 * libraries only once the privacy consent flag is set. initThirdSdk must run before anything reads
 * MmkvUtils.mmkv, since it both initialises that store and writes the zip and unzip folder paths
 * into it. Each folder getter creates its folder on every call before returning the absolute path.
 */
package com.lorvovio.zipone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import com.blankj.utilcode.util.Utils;
import com.lorvovio.zipone.util.MmkvUtils;
import com.viterbi.common.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    public static String viterbi_app_channel = "official";
    public static String APP_PRIVACY = "解压专家全能王隐私政策";
    public static String APP_TERMS = "解压专家全能王用户协议";

    /**
     * Null until onCreate runs, so getInstance and getApp return null before that point.
     */
    private static App app;
    /**
     * Grows in onActivityCreated and shrinks in onActivityDestroyed through the callbacks
     * registered in onCreate.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return app;
    }

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        //用户已同意隐私政策, 直接初始化
        if (SharedPreferencesUtil.getArgeePrivacy(this)) {
            initThirdSdk();
        }
    }

    /**
     * 同意隐私政策后初始化第三方库和应用目录
     */
    public void initThirdSdk() {
        Utils.init(this);
        MmkvUtils.init(this);
        //记录压缩和解压目录, 首页和解压页从这里读取
        MmkvUtils.mmkv.encode(getString(R.string.app_zip_dir_ext), get_zip_dir());
        MmkvUtils.mmkv.encode(getString(R.string.app_unzip_dir_ext), get_unzip_dir());
    }

    public void exit() {
        // Iterates a copy, so removals made by onActivityDestroyed cannot disturb the loop; the
        // process is killed straight after.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public String get_temp_dir() {
        return dir(new File(getCacheDir(), "temp"));
    }

    public String get_zip_dir() {
        return dir(getExternalFilesDir("zip"));
    }

    public String get_unzip_dir() {
        return dir(getExternalFilesDir("unzip"));
    }

    private static String dir(File dir) {
        // The result of mkdirs is ignored; it is also false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
