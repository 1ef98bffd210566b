/*
 * Shows a share screen whose title is the app name and version. The first image view shows a QR
 * code of size 600 that encodes a fixed download page address. getEwm wraps the encoder. The
 * activity is the click listener for the back image and for both QR image views.
 */
package com.ml.cloudEye4Smart.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.zxing.encoding.EncodingHandler;

public class AboutShareAppActivity extends BaseActivity implements View.OnClickListener{

    ImageView mBackImageView;
    ImageView mEWMImageView;
    ImageView mEWMImageView2;
    TextView mTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_share_app);
        init();
    }


    private void init() {
        mTitleTextView =(TextView)findViewById(R.id.about_share_title);
        mEWMImageView = (ImageView) findViewById(R.id.about_share_ewm);
        mEWMImageView2 = (ImageView) findViewById(R.id.about_share_ewm2);
        mBackImageView = (ImageView) findViewById(R.id.about_share_back);

        mEWMImageView.setOnClickListener(this);
        mEWMImageView2.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);
        mTitleTextView.setText(getString(R.string.app_name)+" "+AppUtil.getVersionName(this));
        String string4APKURL = "http://downloads.example:8000/autodownload/cloudEye4SmartCN.html";
        mEWMImageView.setImageBitmap(getEwm(string4APKURL,600));
    }

    /**
     * Only the back image's id closes the screen. Clicks from the other views fall to default and
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_share_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the QR bitmap for content at the given size. If the encoder throws WriterException,
     * it prints the stack trace and returns null, and setImageBitmap with null leaves the view
     * without an image.
     */
    public Bitmap getEwm(String content,int size){
        Bitmap bitmap = null;
        try {
            bitmap = EncodingHandler.createQRCode(content,size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtil.saveLog();
    }
}
