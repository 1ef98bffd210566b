/*
 * Shows one live channel in a tile and takes frames from it for snapshots and local recording.
 * UI-thread setters store which channel and stream the tile has and which features are on.
 * inputFrame runs on the decoder thread: it turns each packet into a Bitmap, may stamp the header
 * time on it, saves a pending snapshot, feeds the recording, then posts the bitmap to the main
 * thread for display. mChannel, mStreamType and the feature flags are volatile, and the recording
 * state (mRecord through mRecordStartTime) is shared by setRecord and inputFrame under this
 * object's monitor. Only inputFrame opens a recording file.
 */
package com.ml.cloudEye4Smart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.apkfuns.logutils.LogUtils;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.ConstUtil;
import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.p2p.cloudclientsdk.VideoRecordAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One video window of VideoPlayFragment: the channel it shows (65535 = none), its stream type
 * (1 main, 2 sub, 0 none) and audio/talk/record flags. Video packets are decoded on the decoder
 * thread and drawn here; a snapshot or a local recording is taken from the same frames.
 */
public class VideoViewLayout extends FrameLayout {

    /**
     * An ImageView despite the name: each frame is shown by setting a Bitmap on it.
     */
    private ImageView mSurfaceView;
    private ProgressBar mProgressBar;
    /**
     * Bound to the main looper, so inputFrame can hand each decoded bitmap to the view from the
     * decoder thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mPlayNo;
    /**
     * Volatile because the UI thread writes it while the decoder thread and the posted draw
     * runnable read it; it also decides whether setInitView shows the spinner.
     */
    private volatile int mChannel = 65535;
    private volatile int mStreamType = 0;
    private volatile boolean mPlayAudio;
    private volatile boolean mTalk;
    private volatile boolean mRecordFlag;

    /**
     * One-shot request: inputFrame clears it before saving, so each setCaptureJpeg(true, ...)
     * yields at most one JPEG.
     */
    private volatile boolean mCaptureJpeg;
    /**
     * Not volatile; setCaptureJpeg writes it before the volatile flag, so a decoder thread that
     * reads the flag as true also sees this name.
     */
    private String mCaptureDevName = "";

    private boolean mRecord;//录像请求中
    private String mRecordDevName = "";
    private int mRecordSegment;//分段分钟数, 0 不分段
    /**
     * 0 while no file is open; otherwise the handle StartRecord returned, passed to InputData and
     * StopRecord.
     */
    private long mRecordHandle;
    /**
     * Wall-clock millis when the current file was opened, compared against mRecordSegment minutes
     * for rollover.
     */
    private long mRecordStartTime;

    public VideoViewLayout(Context context, int playNo) {
        super(context);
        mPlayNo = playNo;
        LayoutInflater.from(context).inflate(R.layout.video_view_layout, this, true);
        mSurfaceView = (ImageView) findViewById(R.id.video_view_surface);
        mProgressBar = (ProgressBar) findViewById(R.id.video_view_progress);
    }

    public int getPlayNo() {
        return mPlayNo;
    }

