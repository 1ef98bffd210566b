package com.ml.cloudEye4Smart.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Base64;
import android.widget.Toast;

import com.ml.cloudEye4Smart.application.CloudEyeAPP;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small app-wide helpers: Base64 text, toasts, files under the app's storage dir, locale and text parsing.
 */
public class AppUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** UTF-8 text to Base64 without line breaks. */
    public static String Base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** Base64 to UTF-8 text; "" on bad input. */
    public static String Base64Decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    /** The password in a LAN-search reply is Base64 of its UTF-8 text. */
    public static String decodePwd(String password) {
        return Base64Decode(password);
    }

    /** Leading number of a label, e.g. "60分钟" gives "60". */
    public static String getInt4String(String text) {
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return text.substring(0, end);
    }

    /** Every run of non-digits becomes ",", so "2-1-0 2:30" and "2,1,0,2,30" both give "2,1,0,2,30". */
    public static String stringFilter(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]+", ",");
    }

    /** A LAN-found device is listed when it has a uid. */
    public static boolean filtrateDev(String uid) {
        return uid != null && uid.length() > 0;
    }

    /** e.g. "zh-CN", "en-US". */
    public static String getSysLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static boolean isChina() {
        return "CN".equals(Locale.getDefault().getCountry());
    }

    /** Caller's class, method and line, as a log prefix. */
    public static String getTopStackInfo() {
        StackTraceElement element = new Throwable().getStackTrace()[1];
        return element.getFileName() + ":" + element.getLineNumber() + " " + element.getMethodName() + "() ";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Free space of the app's storage dir in MB. */
    public static long getSDAvailableSize() {
        StatFs statFs = new StatFs(getAppDir());
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / (1024 * 1024);
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds since 1970; 0 on bad input. */
    public static long getMillisFromDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The app's storage dir (snapshots, recordings, saved state). */
    public static String getAppDir() {
        File dir = CloudEyeAPP.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = CloudEyeAPP.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static void deletefile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Writes content to getAppDir() + name (name starts with "/"). */
    public static void saveFileV3(String content, String name) {
        try {
            FileOutputStream out = new FileOutputStream(getAppDir() + name);
            out.write(content.getBytes(UTF8));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** LogUtils writes straight to the system log, so there is nothing buffered to save. */
    public static void saveLog() {
    }

    public static void showToast(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(CloudEyeAPP.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CloudEyeAPP.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
