/*
 * Reports a non-empty message to Bugly as a caught exception wrapping that text, and skips null or
 * empty messages.
 */
package com.ml.cloudEye4Smart.utils;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportUtils {

    public static void sendCrashReport(String message){
        if(!TextUtils.isEmpty(message)){
            CrashReport.postCatchedException(new Exception(message));
        }
    }


}
