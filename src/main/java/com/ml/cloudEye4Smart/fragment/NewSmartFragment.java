/*
 * Shows a fixed layout, inflated against the container without attaching it, since the fragment
 * framework attaches the returned view itself. The fragment keeps no state and registers no
 * listeners. It ignores every Handler message and returns false for back presses.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;

/**
 * Smart-settings panel of the control bar; it only opens.
 */
public class NewSmartFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> {

    @Override
    public NullPersenterFragmentPersenter creatPersenter() {
        return new NullPersenterFragmentPersenter();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_smart, container, false);
    }
}