    public void setPlayNo(int playNo) {
        mPlayNo = playNo;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int channel) {
        mChannel = channel;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    public boolean getPlayAudio() {
        return mPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        mPlayAudio = playAudio;
    }

    public boolean getTalk() {
        return mTalk;
    }

    public void setTalk(boolean talk) {
        mTalk = talk;
    }

    public boolean getRecordFlag() {
        return mRecordFlag;
    }

    public void setRecordFlag(boolean recordFlag) {
        mRecordFlag = recordFlag;
    }

    /** Back to the loading look: no picture, a spinner while a channel is bound. */
    public void setInitView() {
        mSurfaceView.setImageDrawable(null);
        mProgressBar.setVisibility(mChannel != 65535 ? View.VISIBLE : View.GONE);
    }

    public void setSurfaceViewVisibility(int visibility) {
        mSurfaceView.setVisibility(visibility);
    }

    /** Scales the picture of this window (digital zoom); 1 = normal. */
    public void setScale(float scale) {
        // Scales about the view's pivot, which defaults to its centre, so the zoom stays centred;
        // the layout size is unchanged.
        mSurfaceView.setScaleX(scale);
        mSurfaceView.setScaleY(scale);
    }

    /** The next decoded frame is saved as a JPEG in the capture folder. */
    public void setCaptureJpeg(boolean capture, String devName) {
        mCaptureDevName = devName;
        mCaptureJpeg = capture;
    }

    /** Starts (file opened on the next frame) or stops a local recording; segmentMinutes 0 = one file. */
    public synchronized void setRecord(boolean start, String devName, int segmentMinutes) {
        // Runs under the same lock as the recording block in inputFrame, so stopping never races a
        // write into a file being closed.
        mRecord = start;
        if (start) {
            mRecordDevName = devName;
            mRecordSegment = segmentMinutes;
        } else {
            stopRecordFile();
        }
    }

    /** Frees the window: no channel, flags off, recording stopped, picture cleared. */
    public void reset() {
        mChannel = 65535;
        mStreamType = 0;
        mPlayAudio = false;
        mTalk = false;
        mRecordFlag = false;
        mCaptureJpeg = false;
        // Stops any open file before setInitView runs, which now sees channel 65535 and hides the
        // spinner.
        setRecord(false, "", 0);
        setInitView();
    }

    /** Decoder thread: decodes one video packet, draws it, and feeds snapshot and recording. */
    public void inputFrame(byte[] header, byte[] payload, int payloadSize) {
        Bitmap bitmap;
        // The native path returns ARGB ints and writes width and height into wh; the other path
        // lets BitmapFactory decode the payload as an image. Either way a null result drops the
        // frame without drawing or recording it.
        if (CloudEyeAPP.mFfmpegDecodeFlag) {
            int[] wh = new int[2];
            int[] pixels = CloudEyeAPI.DecodeVideoFrame(payload, payloadSize, wh);
            if (pixels == null) {
                return;
            }
            bitmap = Bitmap.createBitmap(wh[0], wh[1], Bitmap.Config.ARGB_8888);
            // Stride wh[0]: the pixel array is row-major with no padding between rows.
            bitmap.setPixels(pixels, 0, wh[0], 0, 0, wh[0], wh[1]);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Mutable so the Canvas below can draw the timestamp onto the decoded bitmap;
            // createBitmap on the other path already returns a mutable one.
            options.inMutable = true;
            bitmap = BitmapFactory.decodeByteArray(payload, 0, payloadSize, options);
            if (bitmap == null) {
                return;
            }
        }
        if (CloudEyeAPP.mShowTimeFlag) {
            // Bytes 8 to 11 are joined low byte first as an unsigned 32-bit count of seconds,
            // hence the multiplication by 1000 for Date; e.g. bytes 10 27 00 00 (hex) give 0x2710
            // = 10000 s.
            long absTime = (header[8] & 0xFFL) | (header[9] & 0xFFL) << 8 | (header[10] & 0xFFL) << 16 | (header[11] & 0xFFL) << 24;//absolute time, as AudioRecordUtil.packContent lays out the header
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Text height is one twelfth of the frame, at least 10 px (a 720 px high frame gives
            // 60 px); the baseline at size + 4 keeps the text 4 px inside the top-left corner.
            paint.setTextSize(Math.max(10, bitmap.getHeight() / 12));
            new Canvas(bitmap).drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(absTime * 1000)),
                    4, paint.getTextSize() + 4, paint);
        }
        if (mCaptureJpeg) {
            // Cleared first, so a request that arrives while this frame is being saved stays set
            // and is served by the next frame.
            mCaptureJpeg = false;
            // The name is <device>_<yyyyMMddHHmmss>.jpg under the capture folder; the toast
            // reports whether compress succeeded.
            boolean succ = saveJpeg(bitmap, AppUtil.getAppDir() + ConstUtil.CAPTURE_DIR + "/" + fileBaseName(mCaptureDevName) + ".jpg");
            AppUtil.showToast(getContext().getString(succ ? R.string.capture_succeed : R.string.capture_failed));
        }
        synchronized (this) {
            if (mRecord) {
                // Rollover: with a 10-minute segment the file is closed once 600000 ms have passed
                // since it opened, and the block below opens the next one starting with this same
                // frame; segment 0 never rolls over.
                if (mRecordHandle != 0 && mRecordSegment > 0 && System.currentTimeMillis() - mRecordStartTime >= mRecordSegment * 60000L) {
                    stopRecordFile();
                }
                if (mRecordHandle == 0) {
                    // The recording and its thumbnail share this base name, giving
                    // <device>_<yyyyMMddHHmmss>.mp4 and .jpg under the record folder.
                    String baseName = AppUtil.getAppDir() + ConstUtil.RECORD_DIR + "/" + fileBaseName(mRecordDevName);
                    new File(baseName).getParentFile().mkdirs();
                    mRecordHandle = VideoRecordAPI.StartRecord(baseName + ".mp4", 3);
                    mRecordStartTime = System.currentTimeMillis();
                    // The thumbnail is written only when a file opened; if StartRecord returns 0,
                    // mRecord stays set and the next frame tries again.
                    if (mRecordHandle != 0) {
                        saveJpeg(bitmap, baseName + ".jpg");
                    }
                }
                if (mRecordHandle != 0) {
                    // The whole header goes in with the payload, so the recorder gets the same
                    // packet the decoder got.
                    VideoRecordAPI.InputData(mRecordHandle, header, header.length, payload, payloadSize);
                }
            }
        }
        final Bitmap drawBitmap = bitmap;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the main thread runs this, so a frame queued before reset does not
                // repaint a freed tile.
                if (mChannel != 65535) {
                    mProgressBar.setVisibility(View.GONE);
                    mSurfaceView.setImageBitmap(drawBitmap);
                }
            }
        });
    }

    /**
     * Called only with the monitor held (from synchronized setRecord and the block in inputFrame);
     * a no-op when no file is open, and zeroing the handle lets inputFrame open a new file.
     */
    private void stopRecordFile() {
        if (mRecordHandle != 0) {
            VideoRecordAPI.StopRecord(mRecordHandle);
            mRecordHandle = 0;
        }
    }

    private static String fileBaseName(String devName) {
        // Second resolution, formatted in the default time zone at the moment the name is made.
        return devName + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * Creates missing folders, writes JPEG at quality 90 and returns what compress returns; any
     * exception is logged with the path and becomes false, with the stream closed either way.
     */
    private static boolean saveJpeg(Bitmap bitmap, String path) {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtils.e(AppUtil.getTopStackInfo() + "saveJpeg " + path + " " + e);
            return false;
        }
    }
}
