package com.ml.cloudEye4Smart.activity2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.presenter.BaseActivityPersenter;

/**
 * Base of the fragment screens: makes the presenter (creatPersenter) before the subclass's onCreate
 * body runs, hands it this activity as the target of its messages, registers with CloudEyeAPP
 * (for finishActivitys) and adds fragments.
 */
public abstract class BaseFragmentActivity<P extends BaseActivityPersenter> extends FragmentActivity implements Handler.Callback {

    protected P mPersenter;

    public abstract P creatPersenter();

    @Override
    public abstract boolean handleMessage(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPersenter = creatPersenter();
        mPersenter.attach(this);
        super.onCreate(savedInstanceState);
        CloudEyeAPP.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloudEyeAPP.getInstance().removeActivity(this);
    }

    protected void addFragment(Fragment fragment, int containerViewId, String tag) {
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, tag).commitAllowingStateLoss();
    }
}
