package com.ml.cloudEye4Smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.utils.AppUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * About: the version, the update log and share screens, and the update check. getAPKURIV1/V2 read
 * the version file {"VersionName":"x.y.z"} from the address in the system property
 * "cloudeye.update.url" (default: the update-server stand-in on this machine, stubs/update-server)
 * and show a newer version to the user; they stay quiet when it cannot be read.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    public static final String UPDATE_URL = "http://127.0.0.1:8765/version.json";
    /** True while an APK download runs (the main screen then skips the check); nothing downloads here. */
    public static boolean mDownloadAPKFlag = false;
    TextView mUpdateTextView;
    Handler mHandler = new Handler();

    public static class VersionParam {
        String VersionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + AppUtil.getVersionName(this));
        mUpdateTextView = (TextView) findViewById(R.id.about_update);
        findViewById(R.id.about_back).setOnClickListener(this);
        findViewById(R.id.about_log).setOnClickListener(this);
        findViewById(R.id.about_share).setOnClickListener(this);
        if (AppUtil.isChina()) {
            getAPKURIV2(this, mHandler, mUpdateTextView, 2);
        } else {
            getAPKURIV1(this, mHandler, mUpdateTextView, 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_back:
                finish();
                break;
            case R.id.about_log:
                startActivity(new Intent(this, AboutLogActivity.class));
                break;
            case R.id.about_share:
                startActivity(new Intent(this, AboutShareAppActivity.class));
                break;
        }
    }

    /** Update check (type 1 from the main screen, 2 from this screen); one address serves both. */
    public static void getAPKURIV1(Activity activity, Handler handler, View view, int type) {
        getAPKURI(activity, view);
    }

    public static void getAPKURIV2(Activity activity, Handler handler, View view, int type) {
        getAPKURI(activity, view);
    }

    private static void getAPKURI(final Activity activity, final View view) {
        final String current = AppUtil.getVersionName(activity);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("cloudeye.update.url", UPDATE_URL)).openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    final VersionParam param = new Gson().fromJson(reader, VersionParam.class);
                    reader.close();
                    if (param != null && param.VersionName != null && isNewer(param.VersionName, current)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String text = activity.getString(R.string.about_new_version, param.VersionName);
                                if (view instanceof TextView) {
                                    ((TextView) view).setText(text);
                                }
                                AppUtil.showToast(text);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.i("update check: " + e);
                }
            }
        }).start();
    }

    /** Dotted numbers compared part by part: "1.0.10" is newer than "1.0.9". */
    private static boolean isNewer(String served, String current) {
        String[] a = served.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
