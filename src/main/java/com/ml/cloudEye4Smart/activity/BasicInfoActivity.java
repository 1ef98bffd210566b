/*
 * Shows a device's basic information in four rows: name, a type label, software version and
 * version description, each with a caption view beside it. onCreate reads the channel number, UID
 * and a JSON info string from the intent extras and parses the JSON with Gson into
 * DevBasicInfoParam. Only then does it inflate the layout and call init to fill the rows. Tapping
 * a row toggles the popup held in Popup4PortraitUtil, showing that row's caption and value.
 * onPause writes the app log.
 */
package com.ml.cloudEye4Smart.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.model.DevBasicInfoParam;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;

public class BasicInfoActivity extends BaseActivity implements View.OnClickListener{
    ImageView mBackImageView;
    TextView  mDevNameTextView,mDevTypeTextView,mDevVersionTextView,mVersionDesTextView;
    TextView  mDevNameTextViewt,mDevTypeTextViewt,mDevVersionTextViewt,mVersionDesTextViewt;
    LinearLayout mDevNameLayout,mDevTypeLayout,mDevVersionLayout,mVersionDesLayout;
    /**
     * When extras are absent the defaults stay: channel 0, a null UID and null info, and init then
     * stops before filling any text. getInt also returns 0 when the ChanNum key is missing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int nChanNum =0;
        String strUid =null;
        DevBasicInfoParam devBasicInfoParam =null;
        Bundle bundle=getIntent().getExtras();
        if(null!=bundle){
            nChanNum = bundle.getInt("ChanNum");
            strUid = bundle.getString("DevUid");
            String string4BasicInfo = bundle.getString("DevBasicInfo");
            if(string4BasicInfo!=null){
                // The JSON text must fit DevBasicInfoParam's fields. If the text is malformed,
                // Gson throws JsonSyntaxException, which propagates out of onCreate.
                devBasicInfoParam = new Gson().fromJson(string4BasicInfo, DevBasicInfoParam.class);
            }
        }
        setContentView(R.layout.device_info_basic);
        init(strUid,nChanNum,devBasicInfoParam);
    }
    /**
     * Looks up every view before validating, so the fields are assigned even when input is
     * invalid. The guard then returns before any text is set or any listener is attached, so on
     * bad input the back image and rows do not respond to taps.
     */
    public void init(String Uid,int nChanNum, DevBasicInfoParam devBasicInfoParam){
        mDevNameTextView = (TextView)findViewById(R.id.basic_tv1);
        mDevTypeTextView = (TextView)findViewById(R.id.basic_tv2);
        mDevVersionTextView = (TextView)findViewById(R.id.basic_tv3);
        mVersionDesTextView = (TextView)findViewById(R.id.basic_tv4);

        mDevNameTextViewt = (TextView)findViewById(R.id.basic_tvt1);
        mDevTypeTextViewt = (TextView)findViewById(R.id.basic_tvt2);
        mDevVersionTextViewt = (TextView)findViewById(R.id.basic_tvt3);
        mVersionDesTextViewt = (TextView)findViewById(R.id.basic_tvt4);

        mBackImageView = (ImageView)findViewById(R.id.basic_back);
        mDevNameLayout =(LinearLayout) findViewById(R.id.basic_ly1);
        mDevTypeLayout = (LinearLayout)findViewById(R.id.basic_ly2);
        mDevVersionLayout =(LinearLayout) findViewById(R.id.basic_ly3);
        mVersionDesLayout =(LinearLayout) findViewById(R.id.basic_ly4);
        // A null UID, a negative channel, or missing info or body only logs a message and leaves
        // every value view with its layout text.
        if(Uid == null || nChanNum < 0 || devBasicInfoParam==null || devBasicInfoParam.getBody()==null){
            LogUtils.i("Uid/ChanNum/BasicInfo Invalid");
            return;
        }
        mDevNameTextView.setText(devBasicInfoParam.getBody().getDVRName());
        // Takes the UID's first four characters. The UID must have at least four characters, or
        // substring throws StringIndexOutOfBoundsException.
        String uidPrefix=Uid.substring(0,4);
        // Maps the numeric device type to a label prefix: 1 is DVR, 2 and 5 are NVR, 3 is IPCAM, 4
        // is DEC, 8 is HVR, and anything else is Unknown. For example, type 3 with UID ABCD1234
        // and channel 2 gives IPCAM-ABCD-CH2.
        switch (devBasicInfoParam.getBody().getDevType()){
            case 1:
                mDevTypeTextView.setText("DVR-"+uidPrefix+"-CH"+nChanNum);
                break;
            case 2:
                mDevTypeTextView.setText("NVR-"+uidPrefix+"-CH"+nChanNum);
                break;
            case 3:
                mDevTypeTextView.setText("IPCAM-"+uidPrefix+"-CH"+nChanNum);
                break;
            case 4:
                mDevTypeTextView.setText("DEC-"+uidPrefix+"-CH"+nChanNum);
                break;
            case 5:
                mDevTypeTextView.setText("NVR-"+uidPrefix+"-CH"+nChanNum);
                break;
            case 8:
                mDevTypeTextView.setText("HVR-"+uidPrefix+"-CH"+nChanNum);
                break;
            default:
                mDevTypeTextView.setText("Unknown-"+uidPrefix+"-CH"+nChanNum);
                break;

        }
        mDevVersionTextView.setText(devBasicInfoParam.getBody().getSoftwareVersion());
        mVersionDesTextView.setText(devBasicInfoParam.getBody().getVersionDescription());
        mBackImageView.setOnClickListener(this);
        mDevNameLayout.setOnClickListener(this);
        mDevTypeLayout.setOnClickListener(this);
        mDevVersionLayout.setOnClickListener(this);
        mVersionDesLayout.setOnClickListener(this);
    }

    /**
     * Each row case passes that row's caption text and value text to initTextWindow. It then shows
     * the popup anchored to the back image if the popup is not showing, or dismisses it if it is.
     * The four row cases differ only in which pair of views they read.
     */
    @Override
    public void onClick(View v) {
        switch ((v.getId())){
            case R.id.basic_back:
                finish();
                break;
            case R.id.basic_ly1:
                Popup4PortraitUtil.initTextWindow(this,
                        mDevNameTextViewt.getText().toString(),
                        mDevNameTextView.getText().toString());
                // mTextWindow is a static field read right after initTextWindow, so that call must
                // leave it non-null.
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(mBackImageView);
                } else {
                    Popup4PortraitUtil. mTextWindow.dismiss();
                }
                break;
            case R.id.basic_ly2:
                Popup4PortraitUtil.initTextWindow(this
                        ,mDevTypeTextViewt.getText().toString()
                        ,mDevTypeTextView.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(mBackImageView);
                } else {
                    Popup4PortraitUtil. mTextWindow.dismiss();
                }
                break;
            case R.id.basic_ly3:
                Popup4PortraitUtil.initTextWindow(this
                        ,mDevVersionTextViewt.getText().toString()
                        ,mDevVersionTextView.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(mBackImageView);
                } else {
                    Popup4PortraitUtil. mTextWindow.dismiss();
                }
                break;
            case R.id.basic_ly4:
                Popup4PortraitUtil.initTextWindow(this
                        ,mVersionDesTextViewt.getText().toString()
                        ,mVersionDesTextView.getText().toString());
                if(!Popup4PortraitUtil.mTextWindow.isShowing()){
                    Popup4PortraitUtil.showTextWindow(mBackImageView);
                } else {
                    Popup4PortraitUtil. mTextWindow.dismiss();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtil.saveLog();
    }
}
