package com.ml.cloudEye4Smart.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.ChannelInfo;
import com.ml.cloudEye4Smart.model.RequestParam;
import com.ml.cloudEye4Smart.model.Responsev2Param;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the main screen (current device, its channels, the split mode, the selected window) and
 * the response thread that hands the SDK's answers to MainActivity2 by the request's opt.
 */
public class MainActivityPersenter extends BaseActivityPersenter {

    public enum SpliScreen {
        ONE_SCREEN, FOUR_SCREEN, NINE_SCREEN, SIXTEEN_SCREEN
    }

    private String mCurDevUid = "";
    private String mCurDevName = "";
    private SpliScreen mNowShowVideoNumModel = SpliScreen.FOUR_SCREEN;
    /** {channel of the selected window (65535 = none), window index 0..15} */
    private int[] mNowSelectVideoIndex = new int[]{65535, 0};
    /** channel number (from 1) → channel; isSelect() = shown in a window */
    private final LinkedHashMap<Integer, ChannelInfo> mChannelMap = new LinkedHashMap<>();
    private final List<ChannelInfo> mNowShowVideoChannel = new ArrayList<>();
    /** pending requests under the SDK sequence number */
    private final Map<Integer, RequestParam> mRequestMap = new ConcurrentHashMap<>();
    private volatile Thread mResponseThread;

    public Handler getMainActivityHandler() {
        return mHandler;
    }

    public void onResume() {
        startResponseThread();
    }

    public void onPause() {
    }

    public String getCurDevUid() {
        return mCurDevUid;
    }

    public void setCurDevUid(String curDevUid) {
        mCurDevUid = (curDevUid == null) ? "" : curDevUid;
    }

    public String getCurDevName() {
        return mCurDevName;
    }

    public void setCurDevName(String curDevName) {
        mCurDevName = (curDevName == null) ? "" : curDevName;
    }

    /**
     * The login handle of the current device, read afresh so it follows logins and drops.
     */
    public long getCurHandle() {
        return TextUtils.isEmpty(mCurDevUid) ? 0 : CloudEyeAPP.getUserId(mCurDevUid);
    }

    /**
     * Nothing to keep: getCurHandle follows the current device.
     */
    public void setCurHandle(long curHandle) {
    }

    public SpliScreen getmNowShowVideoNumModel() {
        return mNowShowVideoNumModel;
    }

    public void setmNowShowVideoNumModel(SpliScreen nowShowVideoNumModel) {
        mNowShowVideoNumModel = nowShowVideoNumModel;
    }

    public int[] getNowSelectVideoIndex() {
        return mNowSelectVideoIndex;
    }

    public void setNowSelectVideoIndex(int[] nowSelectVideoIndex) {
        mNowSelectVideoIndex = nowSelectVideoIndex;
    }

    public void setNowSelectVideoIndex(int channel) {
        mNowSelectVideoIndex[0] = channel;
    }

    public LinkedHashMap<Integer, ChannelInfo> getmChannelMap() {
        return mChannelMap;
    }

    /**
     * Channels 1..chanNum, none shown yet: VideoPlayFragment marks each channel as it opens it.
     */
    public void initChannelInfo(int chanNum) {
        mChannelMap.clear();
        for (int channel = 1; channel <= chanNum; channel++) {
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.setChannel(channel);
            mChannelMap.put(channel, channelInfo);
        }
        upDataNowShowVideoChannel();
    }

    /**
     * As initChannelInfo(chanNum); windowCount (the windows about to open, -1 = the pre-open ones)
     * needs no mark here, the windows mark their channels.
     */
    public void initChannelInfo(int chanNum, int windowCount) {
        initChannelInfo(chanNum);
    }

    public void initRefashChannelInfo(int chanNum, int windowCount) {
        initChannelInfo(chanNum);
    }

    public void clearChannelInfoList() {
        mChannelMap.clear();
        mNowShowVideoChannel.clear();
    }

    public void setSelectFalseChannelInfo() {
        for (ChannelInfo channelInfo : mChannelMap.values()) {
            channelInfo.setSelect(false);
        }
        mNowShowVideoChannel.clear();
    }

    public List<ChannelInfo> upDataNowShowVideoChannel() {
        mNowShowVideoChannel.clear();
        for (ChannelInfo channelInfo : mChannelMap.values()) {
            if (channelInfo.isSelect()) {
                mNowShowVideoChannel.add(channelInfo);
            }
        }
        return mNowShowVideoChannel;
    }

    public List<ChannelInfo> getmNowShowVideoChannel() {
        return mNowShowVideoChannel;
    }

    public void putRequestMap(int seqNo, RequestParam requestParam) {
        mRequestMap.put(seqNo, requestParam);
    }

    public synchronized void startResponseThread() {
        if (mResponseThread == null) {
            mResponseThread = new Thread(new ResponseThread(), "MainResponseThread");
            mResponseThread.start();
        }
    }

    public synchronized void stopResponseThread() {
        mResponseThread = null;
    }

    /**
     * Once a second every pending request ages by one; past 45 it is dropped. Then the next answer
     * is taken and handed on if its SeqNo is pending.
     */
    private class ResponseThread implements Runnable {
        @Override
        public void run() {
            long lastCheckTime = 0;
            while (mResponseThread == Thread.currentThread()) {
                if (System.currentTimeMillis() - lastCheckTime >= 1000) {
                    lastCheckTime = System.currentTimeMillis();
                    Iterator<RequestParam> iterator = mRequestMap.values().iterator();
                    while (iterator.hasNext()) {
                        RequestParam requestParam = iterator.next();
                        if (requestParam.getTime() > 45) {
                            iterator.remove();
                        } else {
                            requestParam.setTime(requestParam.getTime() + 1);
                        }
                    }
                }
                String responseString = CloudEyeAPI.GetResponse(40);
                if (!TextUtils.isEmpty(responseString)) {
                    onResponse(responseString);
                }
            }
        }
    }

    private void onResponse(String responseString) {
        Responsev2Param responsev2Param = new Gson().fromJson(responseString, Responsev2Param.class);
        RequestParam requestParam = mRequestMap.remove(responsev2Param.getHeader().getSeqNo());
        if (requestParam == null) {
            return;
        }
        int result = responsev2Param.getHeader().getResult();
        switch (requestParam.getOpt()) {
            case 1:     // start real play
            case 2:     // control real play
                mHandler.obtainMessage(requestParam.getOpt(), result, 0, requestParam).sendToTarget();
                break;
            case 21:    // get colour
            case 23:    // get light
                mHandler.obtainMessage(requestParam.getOpt(), responseString).sendToTarget();
                break;
            case 22:    // set colour
                if (result == 0) {
                    mHandler.sendEmptyMessage(802);
                }
                break;
            default:
                break;
        }
    }
}
