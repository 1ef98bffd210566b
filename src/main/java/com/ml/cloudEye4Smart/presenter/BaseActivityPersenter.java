package com.ml.cloudEye4Smart.presenter;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of an activity's presenter: it answers its activity through a Handler on the main looper.
 */
public abstract class BaseActivityPersenter {

    protected Handler mHandler;

    public void attach(Handler.Callback activity) {
        mHandler = new Handler(Looper.getMainLooper(), activity);
    }
}
