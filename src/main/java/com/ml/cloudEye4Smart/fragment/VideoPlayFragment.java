/*
 * Keeps sixteen window views that are built once in onAttach and reused whenever the view is
 * recreated. mVideoLayoutList keeps their order, where the index is the play number, and
 * mVideoLayoutMap maps each playing channel to its window; the stream callback and the decoder
 * thread route packets through that map. Requests come in through the host's handleMessage (split,
 * open, zoom) and through public calls, which end in closeWindow and playInWindow. Those two keep
 * the list, the map and the channel list's select flags in step. Two worker threads, decoding and
 * reconnect, are started on resume and run until their stop methods are called.
 */
package com.ml.cloudEye4Smart.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.ChannelInfo;
import com.ml.cloudEye4Smart.model.CtrlRealPlayParam;
import com.ml.cloudEye4Smart.model.DeviceLoginInfo;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.PreOpenChannel;
import com.ml.cloudEye4Smart.model.RealPlayPacket;
import com.ml.cloudEye4Smart.model.Reconnect4RealPlayParam;
import com.ml.cloudEye4Smart.model.RequestParam;
import com.ml.cloudEye4Smart.model.TranControlParam;
import com.ml.cloudEye4Smart.model.WindowParam;
import com.ml.cloudEye4Smart.presenter.MainActivityPersenter;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.AudioPlayUtil;
import com.ml.cloudEye4Smart.utils.AudioRecordUtil;
import com.ml.cloudEye4Smart.utils.DataConvertUtil;
import com.ml.cloudEye4Smart.views.VideoViewLayout;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The grid of video windows (1, 4, 9 or 16 of the 16 windows, always the first ones of the list).
 * Each window shows one channel of the current device. Real play, audio and talk go out through
 * TranControl (cmd 1 start, 2 stop, 3 control, 8/10 talk) and are recorded in the presenter's
 * request map (opt 1 start, 2 control); video packets go through the decoder thread into their
 * window, audio packets to AudioPlayUtil. A lost device is logged in again by the reconnect thread
 * and the channels of its windows are started again.
 */
public class VideoPlayFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> {

    /**
     * The index is the window's play number. onSplitScreen swaps entries and rewrites the play
     * numbers so this stays true.
     */
    private final List<VideoViewLayout> mVideoLayoutList = new ArrayList<>();
    /**
     * Written from the UI thread and read by the SDK callback and the decoder thread, hence a
     * concurrent map. Packets for a channel absent here are dropped.
     */
    private final Map<Integer, VideoViewLayout> mVideoLayoutMap = new ConcurrentHashMap<>();//通道 -> 窗口
    /**
     * The four row containers. They are null until onCreateView, and layoutGrid checks mRows[0]
     * for that.
     */
    private final LinearLayout[] mRows = new LinearLayout[4];
    /**
     * Main-thread handler that the reconnect thread uses to run the restart on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Bounded to 50 packets: offer in StreamDataCallBack drops a video packet instead of blocking
     * the SDK thread when the decoder falls behind.
     */
    private final LinkedBlockingQueue<RealPlayPacket> mFrameQueue = new LinkedBlockingQueue<>(50);
    /**
     * Unbounded. The reconnect thread puts a param back here while the device is still offline, so
     * retries go on until it returns.
     */
    private final LinkedBlockingQueue<Reconnect4RealPlayParam> mReconnectQueue = new LinkedBlockingQueue<>();
    private LoopThread mDecoderThread;
    private LoopThread mReconnectThread;
    /**
     * Set by each startRealPlay. stopRealPlay sends both the stream stop and the talk stop through
     * this handle.
     */
    private volatile long mRealPlayUserId;
    /**
     * Play number of the selected window, used directly as an index into mVideoLayoutList.
     */
    private int mCurPlayNo;
    /**
     * Zero-based page of channels shown by onPage; set back to 0 whenever a fresh set of channels
     * is opened.
     */
    private int mPage;
    /**
     * True while one window is enlarged; layoutGrid then lays out only the selected window.
     */
    private boolean mDoubleClickSingleView;
    /**
     * Lets the start chain in onResume run only once; fromPreOpen also refuses while this is
     * false.
     */
    private boolean mAllowReadSaveData;
    /**
     * Time and play number of the last single click. They detect a second click on the same window
     * within 400 ms, and -1 means no first click is pending.
     */
    private long mLastClickTime;
    private int mLastClickPlayNo = -1;

