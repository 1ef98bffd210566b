/*
 * Holds four colour values set by initArgument and copies them onto the sliders when the view is
 * made. On each slider release, it packs the current progress of all four sliders into one Message
 * for the host activity. The int fields only seed the sliders; slider moves are read from the
 * SeekBars and are never written back into the fields.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;

/**
 * Colour panel of the control bar: shows the device's values (initArgument) on four sliders; a
 * released slider sends all four to MainActivity2 as message 801 (set colour).
 */
public class NewColorFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> implements SeekBar.OnSeekBarChangeListener {

    private int mBrightness;
    private int mContrast;
    private int mSaturation;
    private int mHue;
    private SeekBar mBrightnessSeekBar;
    private SeekBar mContrastSeekBar;
    private SeekBar mSaturationSeekBar;
    private SeekBar mHueSeekBar;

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

    /**
     * Must be called before onCreateView for the sliders to start at these values, otherwise they
     * start at 0; later calls change nothing on screen.
     */
    public void initArgument(int brightness, int contrast, int saturation, int hue) {
        mBrightness = brightness;
        mContrast = contrast;
        mSaturation = saturation;
        mHue = hue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_color, container, false);
        mBrightnessSeekBar = (SeekBar) view.findViewById(R.id.color_brightness);
        mContrastSeekBar = (SeekBar) view.findViewById(R.id.color_contrast);
        mSaturationSeekBar = (SeekBar) view.findViewById(R.id.color_saturation);
        mHueSeekBar = (SeekBar) view.findViewById(R.id.color_hue);
        mBrightnessSeekBar.setProgress(mBrightness);
        mContrastSeekBar.setProgress(mContrast);
        mSaturationSeekBar.setProgress(mSaturation);
        mHueSeekBar.setProgress(mHue);
        // Listeners are set after setProgress, so seeding the sliders does not fire this
        // fragment's callbacks.
        mBrightnessSeekBar.setOnSeekBarChangeListener(this);
        mContrastSeekBar.setOnSeekBarChangeListener(this);
        mSaturationSeekBar.setOnSeekBarChangeListener(this);
        mHueSeekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    /**
     * Dragging sends nothing; only releasing the thumb does.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The Message has no target, so it is delivered by calling the MainActivity2 host's
        // handleMessage directly rather than through a Handler; getData makes its Bundle on first
        // use.
        Message msg = Message.obtain(null, 801);
        msg.getData().putInt("Brightness", mBrightnessSeekBar.getProgress());
        msg.getData().putInt("Contrast", mContrastSeekBar.getProgress());
        msg.getData().putInt("Saturation", mSaturationSeekBar.getProgress());
        // All four values are sent on every release. For example, releasing Contrast at 70 while
        // the others sit at 50, 40 and 30 sends Brightness 50, Contrast 70, Saturation 40 and Hue
        // 30.
        msg.getData().putInt("Hue", mHueSeekBar.getProgress());
        ((MainActivity2) mActivity).handleMessage(msg);
    }
}
