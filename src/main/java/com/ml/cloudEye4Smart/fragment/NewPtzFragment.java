/*
 * Maps each button of the PTZ layout to a PTZ code and sends it through sendPTZ. Before building a
 * CtrlPTZParam, sendPTZ checks the host's current device and selected window. The close button
 * asks the parent NewFragment to close this panel. Each send looks up device state afresh from the
 * MainActivity2 host, so the panel keeps no state of its own.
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
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.CtrlPTZParam;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.views.VideoViewLayout;

import java.util.ArrayList;

/**
 * PTZ panel of the control bar: each button sends TranControl cmd 4 (CtrlPTZParam) for the
 * channel of the selected window; PTZ cmd 1 up, 2 down, 3 left, 4 right, 5 zoom in, 6 zoom out.
 */
public class NewPtzFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> implements View.OnClickListener {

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
        View view = inflater.inflate(R.layout.fragment_new_ptz, container, false);
        view.findViewById(R.id.ptz_up).setOnClickListener(this);
        view.findViewById(R.id.ptz_down).setOnClickListener(this);
        view.findViewById(R.id.ptz_left).setOnClickListener(this);
        view.findViewById(R.id.ptz_right).setOnClickListener(this);
        view.findViewById(R.id.ptz_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.ptz_zoom_out).setOnClickListener(this);
        view.findViewById(R.id.ptz_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptz_up:
                sendPTZ(1);
                break;
            case R.id.ptz_down:
                sendPTZ(2);
                break;
            case R.id.ptz_left:
                sendPTZ(3);
                break;
            case R.id.ptz_right:
                sendPTZ(4);
                break;
            case R.id.ptz_zoom_in:
                sendPTZ(5);
                break;
            case R.id.ptz_zoom_out:
                sendPTZ(6);
                break;
            case R.id.ptz_close:
                // Only a NewFragment parent can close the panel; under any other parent the button
                // does nothing.
                if (getParentFragment() instanceof NewFragment) {
                    ((NewFragment) getParentFragment()).closePTZFragment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each click sends one command. The checks run in order, so an offline device reports offline
     * even when no window is selected.
     */
    private void sendPTZ(int ptzCmd) {
        long hUserId = CloudEyeAPP.getUserId(((MainActivity2) mActivity).getCurDevUid());
        VideoViewLayout curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
        // A user id of 0 counts as offline here, and nothing is sent.
        if (hUserId == 0) {
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
        } else if (curVideoViewLayout == null || curVideoViewLayout.getChannel() == 65535) {
            AppUtil.showToast(getString(R.string.invalid_channel));
        } else {
            CtrlPTZParam ctrlPTZParam = new CtrlPTZParam();
            ctrlPTZParam.setChannel(curVideoViewLayout.getChannel());
            ctrlPTZParam.setPTZCmd(ptzCmd);
            // PTZ moves carry no extra parameters, so an empty list is sent.
            ctrlPTZParam.setParams(new ArrayList<Integer>());
            // Sent as control command 4 with a one-element int array that is not read afterwards
            // here.
            VideoPlayFragment.sendTranControl(hUserId, 4, ctrlPTZParam, new int[1]);
        }
    }
}
