/*
 * Shows four buttons that each set the split mode of the host main screen. A click is mapped by
 * view id to one of the SpliScreen values and handed to MainActivity2.setmNowShowVideoNumModel.
 * The fragment keeps no state of its own, and its presenter carries no logic.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.presenter.MainActivityPersenter;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;

/**
 * Split-screen panel of the control bar: 1, 4, 9 or 16 windows.
 */
public class SpilScreenFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> implements View.OnClickListener {

    @Override
    public NullPersenterFragmentPersenter creatPersenter() {
        // The presenter is empty: all the panel does is forward clicks to the host activity.
        return new NullPersenterFragmentPersenter();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, since the panel reacts only to clicks.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are not consumed by this panel.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_spil_screen, container, false);
        view.findViewById(R.id.spil_screen_one).setOnClickListener(this);
        view.findViewById(R.id.spil_screen_four).setOnClickListener(this);
        view.findViewById(R.id.spil_screen_nine).setOnClickListener(this);
        view.findViewById(R.id.spil_screen_sixteen).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // An unknown id falls to default and changes nothing. Every other branch casts mActivity,
        // so the panel must be hosted by MainActivity2.
        switch (v.getId()) {
            case R.id.spil_screen_one:
                ((MainActivity2) mActivity).setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen.ONE_SCREEN);
                break;
            case R.id.spil_screen_four:
                ((MainActivity2) mActivity).setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen.FOUR_SCREEN);
                break;
            case R.id.spil_screen_nine:
                ((MainActivity2) mActivity).setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen.NINE_SCREEN);
                break;
            case R.id.spil_screen_sixteen:
                ((MainActivity2) mActivity).setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen.SIXTEEN_SCREEN);
                break;
            default:
                break;
        }
    }
}