    /**
     * The presenter does nothing; the logic lives in this fragment.
     */
    @Override
    public NullPersenterFragmentPersenter creatPersenter() {
        return new NullPersenterFragmentPersenter();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach builds the sixteen windows. A later attach reuses them with their
        // channels still bound.
        if (mVideoLayoutList.isEmpty()) {
            for (int i = 0; i < 16; i++) {
                // The second argument is the window's starting play number, equal to its list
                // index.
                VideoViewLayout videoViewLayout = new VideoViewLayout(context, i);
                videoViewLayout.setPadding(2, 2, 2, 2);
                videoViewLayout.setOnClickListener(mWindowClickListener);
                mVideoLayoutList.add(videoViewLayout);
            }
        }
        // Registers this fragment with the host. The cast means only MainActivity2 can host it.
        activity().setVideoPlayFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);
        mRows[0] = (LinearLayout) view.findViewById(R.id.video_play_row1);
        mRows[1] = (LinearLayout) view.findViewById(R.id.video_play_row2);
        mRows[2] = (LinearLayout) view.findViewById(R.id.video_play_row3);
        mRows[3] = (LinearLayout) view.findViewById(R.id.video_play_row4);
        // The rows are new after inflation, so the windows are moved into them again in the
        // current split and zoom state.
        layoutGrid();
        selectWindow(mCurPlayNo);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity2.onResume runs before this fragment is attached the first time: its start
        // chain (alarm, device manager, other screen, pre-open, default) then runs from here.
        startDecoderThread();
        startReconnectThread();
        // The first path that returns true wins, and fromDefault runs only if all four decline.
        // The flag is set first because fromPreOpen returns false while it is still false.
        if (!mAllowReadSaveData) {
            MainActivity2 mainActivity2 = activity();
            setAllowReadSaveData(true);
            if (!fromAlarm(mainActivity2.mFromAlarmModel, mainActivity2.mUid4FromAlarmModel, mainActivity2.mChanNo4FromAlarmModel)
                    && !fromDeviceManager(mainActivity2.mFromDeviceManagerModel, mainActivity2.mUid4FromDeviceManagerModel)
                    && !fromOtherActivity() && !fromPreOpen()) {
                fromDefault();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 458753://分屏改变 arg1 旧行数, arg2 新行数
                // Only the new side length is used; onSplitScreen closes the windows beyond it.
                onSplitScreen(msg.arg2);
                break;
            case 458754://在选中窗口打开通道 arg1
                openChannel(msg.arg1);
                break;
            case 458763://放大/还原窗口 arg1
                onDoubleClick(msg.arg1);
                break;
            default:
                break;
        }
        // Always false, so this fragment never reports a message as handled.
        return false;
    }

    private MainActivity2 activity() {
        return (MainActivity2) mActivity;
    }

    /**
     * Clamps the global split side to 1..4, so 0 gives 1 and 5 gives 4. This keeps the grid loops
     * and the SpliScreen indexing in range.
     */
    private int sideNum() {
        return Math.max(1, Math.min(4, CloudEyeAPP.mSplitScreenNum));
    }

