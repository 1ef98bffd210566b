/*
 * Shows one locally stored picture named in the launching Intent's extras, and lets the user
 * rotate it, delete it or open a replay from it. onCreate reads the extras, and for types "1", "2"
 * and "3" it also reads the video path and the start and end times. It then calls init, which
 * binds the views, sets the title, picks the icons and loads the picture with Glide. mType drives
 * every later choice: the three video types show the play icon and ignore rotation, and any other
 * type can rotate but has no play icon. onClick sends back and a confirmed delete to a fresh
 * FileManagerActivity, and a tap on the picture opens LocalReplayActivity only for type "3".
 */
package com.ml.cloudEye4Smart.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.p2p.cloudclientsdk.VideoRecordAPI;

/**
 * LocalJpegActivity
 * 本地jpeg文件查看界面
 */
public class LocalJpegActivity extends BaseActivity implements View.OnClickListener {
    ImageView mBackImageView;//返回
    ImageView mImgImageView;//图片
    ImageView mPlayImageView;//播放
    ImageView mDelImageView;//删除按钮
    ImageView mLeftImageView;//向左转
    ImageView mRightImageView;//向右转
    TextView mTitleTextView;//标题
    /**
     * Created in init and reused by each rotateImg call. setRotate replaces its contents every
     * time, so the turns add up only through the bitmap on screen: two right taps give 180
     * degrees.
     */
    private Matrix mMatrix;//旋转图片用
    String mName = "";//名字
    String mType = "";//文件类型 2i8  1avi  3mp4
    String mPath = "";//可直接引用的路径
    /**
     * The next three fields are filled only for the three video types and otherwise stay "".
     */
    String mVideoPath = "";//视频文件路径
    String mBeginTime  = "";//视频开始时间
    String mEndTime  = "";//视频结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = null;
        Intent intent = getIntent();
        if (null != intent) {
            bundle = intent.getExtras();
        }
        // The layout must be set before init, because init looks up every view. Without extras
        // init never runs, so no listener is attached and no picture is loaded.
        setContentView(R.layout.file_manage_pic);//设置主布局
        if (null != bundle) {
            String fileTypeI8 = Integer.toString(2);//2i8
            String fileTypeAvi = Integer.toString(1);//1avi
            String fileTypeMp4 = Integer.toString(3);//3mp4
            mPath = bundle.getString("file_path");
            mType = bundle.getString("file_type");
            mName = bundle.getString("file_title");
            // The video path and times are read only when the type is one of the three video
            // codes.
            if(mType.equals(fileTypeI8) || mType.equals(fileTypeAvi) || mType.equals(fileTypeMp4)){
                mVideoPath = bundle.getString("file_path4video");
                mBeginTime = bundle.getString("file_stime");
                mEndTime = bundle.getString("file_etime");
            }
            // init reads mType, so it has to run after the fields above are assigned.
            init(mName, mPath);
        }
    }

    /**
     * 初始化主布局
     *
     * @param title 标题,该jpeg文件名字
     * @param path  文件绝对路径,可直接引用
     */
    public void init(String title, String path) {
        mMatrix = new Matrix();
        mBackImageView = (ImageView) findViewById(R.id.file_manage_pic_back);
        mImgImageView = (ImageView) findViewById(R.id.file_manage_pic_img);
        mPlayImageView = (ImageView) findViewById(R.id.file_manage_pic_play);
        mDelImageView = (ImageView) findViewById(R.id.file_manage_pic_del);
        mLeftImageView = (ImageView) findViewById(R.id.file_manage_pic_left);
        mRightImageView = (ImageView) findViewById(R.id.file_manage_pic_right);
        mTitleTextView = (TextView) findViewById(R.id.file_manage_pic_title);
        mBackImageView.setOnClickListener(this);
        mImgImageView.setOnClickListener(this);
        mDelImageView.setOnClickListener(this);
        mLeftImageView.setOnClickListener(this);
        mRightImageView.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }

        String fileTypeI8 = Integer.toString(2);//2i8
        String fileTypeAvi = Integer.toString(1);//1avi
        String fileTypeMp4 = Integer.toString(3);//3mp4
        // For video types the play icon is shown and the rotate icons use their disabled images,
        // which matches onClick ignoring rotate taps for these types.
        if(mType.equals(fileTypeI8) || mType.equals(fileTypeAvi) || mType.equals(fileTypeMp4)){
            mPlayImageView.setVisibility(View.VISIBLE);
            mLeftImageView.setBackgroundResource(R.mipmap.image_turnleft_disable);
            mRightImageView.setBackgroundResource(R.mipmap.image_turnright_disable);
        }else {
            mPlayImageView.setVisibility(View.GONE);
            mLeftImageView.setBackgroundResource(R.mipmap.image_turnleft);
            mRightImageView.setBackgroundResource(R.mipmap.image_turnright);
        }

        if (!TextUtils.isEmpty(path)) {
            // Glide loads the file asynchronously and the picture appears only in onResourceReady.
            // Until then the ImageView keeps whatever the layout gave it.
            Glide.with(this).load(path).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mImgImageView.setImageDrawable(resource);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String fileTypeI8 = Integer.toString(2);//2i8
        String fileTypeAvi = Integer.toString(1);//1avi
        String fileTypeMp4 = Integer.toString(3);//3mp4
        switch (v.getId()) {
            case R.id.file_manage_pic_back:// 返回
                // Back starts FileManagerActivity again instead of only finishing, then closes
                // this screen.
                startActivity(new Intent(this, FileManagerActivity.class));
                finish();
                break;
            case R.id.file_manage_pic_del://删除
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(this); //Builder中填入当前的Activity
                normalDialog.setIcon(R.mipmap.notice);
                normalDialog.setTitle(CloudEyeAPP.getInstance().getString(R.string.prompt));
                normalDialog.setMessage(CloudEyeAPP.getInstance().getString(R.string.are_you_sure_to_delete));
                normalDialog.setPositiveButton(CloudEyeAPP.getInstance().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The file is deleted by its title and its numeric type, not by
                                // mPath. Integer.parseInt throws on a type that is not a number.
                                VideoRecordAPI.DeleteFile(mName, Integer.parseInt(mType));//删除该文件
                                startActivity(new Intent(LocalJpegActivity.this, FileManagerActivity.class));
                                finish();
                            }
                        });
                normalDialog.setNegativeButton(CloudEyeAPP.getInstance().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // 显示
                normalDialog.show();
                break;
            case R.id.file_manage_pic_img:
                // Only type "3" opens the replay. Types "1" and "2" show the play icon, but a tap
                // on the picture does nothing for them.
                if(mType.equals(fileTypeMp4) ){//播放
                    Intent intentLocalVideo = new Intent(this, LocalReplayActivity.class);// 进入回放列表
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path4video", mVideoPath);//回放的文件地址
                    // The suffix "z00" is appended to both the start and the end time before they
                    // are passed on.
                    bundle.putString("file_stime", (mBeginTime + "z00"));//回放开始时间
                    bundle.putString("file_etime", (mEndTime + "z00"));//回放结束时间
                    intentLocalVideo.putExtras(bundle);
                    startActivity(intentLocalVideo);
                }
               break;
            case R.id.file_manage_pic_left://向左转
                // Rotation applies only to types outside the three video codes; -90 turns the
                // picture counter-clockwise.
                if(!(mType.equals(fileTypeI8) || mType.equals(fileTypeAvi) || mType.equals(fileTypeMp4))){
                    rotateImg(-90);
                }
               break;
            case R.id.file_manage_pic_right://向右转
                if(!(mType.equals(fileTypeI8) || mType.equals(fileTypeAvi) || mType.equals(fileTypeMp4))){
                    rotateImg(90);
                }
               break;
            default:
                break;
        }
    }
    /**
     * 将图片按给定角度旋转
     */
    public void rotateImg(float degrees) {
        // The degrees are cast to int and the rotation is about the origin. createBitmap sizes its
        // output to the rotated bounds, so a 800x600 bitmap turned 90 degrees comes back as
        // 600x800.
        mMatrix.setRotate((int) degrees);
        // The cast needs a BitmapDrawable. setImageBitmap below wraps the result in one, so any
        // later call finds one.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mImgImageView.getDrawable();
        Bitmap source = bitmapDrawable.getBitmap();
        // With filter set to false no smoothing is applied, which loses nothing for exact quarter
        // turns.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mMatrix, false);
        mImgImageView.setImageBitmap(null);
        mImgImageView.setImageBitmap(rotated);
    }
}
