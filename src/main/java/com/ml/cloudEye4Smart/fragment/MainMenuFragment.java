/*
 * Turns four drawer rows into navigation: onCreateView makes this fragment the click listener of
 * each row, and onClick maps the clicked view id to a destination. Device management goes through
 * a method of the MainActivity2 host. Files, settings and about each start their own activity with
 * a plain Intent. The fragment keeps no state, ignores all Handler messages and returns false for
 * back presses.
 */
package com.ml.cloudEye4Smart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity.AboutActivity;
import com.ml.cloudEye4Smart.activity.FileManagerActivity;
import com.ml.cloudEye4Smart.activity.LocalConfigActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;

/**
 * The drawer of the main screen: device management, local files, app settings, about.
 */
public class MainMenuFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> implements View.OnClickListener {

    public static final String TAG = "MainMenuFragment";

    @Override
    public NullPersenterFragmentPersenter creatPersenter() {
        return new NullPersenterFragmentPersenter();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No message codes are handled by the drawer.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; only these four rows are given this listener.
        View v = inflater.inflate(R.layout.main_menu_fragment_layout, null);
        v.findViewById(R.id.main_menu_devmanage).setOnClickListener(this);
        v.findViewById(R.id.main_menu_files).setOnClickListener(this);
        v.findViewById(R.id.main_menu_settings).setOnClickListener(this);
        v.findViewById(R.id.main_menu_about).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast needs a MainActivity2 host; this is the only row that does not start an
            // activity itself.
            case R.id.main_menu_devmanage:
                ((MainActivity2) mActivity).toDeviceManageActivity();
                break;
            case R.id.main_menu_files:
                startActivity(new Intent(mActivity, FileManagerActivity.class));
                break;
            case R.id.main_menu_settings:
                startActivity(new Intent(mActivity, LocalConfigActivity.class));
                break;
            case R.id.main_menu_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