    private final View.OnClickListener mWindowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int playNo = ((VideoViewLayout) v).getPlayNo();
            long now = SystemClock.uptimeMillis();
            // A second click on the same window within 400 ms toggles zoom. Setting
            // mLastClickPlayNo back to -1 keeps a third quick click from counting as another
            // double click.
            if (playNo == mLastClickPlayNo && now - mLastClickTime < 400) {
                mLastClickPlayNo = -1;
                onDoubleClick(playNo);
            } else {
                mLastClickTime = now;
                mLastClickPlayNo = playNo;
                selectWindow(playNo);
                // refreshes the control bar icons from the newly selected window
                activity().handleMessage(Message.obtain(null, 458764, activity().getCurDevName()));
            }
        }
    };

    /** Puts the first n×n windows (or only the enlarged one) into the rows. */
    private void layoutGrid() {
        // Before onCreateView there are no rows; the windows are laid out once they exist.
        if (mRows[0] == null) {
            return;
        }
        // Zoom uses a 1x1 grid that holds the selected window.
        int n = mDoubleClickSingleView ? 1 : sideNum();
        for (int i = 0; i < 4; i++) {
            // Every row is emptied first, so windows beyond n×n leave the screen and unused rows
            // collapse.
            mRows[i].removeAllViews();
            mRows[i].setVisibility(i < n ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < n * n; i++) {
            VideoViewLayout videoViewLayout = mDoubleClickSingleView ? getCurVideoViewLayout() : mVideoLayoutList.get(i);
            // A view can have only one parent, so it is detached first when it moves between rows.
            if (videoViewLayout.getParent() != null) {
                ((ViewGroup) videoViewLayout.getParent()).removeView(videoViewLayout);
            }
            // Window i goes to row i / n, so with n = 3 windows 0-2 fill row 0, 3-5 row 1 and 6-8
            // row 2. Zero width with weight 1 shares each row evenly.
            mRows[i / n].addView(videoViewLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void selectWindow(int playNo) {
        // The selected window gets a red background and all others dark gray. The host is then
        // told the window's channel and play number.
        mCurPlayNo = playNo;
        for (VideoViewLayout videoViewLayout : mVideoLayoutList) {
            videoViewLayout.setBackgroundColor(videoViewLayout.getPlayNo() == playNo ? Color.RED : Color.DKGRAY);
        }
        activity().setNowSelectVideoIndex(new int[]{getCurVideoViewLayout().getChannel(), playNo});
    }

    private void setChannelSelect(int channel, boolean select) {
        LinkedHashMap<Integer, ChannelInfo> channelMap = activity().getChannelList();
        // A missing channel list or an unknown channel is ignored.
        ChannelInfo channelInfo = (channelMap == null) ? null : channelMap.get(channel);
        if (channelInfo != null) {
            channelInfo.setSelect(select);
        }
    }

    /** Binds the channel to the window and starts it. */
    private void playInWindow(long hUserId, VideoViewLayout videoViewLayout, int channel, int streamType, String uid) {
        // The host's stream callback is registered for the handle before the start request goes
        // out.
        activity().SetStreamDataCallBack(activity(), hUserId);
        videoViewLayout.setChannel(channel);
        videoViewLayout.setStreamType(streamType);
        videoViewLayout.setInitView();
        // The map entry lets the stream callback route this channel's packets to the window.
        // Playback starts in mode 1 with audio off.
        putVideoLayoutMap(channel, videoViewLayout);
        setChannelSelect(channel, true);
        startRealPlay(hUserId, channel, streamType, 1, false, uid);
    }

    /** Stops the window's real play and talk (the window keeps its channel). */
    private void stopRealPlay(VideoViewLayout videoViewLayout) {
        // Talk is stopped before the stream, and the recorder and the global record flag are
        // cleared with it.
        if (videoViewLayout.getTalk()) {
            stopTalk(mRealPlayUserId, videoViewLayout.getChannel());
            videoViewLayout.setTalk(false);
            AudioRecordUtil audioRecordUtil = activity().getAudioRecordUtil();
            if (audioRecordUtil != null) {
                audioRecordUtil.setAudioRecordPlay(false);
            }
            CloudEyeAPP.mAudioRecordFlag = false;
        }
        LinkedHashMap<String, Integer> body = new LinkedHashMap<>();
        body.put("Channel", videoViewLayout.getChannel());
        // The stop goes out as cmd 2 and is stored in the request map with opt 2, like the control
        // requests.
        sendRequest(mRealPlayUserId, 2, body, 2, videoViewLayout.getChannel(), videoViewLayout.getStreamType(), 0);
    }

    /** Stops the window's channel and frees the window. */
    private void closeWindow(VideoViewLayout videoViewLayout) {
        int channel = videoViewLayout.getChannel();
        // A window whose channel is 65535 is taken as empty and left alone.
        if (channel == 65535) {
            return;
        }
        // The host gets 458776, with -1 in arg1 if sound was on and -1 in arg2 if talk was on, and
        // 0 otherwise.
        if (videoViewLayout.getPlayAudio() || videoViewLayout.getTalk()) {
            CloudEyeAPP.mAudioPlayFlag = false;
            activity().handleMessage(Message.obtain(null, 458776, videoViewLayout.getPlayAudio() ? -1 : 0, videoViewLayout.getTalk() ? -1 : 0));
        }
        stopRealPlay(videoViewLayout);
        // Removing the map entry makes later packets for the channel drop; reset then clears the
        // window for reuse.
        mVideoLayoutMap.remove(channel);
        setChannelSelect(channel, false);
        videoViewLayout.reset();
    }

    private void openChannel(int channel) {
        VideoViewLayout videoViewLayout = getCurVideoViewLayout();
        if (videoViewLayout == null) {
            return;
        }
        String uid = activity().getCurDevUid();
        long hUserId = CloudEyeAPP.getUserId(uid);
        // An offline device, or a channel already shown in another window, only brings a toast.
        // Because the map is keyed by channel, a channel can appear in one window at most.
        if (hUserId == 0) {
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
        } else if (mVideoLayoutMap.containsKey(channel)) {
            AppUtil.showToast(getString(R.string.channel_is_playing));
        } else {
            // The selected window's old channel is stopped first. Stream type 1 is used when one
            // window fills the screen (1x1 or zoom), and 2 otherwise.
            closeWindow(videoViewLayout);
            playInWindow(hUserId, videoViewLayout, channel, (sideNum() == 1 || mDoubleClickSingleView) ? 1 : 2, uid);
            selectWindow(videoViewLayout.getPlayNo());
        }
    }

    /** Split change: the selected window moves to the front if it falls outside; windows past n×n close. */
    private void onSplitScreen(int side) {
        // For example, going from 4x4 to 2x2 with window 9 selected swaps window objects 0 and 9
        // and rewrites their play numbers to the new indexes. The selected window becomes 0 and
        // keeps its stream, and windows 4-15 close.
        int count = side * side;
        mDoubleClickSingleView = false;
        if (mCurPlayNo >= count) {
            Collections.swap(mVideoLayoutList, 0, mCurPlayNo);
            mVideoLayoutList.get(0).setPlayNo(0);
            mVideoLayoutList.get(mCurPlayNo).setPlayNo(mCurPlayNo);
            mCurPlayNo = 0;
        }
        // Closes every window from count up to 15, including ones already hidden.
        for (int i = count; i < mVideoLayoutList.size(); i++) {
            closeWindow(mVideoLayoutList.get(i));
        }
        layoutGrid();
        selectWindow(mCurPlayNo);
    }

    private void onDoubleClick(int playNo) {
        // Toggles: when zoomed it returns to the grid, otherwise the clicked window is selected
        // and enlarged.
        if (mDoubleClickSingleView) {
            onSignScreen();
        } else {
            mCurPlayNo = playNo;
            setDoubleClickSingleView(true);
            selectWindow(playNo);
        }
    }

    /** Opens channels first+1 .. first+count of the current device in windows 0.. . */
    private void openChannels(int first, int count) {
        String uid = activity().getCurDevUid();
        long hUserId = CloudEyeAPP.getUserId(uid);
        LinkedHashMap<Integer, ChannelInfo> channelMap = activity().getChannelList();
        // Channels are numbered from 1, so index i opens channel first + i + 1, and the loop stops
        // at the device's channel count. For example, 6 channels with first 4 and count 4 opens
        // channels 5 and 6 in windows 0 and 1.
        int chanNum = (channelMap == null) ? 0 : channelMap.size();
        if (hUserId == 0) {
            return;
        }
        for (int i = 0; i < count && first + i < chanNum; i++) {
            closeWindow(mVideoLayoutList.get(i));
            playInWindow(hUserId, mVideoLayoutList.get(i), first + i + 1, sideNum() == 1 ? 1 : 2, uid);
        }
        // Reselecting sends the selected window's new channel to the host.
        selectWindow(mCurPlayNo);
    }

    /** Page p shows channels p×n²+1 .. of the device; the pages wrap round. */
    private void onPage(int step) {
        LinkedHashMap<Integer, ChannelInfo> channelMap = activity().getChannelList();
        int count = sideNum() * sideNum();
        // Pages round up, so 10 channels in a 2x2 split give (10 + 3) / 4 = 3 pages. With one page
        // or fewer there is nothing to flip.
        int pages = (channelMap == null) ? 0 : (channelMap.size() + count - 1) / count;
        if (pages <= 1) {
            return;
        }
        if (CloudEyeAPP.getUserId(activity().getCurDevUid()) == 0) {
            AppUtil.showToast(getString(R.string.dev_offline_try_again_later));
            return;
        }
        // Adding pages keeps the result non-negative: stepping back from page 0 of 3 gives (0 - 1
        // + 3) % 3 = 2.
        mPage = (mPage + step + pages) % pages;
        // Zoom ends and every shown window closes before the page's channels open from window 0.
        onSignScreen();
        for (int i = 0; i < count; i++) {
            closeWindow(mVideoLayoutList.get(i));
        }
        openChannels(mPage * count, count);
        activity().handleMessage(Message.obtain(null, 458761));
    }

    public void onPrePage() {
        onPage(-1);
    }

    public void onNextPage() {
        onPage(1);
    }

    public List<VideoViewLayout> getVideoLayoutList() {
        return mVideoLayoutList;
    }

    public VideoViewLayout getCurVideoViewLayout() {
        // Null only before onAttach fills the list.
        return mVideoLayoutList.isEmpty() ? null : mVideoLayoutList.get(mCurPlayNo);
    }

    public void putVideoLayoutMap(int channel, VideoViewLayout videoViewLayout) {
        mVideoLayoutMap.put(channel, videoViewLayout);
    }

    public int[] getVideoViewLayoutWh() {
        VideoViewLayout videoViewLayout = getCurVideoViewLayout();
        // Width and height in pixels of the selected window, which are 0 before it has been laid
        // out.
        return (videoViewLayout == null) ? null : new int[]{videoViewLayout.getWidth(), videoViewLayout.getHeight()};
    }

    public void scaleVideoView(boolean isScale, int scale) {
        VideoViewLayout videoViewLayout = getCurVideoViewLayout();
        if (videoViewLayout != null) {
            // Passing false sets the scale back to 1.
            videoViewLayout.setScale(isScale ? scale : 1);
        }
    }

    public boolean getDoubleClickSingleView() {
        return mDoubleClickSingleView;
    }

    public void setDoubleClickSingleView(boolean doubleClickSingleView) {
        mDoubleClickSingleView = doubleClickSingleView;
        // Lays the grid out again at once so the zoom change shows.
        layoutGrid();
    }

    public void onSignScreen() {
        setDoubleClickSingleView(false);
    }

    public void setAllowReadSaveData(boolean allowReadSaveData) {
        mAllowReadSaveData = allowReadSaveData;
    }

    public void loadProgreebar() {
        for (VideoViewLayout videoViewLayout : mVideoLayoutList) {
            // Windows that hold a channel go back to their starting loading view, and empty
            // windows are skipped.
            if (videoViewLayout.getChannel() != 65535) {
                videoViewLayout.setInitView();
            }
        }
    }

    public void showScreenV2(int rows, int cols, int selectPlayNo) {
        // selectPlayNo is one-based and clamped to rows × cols, so (2, 2, 1) selects window 0 and
        // 9 on a 2x2 grid becomes 3. rows and cols only bound the selection, because layoutGrid
        // uses the global split.
        mCurPlayNo = Math.max(0, Math.min(rows * cols, selectPlayNo) - 1);
        layoutGrid();
        selectWindow(mCurPlayNo);
    }

    public void initBeAboutToVideoLayoutInfo(int count) {
        mPage = 0;
        // Closes the first count windows, capped at 16, and resets paging.
        for (int i = 0; i < count && i < mVideoLayoutList.size(); i++) {
            closeWindow(mVideoLayoutList.get(i));
        }
    }

    public void setNewOpenVideo(int count) {
        mPage = 0;
        // Opens channels 1..count into windows 0 and up, starting from page 0.
        openChannels(0, count);
    }

    public void clearAllVideoLayout() {
        for (VideoViewLayout videoViewLayout : mVideoLayoutList) {
            closeWindow(videoViewLayout);
        }
        // Reselecting sends the cleared window's channel to the host.
        selectWindow(mCurPlayNo);
    }

    public void closeAllVideoChannel() {
        clearAllVideoLayout();
    }

    public void closeSelectVideoChannel() {
        VideoViewLayout videoViewLayout = getCurVideoViewLayout();
        if (videoViewLayout != null) {
            closeWindow(videoViewLayout);
            selectWindow(mCurPlayNo);
        }
    }

    public void initScreen() {
        // Closes everything, ends zoom and selects the first window in the current split.
        clearAllVideoLayout();
        mDoubleClickSingleView = false;
        mPage = 0;
        showScreenV2(sideNum(), sideNum(), 1);
    }

    /** Binds the windows again from the pre-open file (split and each window's channel). */
    public void resetChannelInfo() {
        resetChannelInfo(CloudEyeAPP.mPreOpenChannel);
    }

    private void resetChannelInfo(PreOpenChannel preOpenChannel) {
        if (preOpenChannel == null) {
            return;
        }
        // Bound windows are stopped and cleared here without changing channel select flags or
        // sending sound messages, unlike closeWindow.
        for (VideoViewLayout videoViewLayout : mVideoLayoutList) {
            if (videoViewLayout.getChannel() != 65535) {
                stopRealPlay(videoViewLayout);
                mVideoLayoutMap.remove(videoViewLayout.getChannel());
                videoViewLayout.reset();
            }
        }
        int side = preOpenChannel.getSplitScreenNum();
        // Only sides 1..4 are applied. SpliScreen.values()[side - 1] maps side 1 to the first enum
        // value and side 4 to the fourth.
        if (side >= 1 && side <= 4) {
            CloudEyeAPP.mSplitScreenNum = side;
            activity().setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen.values()[side - 1]);
        }
        if (preOpenChannel.getWindowParams() != null) {
            for (WindowParam windowParam : preOpenChannel.getWindowParams()) {
                // Entries whose play number is outside the list are skipped. Windows are only
                // bound here, not started; reopen starts them afterwards through
                // fromOtherActivity.
                if (windowParam.getPlayNo() >= 0 && windowParam.getPlayNo() < mVideoLayoutList.size()) {
                    VideoViewLayout videoViewLayout = mVideoLayoutList.get(windowParam.getPlayNo());
                    videoViewLayout.setChannel(windowParam.getChannel());
                    videoViewLayout.setStreamType(windowParam.getStreamType());
                    videoViewLayout.setPlayAudio(windowParam.isPlayAudio());
                    setChannelSelect(windowParam.getChannel(), true);
                }
            }
        }
        mDoubleClickSingleView = false;
        layoutGrid();
        selectWindow(mCurPlayNo);
    }

    /** Stops every real play and keeps the window layout in CloudEyeAPP.mWindowParams. */
    public void saveRelease() {
        // Only windows that hold a channel are kept. Recording is stopped but not stored, so a
        // restored window comes back without recording.
        List<WindowParam> windowParams = new ArrayList<>();
        for (VideoViewLayout videoViewLayout : mVideoLayoutList) {
            if (videoViewLayout.getChannel() == 65535) {
                continue;
            }
            WindowParam windowParam = new WindowParam();
            windowParam.setPlayNo(videoViewLayout.getPlayNo());
            windowParam.setChannel(videoViewLayout.getChannel());
            windowParam.setStreamType(videoViewLayout.getStreamType());
            windowParam.setPlayAudio(videoViewLayout.getPlayAudio());
            windowParams.add(windowParam);
            stopRealPlay(videoViewLayout);
            if (videoViewLayout.getRecordFlag()) {
                videoViewLayout.setRecord(false, "", 0);
                videoViewLayout.setRecordFlag(false);
            }
        }
        // Replaces the previous saved list; the new list is empty if no window held a channel.
        CloudEyeAPP.mWindowParams = windowParams;
    }

    /**
     * Starts again every window that still holds a channel (back from another screen, reconnect). A new main
     * screen (the screen left had finished the one before) first takes the device, split and windows that the
     * one before kept when it paused.
     */
    public boolean fromOtherActivity() {
        String uid = activity().getCurDevUid();
        // With no current device but a remembered last one, the kept split and windows are rebuilt
        // into a PreOpenChannel and reopened. reopen then calls this method again to start them.
        if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(CloudEyeAPP.mDevLastUid)) {
            PreOpenChannel kept = new PreOpenChannel();
            kept.setUid(CloudEyeAPP.mDevLastUid);
            kept.setSplitScreenNum(CloudEyeAPP.mSplitScreenNum);
            kept.setWindowParams(CloudEyeAPP.mWindowParams);
            return reopen(kept);
        }
        long hUserId = CloudEyeAPP.getUserId(uid);
        // Otherwise the current device must be logged in.
        if (TextUtils.isEmpty(uid) || hUserId == 0) {
            return false;
        }
        boolean isFound = false;
        for (VideoViewLayout videoViewLayout : mVideoLayoutList) {
            // Windows with stream type 0 are skipped, and the callback is registered only once, at
            // the first window found. If no window was restarted the method returns false and the
            // start chain goes on.
            if (videoViewLayout.getChannel() != 65535 && videoViewLayout.getStreamType() != 0) {
                if (!isFound) {
                    isFound = true;
                    activity().SetStreamDataCallBack(activity(), hUserId);
                }
                videoViewLayout.setInitView();
                putVideoLayoutMap(videoViewLayout.getChannel(), videoViewLayout);
                startRealPlay(hUserId, videoViewLayout.getChannel(), videoViewLayout.getStreamType(), 1, videoViewLayout.getPlayAudio(), uid);
            }
        }
        return isFound;
    }

    public boolean fromPreOpen() {
        PreOpenChannel preOpenChannel = CloudEyeAPP.mPreOpenChannel;
        // Refuses before the start chain allows it, without a saved device, or once
        // mPreOpenChannelFlag is set. This way the pre-open data is applied only once.
        if (!mAllowReadSaveData || preOpenChannel == null || TextUtils.isEmpty(preOpenChannel.getUid()) || CloudEyeAPP.mPreOpenChannelFlag) {
            return false;
        }
        return reopen(preOpenChannel);
    }

    /** Makes the kept device current again with its split and windows, and starts the windows' channels. */
    private boolean reopen(PreOpenChannel preOpenChannel) {
        DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(preOpenChannel.getUid());
        // A device that is not found or not logged in gives false, and the start chain moves on.
        if (deviceRecord == null || CloudEyeAPP.getUserId(deviceRecord.getUid()) == 0) {
            return false;//登录后由 notify_update_device 恢复
        }
        // Setting the flag first keeps fromPreOpen from applying the same data again.
        CloudEyeAPP.mPreOpenChannelFlag = true;
        activity().setCurDevUid(deviceRecord.getUid());
        activity().setCurDevName(deviceRecord.getDevName());
        activity().handleMessage(Message.obtain(null, 458771, deviceRecord.getChanNum(), 0));
        // Order matters: the device is made current and its channel count sent before the windows
        // are bound again, and they are bound before fromOtherActivity starts them.
        resetChannelInfo(preOpenChannel);
        fromOtherActivity();
        if (getCurVideoViewLayout() != null && getCurVideoViewLayout().getPlayAudio()) {
            activity().handleMessage(Message.obtain(null, 458776, 1, 0));//the sound button shows the window's sound
        }
        activity().handleMessage(Message.obtain(null, 458764, deviceRecord.getDevName()));
        activity().handleMessage(Message.obtain(null, 458761));
        return true;
    }

    /** Makes the device current with the given split; the caller opens its channels. */
    private long openDevice(String uid, int side) {
        DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(uid);
        // An unknown device and a device that is not logged in both give 0, the failure value.
        long hUserId = (deviceRecord == null) ? 0 : CloudEyeAPP.getUserId(deviceRecord.getUid());
        if (hUserId == 0) {
            return 0;
        }
        // The old windows are closed before the current device changes.
        clearAllVideoLayout();
        CloudEyeAPP.mPreOpenChannelFlag = true;
        activity().setCurDevUid(deviceRecord.getUid());
        activity().setCurDevName(deviceRecord.getDevName());
        CloudEyeAPP.mDevCurUid = deviceRecord.getUid();
        if (side == 0) {
            // Side 0 means choose automatically: 1x1 for a one-channel device and 2x2 otherwise.
            side = (deviceRecord.getChanNum() == 1) ? 1 : 2;
        }
        CloudEyeAPP.mSplitScreenNum = side;
        activity().setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen.values()[side - 1]);
        activity().handleMessage(Message.obtain(null, 458771, deviceRecord.getChanNum(), 0));
        activity().handleMessage(Message.obtain(null, 458764, deviceRecord.getDevName()));
        mDoubleClickSingleView = false;
        // Selects window 0 in the new split.
        showScreenV2(side, side, 1);
        return hUserId;
    }

    public boolean fromAlarm(boolean fromAlarm, String uid, int chanNo) {
        // An alarm opens the device in 1x1 and plays the alarm channel in window 0 with stream
        // type 1.
        long hUserId = fromAlarm ? openDevice(uid, 1) : 0;
        if (hUserId == 0) {
            return false;
        }
        playInWindow(hUserId, mVideoLayoutList.get(0), chanNo, 1, activity().getCurDevUid());
        selectWindow(0);
        activity().handleMessage(Message.obtain(null, 458761));
        return true;
    }

    public boolean fromDeviceManager(boolean fromDeviceManager, String uid) {
        if (!fromDeviceManager || openDevice(uid, 0) == 0) {
            return false;
        }
        // Fills every window of the chosen split with the device's channels, starting at 1.
        setNewOpenVideo(sideNum() * sideNum());
        activity().handleMessage(Message.obtain(null, 458761));
        return true;
    }

    /** No device shown yet: the first online device becomes current (its channels are picked by the user). */
    public void fromDefault() {
        if (TextUtils.isEmpty(activity().getCurDevUid())) {
            // The first device in record order that openDevice can open wins. If none can, the
            // grid is only laid out.
            for (DeviceRecord deviceRecord : CloudEyeAPP.getDeviceDB().getDeviceRecords()) {
                if (openDevice(deviceRecord.getUid(), 0) != 0) {
                    activity().handleMessage(Message.obtain(null, 458761));
                    return;
                }
            }
        }
        layoutGrid();
        selectWindow(mCurPlayNo);
    }

    /** TranControl request: {"Header":{"Cmd":cmd},"Body":body}, Base64 in TranControlParam. */
    public static boolean sendTranControl(long hUserId, int cmd, Object body, int[] seqNo) {
        // For example, cmd 1 with body {Channel:3} becomes
        // {"Header":{"Cmd":1},"Body":{"Channel":3}} before Base64 encoding. DataSize is the length
        // of the Base64 text.
        Gson gson = new Gson();
        JsonObject header = new JsonObject();
        header.addProperty("Cmd", cmd);
        JsonObject request = new JsonObject();
        request.add("Header", header);
        request.add("Body", gson.toJsonTree(body));
        String binaryData = AppUtil.Base64Encode(gson.toJson(request));
        TranControlParam tranControlParam = new TranControlParam();
        tranControlParam.setDataSize(binaryData.length());
        tranControlParam.setBinaryData(binaryData);
        // A return of 0 is failure and is logged with the SDK's last error. After a non-zero
        // return, sendRequest reads seqNo[0] as the request's sequence number.
        if (CloudEyeAPI.TranControl(hUserId, gson.toJson(tranControlParam), seqNo) == 0) {
            LogUtils.e(AppUtil.getTopStackInfo() + "TranControl cmd " + cmd + " error " + CloudEyeAPI.GetLastError() + " handle " + hUserId);
            return false;
        }
        return true;
    }

    /**
     * The request goes into the host's map under its sequence number only after TranControl
     * succeeds, so a reply can be matched to its channel, stream and command. opt 1 marks a start
     * and opt 2 everything else.
     */
    private boolean sendRequest(long hUserId, int cmd, Object body, int opt, int channel, int streamType, int ctrlParam) {
        int[] seqNo = new int[1];
        if (!sendTranControl(hUserId, cmd, body, seqNo)) {
            return false;
        }
        RequestParam requestParam = new RequestParam();
        requestParam.setOpt(opt);
        requestParam.setChannel(channel);
        requestParam.setStreamType(streamType);
        requestParam.setSeqno(seqNo[0]);
        requestParam.setCtrlCmd(cmd);
        requestParam.setCtrlParam(ctrlParam);
        requestParam.setScreenStatus(0);
        requestParam.setTime(0);
        activity().putRequestMap(seqNo[0], requestParam);
        return true;
    }

    public boolean startRealPlay(long hUserId, int channel, int streamType, int mode, boolean playAudio, String uid) {
        LogUtils.i("startRealPlay[" + uid + ":" + channel + ":" + streamType + ":" + mode + "]");
        // Remembered so that later stops go through the same handle.
        mRealPlayUserId = hUserId;
        LinkedHashMap<String, Integer> body = new LinkedHashMap<>();
        body.put("Channel", channel);
        body.put("StreamType", streamType);
        // Audio 1 asks for sound along with the stream, and the same flag is stored as the
        // request's ctrlParam.
        body.put("Audio", playAudio ? 1 : 0);
        return sendRequest(hUserId, 1, body, 1, channel, streamType, playAudio ? 1 : 0);
    }

    /** cmd 1 audio on, 2 audio off, 3 switch stream (param = new stream type). */
    public boolean ctrlRealPlay(long hUserId, int channel, int streamType, int cmd, int param) {
        CtrlRealPlayParam ctrlRealPlayParam = new CtrlRealPlayParam();
        ctrlRealPlayParam.setRealPlayCmd(cmd);
        // Params is a one-element list; switching to stream 1, for example, sends cmd 3 with
        // Params [1]. Channel and StreamType are added to the same JSON object.
        ctrlRealPlayParam.setParams(new ArrayList<>(Collections.singletonList(param)));
        JsonObject body = new Gson().toJsonTree(ctrlRealPlayParam).getAsJsonObject();
        body.addProperty("Channel", channel);
        body.addProperty("StreamType", streamType);
        // ctrlParam stores the control cmd, which ctrlRealPlayRes logs.
        return sendRequest(hUserId, 3, body, 2, channel, streamType, cmd);
    }

    public boolean startTalk(long hUserId, int channel) {
        LinkedHashMap<String, Integer> body = new LinkedHashMap<>();
        body.put("Channel", channel);
        // Talk requests carry stream type 0.
        return sendRequest(hUserId, 8, body, 2, channel, 0, 0);
    }

    public boolean stopTalk(long hUserId, int channel) {
        LinkedHashMap<String, Integer> body = new LinkedHashMap<>();
        body.put("Channel", channel);
        return sendRequest(hUserId, 10, body, 2, channel, 0, 0);
    }

    /** A refused start frees its window. */
    public void startRealPlayRes(int result, RequestParam requestParam) {
        // Result 0 means the start was accepted and nothing more is needed.
        if (result == 0) {
            return;
        }
        LogUtils.e(AppUtil.getTopStackInfo() + "startRealPlay failed[" + requestParam.getChannel() + "] result " + result);
        // Removing by channel also stops packet routing. If the window was already closed in the
        // meantime, nothing else happens.
        VideoViewLayout videoViewLayout = mVideoLayoutMap.remove(requestParam.getChannel());
        if (videoViewLayout != null) {
            setChannelSelect(requestParam.getChannel(), false);
            videoViewLayout.reset();
            AppUtil.showToast(getString(R.string.invalid_channel));
            activity().handleMessage(Message.obtain(null, 458761));
        }
    }

    public void ctrlRealPlayRes(int result, RequestParam requestParam) {
        if (result != 0) {
            LogUtils.e(AppUtil.getTopStackInfo() + "ctrl cmd " + requestParam.getCtrlCmd() + "[" + requestParam.getChannel() + ":" + requestParam.getCtrlParam() + "] result " + result);
        }
    }

    /** SDK thread: video packets are queued for the decoder thread, audio goes to AudioPlayUtil. */
    public int StreamDataCallBack(long hUserId, byte[] byInBuffer1, int nBufSize1, byte[] byInBuffer2, int nBufSize2, Object lpUser) {
        // Header bytes 0-1 hold the channel, read unsigned, and bytes 2-3 the data type: 1 for
        // video and 2 for audio.
        int channel = DataConvertUtil.byteArray2Short(byInBuffer1, 0) & 0xFFFF;
        int dataType = DataConvertUtil.byteArray2Short(byInBuffer1, 2);
        VideoViewLayout videoViewLayout = mVideoLayoutMap.get(channel);
        // Packets for a channel with no window are dropped and return 0. Others return 1 even when
        // the packet was not queued.
        if (videoViewLayout == null) {
            return 0;
        }
        // The buffers are copied and trimmed to the given sizes so the packet can outlive the
        // callback.
        RealPlayPacket realPlayPacket = new RealPlayPacket(Arrays.copyOf(byInBuffer1, nBufSize1), Arrays.copyOf(byInBuffer2, nBufSize2), nBufSize2);
        if (dataType == 1) {
            // offer drops the packet when 50 are already waiting.
            mFrameQueue.offer(realPlayPacket);
        } else if (dataType == 2 && videoViewLayout.getPlayAudio()) {
            AudioPlayUtil audioPlayUtil = activity().getAudioPlayUtil();
            if (audioPlayUtil != null) {
                audioPlayUtil.inputPacket(realPlayPacket);
            }
        }
        return 1;
    }

    /** UI thread: the device with this handle went away; its windows wait for the reconnect. */
    public void ExceptionHandleCallBack(long hUserId) {
        String uid = null;
        // Finds the uid logged in with this handle, holding the map's lock while iterating; the
        // last match wins.
        synchronized (CloudEyeAPP.mLoginMap) {
            for (Map.Entry<String, DeviceLoginInfo> entry : CloudEyeAPP.mLoginMap.entrySet()) {
                if (entry.getValue().getUserId() == hUserId) {
                    uid = entry.getKey();
                }
            }
        }
        if (uid == null) {
            return;
        }
        LogUtils.i("device lost[" + uid + "]");
        // Only the shown device's windows switch to the loading view, but any lost device is
        // queued for reconnect.
        if (uid.equals(activity().getCurDevUid())) {
            loadProgreebar();
        }
        addReconnect4RealPlayParam(new Reconnect4RealPlayParam(uid, hUserId));
    }

    public void addReconnect4RealPlayParam(Reconnect4RealPlayParam reconnect4RealPlayParam) {
        mReconnectQueue.offer(reconnect4RealPlayParam);
    }

    public synchronized void startDecoderThread() {
        if (mDecoderThread == null) {
            mDecoderThread = new LoopThread("DecoderThread") {
                @Override
                void loop() throws InterruptedException {
                    // The 200 ms timeout hands control back to the loop, so the run flag is
                    // checked even when no packets arrive.
                    RealPlayPacket realPlayPacket = mFrameQueue.poll(200, TimeUnit.MILLISECONDS);
                    if (realPlayPacket != null) {
                        // The window is looked up again at decode time, so a packet for a channel
                        // closed since it was queued is dropped.
                        VideoViewLayout videoViewLayout = mVideoLayoutMap.get(DataConvertUtil.byteArray2Short(realPlayPacket.getHeader(), 0) & 0xFFFF);
                        if (videoViewLayout != null) {
                            videoViewLayout.inputFrame(realPlayPacket.getHeader(), realPlayPacket.getBody(), realPlayPacket.getBodySize());
                        }
                    }
                }
            };
            mDecoderThread.start();
        }
    }

    public synchronized void stopDecoderThread() {
        if (mDecoderThread != null) {
            mDecoderThread.quit();
            mDecoderThread = null;
        }
        // Clearing drops packets that were queued for the old thread.
        mFrameQueue.clear();
    }

    /** Logs the lost device in again (CloudEyeAPP.loginDevice), waits for its new handle, then restarts its windows. */
    public synchronized void startReconnectThread() {
        if (mReconnectThread == null) {
            mReconnectThread = new LoopThread("ReconnectThread") {
                @Override
                void loop() throws InterruptedException {
                    // Waits up to 500 ms per turn, then the loop checks its run flag.
                    final Reconnect4RealPlayParam param = mReconnectQueue.poll(500, TimeUnit.MILLISECONDS);
                    if (param == null) {
                        return;
                    }
                    long hUserId = CloudEyeAPP.getUserId(param.getUid());
                    // A handle of 0, or one equal to the lost handle, means no new login yet, so a
                    // login is started.
                    if (hUserId == 0 || hUserId == param.getUserId()) {
                        CloudEyeAPP.loginDevice(param.getUid());
                    }
                    // Polls every 500 ms, up to 60 times (about 30 s), until a new non-zero handle
                    // appears.
                    for (int i = 0; i < 60 && (hUserId == 0 || hUserId == param.getUserId()); i++) {
                        Thread.sleep(500);
                        hUserId = CloudEyeAPP.getUserId(param.getUid());
                    }
                    if (hUserId == 0 || hUserId == param.getUserId()) {
                        mReconnectQueue.offer(param);//设备仍不在线, 稍后再试
                        return;
                    }
                    // The restart runs on the main thread, and only if the fragment is still added
                    // and the device is still current. fromOtherActivity then restarts every
                    // window that holds a channel.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && param.getUid().equals(activity().getCurDevUid())) {
                                fromOtherActivity();
                            }
                        }
                    });
                }
            };
            mReconnectThread.start();
        }
    }

    public synchronized void stopReconnectThread() {
        if (mReconnectThread != null) {
            mReconnectThread.quit();
            mReconnectThread = null;
        }
    }

    private abstract static class LoopThread extends Thread {
        /**
         * volatile so that a quit from another thread is seen by the loop.
         */
        private volatile boolean mRun = true;

        LoopThread(String name) {
            super(name);
        }

        abstract void loop() throws InterruptedException;

        @Override
        public void run() {
            try {
                while (mRun) {
                    loop();
                }
            } catch (InterruptedException e) {
                LogUtils.i(getName() + " stop");
            }
        }

        void quit() {
            // The flag stops the loop between turns, and the interrupt wakes a waiting poll or
            // sleep.
            mRun = false;
            interrupt();
        }
    }
}
