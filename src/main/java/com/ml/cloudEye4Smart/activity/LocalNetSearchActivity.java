/*
 * Runs a timed search for devices on the local network through CloudEyeAPI and returns what it
 * finds to the caller as JSON. onResume calls init, which posts mStartSearchRunnable after 100 ms.
 * That runnable clears the old results, restarts the search with this activity as its owner, and
 * schedules mStopSearchRunnable five seconds later to end the search and set mBackFlag. Each call
 * to SearchDevCallBack stores the parsed IP4Dev for a UID and posts message 805, and
 * LocalNetSearchHandler turns each new UID into a DeviceSearch row. Back is refused until
 * mBackFlag is true, while OK returns the list under the key "localnet" at any time.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.adapter.LocalNetSearchAdapter;
import com.ml.cloudEye4Smart.model.DeviceSearch;
import com.ml.cloudEye4Smart.model.IP4Dev;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.ConstUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  局域网设备搜索界面
 */
public class LocalNetSearchActivity extends BaseActivity implements View.OnClickListener {
    LocalNetSearchAdapter mAdapter = null;
    /**
     * The handler is created while the activity is being constructed on the main thread, so it
     * runs on the main Looper and its messages touch views there.
     */
    LocalNetSearchHandler mLocalNetSearchHandler = new LocalNetSearchHandler(LocalNetSearchActivity.this);
    /**
     * The adapter receives this same list instance, so clearing the list and calling
     * notifyDataSetChanged empties the ListView.
     */
    List<DeviceSearch> mDevLists = new ArrayList<>();
    /**
     * Written by SearchDevCallBack and read by the handler, keyed by UID. A later callback for the
     * same UID replaces the earlier entry.
     */
    ConcurrentHashMap<String, IP4Dev> mIP4UidMap = new ConcurrentHashMap<>();
    Gson mGson = new Gson();
    /**
     * Reset to false by init on every resume and set to true only when mStopSearchRunnable runs.
     */
    boolean mBackFlag = false;//是否完成上一次操作,完成为true
    ImageView mBackView;
    ImageView mOKView;
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_net);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, so each return to the foreground starts a new five-second
        // search.
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the search and cancels the pending start and stop when the screen leaves the
        // foreground. mBackFlag stays as it was.
        CloudEyeAPI.StopSearch();
        mLocalNetSearchHandler.removeCallbacks(mStartSearchRunnable);
        if (mStopSearchRunnable != null) {
            mLocalNetSearchHandler.removeCallbacks(mStopSearchRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!mBackFlag) {
                    // The back key follows the same rule as the on-screen back button.
                    AppUtil.showToast(getString(R.string.please_wait_while_the_last_operation_is_being_performed));
                }else {
                    finish();
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * init
     */
    public void init() {
        mBackFlag = false;
        mBackView = (ImageView) findViewById(R.id.local_net_back);
        mOKView = (ImageView) findViewById(R.id.local_net_ok);
        mListView = (ListView) findViewById(R.id.local_net_lv);
        mBackView.setOnClickListener(this);
        mOKView.setOnClickListener(this);
        // The start runs 100 ms after init rather than inside onResume itself.
        mLocalNetSearchHandler.postDelayed(mStartSearchRunnable, 100);
    }

    Runnable mStartSearchRunnable = new Runnable() {
            @Override
            public void run() {
                // Old results are cleared and the view refreshed before searching again, so no
                // stale rows stay listed.
                mDevLists.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                mIP4UidMap.clear();
                // Any running search is stopped before a new one starts.
                CloudEyeAPI.StopSearch();//停止搜索
                CloudEyeAPI.StartSearch(ConstUtil.SEARCH_PORT, LocalNetSearchActivity.this);
                // A pending stop is removed so that only one stop fires, five seconds after the
                // latest start.
                if (mStopSearchRunnable != null) {
                    mLocalNetSearchHandler.removeCallbacks(mStopSearchRunnable);
                }
                mLocalNetSearchHandler.postDelayed(mStopSearchRunnable, 5 * 1000);
            }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_net_back://返回键
                if (!mBackFlag) {
                    AppUtil.showToast(getString(R.string.please_wait_while_the_last_operation_is_being_performed));
                }else {
                    finish();
                }
                break;
            case R.id.local_net_ok:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Gson writes every DeviceSearch field of each row, and an empty list is sent as
                // "[]".
                bundle.putString("localnet", mGson.toJson(mDevLists));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                // finish() does not end this method, so the count is still logged.
                LogUtils.e("====list==" + mDevLists.size());
                break;
            default:
                break;
        }
    }

    Runnable mStopSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is set before the search stops, so from this point back and the back key
            // close the screen.
            mBackFlag = true;
            CloudEyeAPI.StopSearch();//停止搜索
        }
    };

    /**
     * The map entry is written before the message is posted, so the handler always finds the
     * IP4Dev. byBuf is decoded with the platform charset; only its size is logged.
     */
    public void SearchDevCallBack(byte[] byDevUid, byte[] byBuf, int nBufSize, Object lpUser) {
        String devUid = new String(byDevUid);
        // A body that Gson cannot parse as IP4Dev makes fromJson throw before any message is sent.
        mIP4UidMap.put(devUid, mGson.fromJson(new String(byBuf), IP4Dev.class));
        Message message = new Message();
        message.obj = devUid;
        // 805 must match the case in handleMessage, or the device is stored but never listed.
        message.what = 805;//搜索到设备
        mLocalNetSearchHandler.sendMessage(message);
        LogUtils.i("call SearchDevCallBack UID=" + devUid + " BufSize=" + nBufSize);
    }

    /**
     * LocalNetSearchHandler
     */
    private class LocalNetSearchHandler extends Handler {
        private final WeakReference<LocalNetSearchActivity> localNetSearchActivity;

        public LocalNetSearchHandler(LocalNetSearchActivity activity) {
            localNetSearchActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 805://搜索到设备
                    String uid = (String) msg.obj;
                    // A device is listed only if it passes AppUtil.filtrateDev and its parsed info
                    // is present. A repeated callback for a UID already listed is skipped.
                    for (DeviceSearch listed : mDevLists) {
                        if (listed.getUid().equals(uid)) {
                            // Returning here leaves handleMessage, which handles only one message
                            // per call.
                            return;
                        }
                    }
                    if (AppUtil.filtrateDev(uid)
                            && null != mIP4UidMap.get(uid)) {
                        DeviceSearch deviceSearch = new DeviceSearch();
                        deviceSearch.setSelect(false);
                        deviceSearch.setUid(uid);
                        // Each missing or empty field is stored as "", so no row holds a null IP,
                        // port, user name or password.
                        if(!TextUtils.isEmpty(mIP4UidMap.get(uid).getRemoteIP())){
                            deviceSearch.setIp(mIP4UidMap.get(uid).getRemoteIP());
                        }else {
                            deviceSearch.setIp("");
                        }
                        if(!TextUtils.isEmpty(mIP4UidMap.get(uid).getDirectPort())){
                            deviceSearch.setPort(mIP4UidMap.get(uid).getDirectPort());
                        }else {
                            deviceSearch.setPort("");
                        }
                        if(!TextUtils.isEmpty(mIP4UidMap.get(uid).getUserName())){
                            deviceSearch.setUsername(mIP4UidMap.get(uid).getUserName());
                        }else {
                            deviceSearch.setUsername("");
                        }
                        if(!TextUtils.isEmpty(mIP4UidMap.get(uid).getPassword())){
                            // The stored password goes through AppUtil.decodePwd before it is put
                            // on the row.
                            deviceSearch.setPassword(AppUtil.decodePwd(mIP4UidMap.get(uid).getPassword()));
                        }else {
                            deviceSearch.setPassword("");
                        }
                        mDevLists.add( deviceSearch );
                        // The adapter is created lazily on the first listed device, so until then
                        // the ListView has none. After that the same adapter and list are
                        // refreshed in place.
                        if (null == mAdapter) {
                            mAdapter = new LocalNetSearchAdapter(LocalNetSearchActivity.this
                                    , mDevLists);
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
