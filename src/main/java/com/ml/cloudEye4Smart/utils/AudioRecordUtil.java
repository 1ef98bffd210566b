/*
 * Captures microphone audio for two-way talk and sends it through CloudEyeAPI. A background
 * AudioRecordThread reads 8 kHz mono 16-bit PCM from an AudioRecord, G.711-encodes each block and
 * calls SendTalkData with a 20-byte header built by packContent. startRecordThread opens the
 * recorder and starts the thread, and setAudioRecordPlay pauses or resumes the thread with wait
 * and notify on the thread object. stopRecordThread wakes the thread, waits for it to exit and
 * releases the recorder. Nothing is sent until setUserId gives a nonzero id and setChannel
 * replaces the 0xFFFF default.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordUtil {

    Context mContext = null;
    AudioRecord mAudioRecord = null;
    AudioRecordThread mAudioRecordThread = null;
    /**
     * 0xFFFF means no channel is chosen; the thread sends nothing while it holds this value.
     */
    int mChannel = 0xFFFF;

    // 音频获取源
    int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    // 采样率
    int sampleRateInHz = 8000;
    // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    // 音频数据格式:PCM 16位每个样本
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    long mUserId = 0;
    volatile boolean mAudioRecordPlay = false;
    volatile boolean mAudioRecordThreadFlag = false;
    volatile boolean mAudioRecordThreadExitFlag = true;
    /**
     * This starts as true, so a new thread blocks in wait() right away until
     * setAudioRecordPlay(true) is called.
     */
    volatile boolean suspendThreadFlag = true;

    public AudioRecordUtil(Context context) {
        mContext = context;
    }

    public void setAudioRecordPlay(boolean bPlay) {
        mAudioRecordPlay = bPlay;

        // Resuming only reaches a live thread, so this must be called after startRecordThread; a
        // true passed earlier leaves the thread waiting.
        if (mAudioRecordPlay) {
            awakenThread();
        } else {
            suspendThread();
        }
    }

    private void suspendThread() {
        if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
            // Pausing needs no notify: the thread checks this flag at the top of its next loop
            // pass and then waits.
            suspendThreadFlag = true;
        }
    }

    private void awakenThread() {
        if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
            // The flag change and notify run under the thread's own monitor, the same lock the
            // thread holds around its check and wait(), so a wake-up cannot slip in between them.
            synchronized (mAudioRecordThread) {
                suspendThreadFlag = false;
                mAudioRecordThread.notify();
            }
        }
    }

    public void setUserId(long hUserId) {
        mUserId = hUserId;
    }

    public void setChannel(int channel) {
        mChannel = channel;
    }

    private void createAudioRecord() {
        if (mAudioRecord == null) {
            try {
                // 计算最小缓冲区
                int bufferSize =
                        AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

                mAudioRecord =
                        new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat,
                                bufferSize);
                mAudioRecord.startRecording();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void destroyAudioRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mAudioRecord.release();
                mAudioRecord = null;
            }
        }
    }

    public void startRecordThread() {
        createAudioRecord();

        if (mAudioRecordThread == null) {
            mAudioRecordThreadFlag = true;
            mAudioRecordThreadExitFlag = false;
            mAudioRecordThread = new AudioRecordThread();
            mAudioRecordThread.start();
        }
    }

    public void stopRecordThread() {
        if (mAudioRecordThread != null) {
            // A suspended thread is woken first, because otherwise it would stay in wait() and the
            // polling below would never end. The recorder is released only after the thread has
            // stopped reading from it.
            awakenThread();
            mAudioRecordThreadFlag = false;
            while (!mAudioRecordThreadExitFlag) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mAudioRecordThreadFlag = false;
            mAudioRecordThreadExitFlag = true;
            mAudioRecordThread = null;
        }

        destroyAudioRecord();
    }

    private byte[] packContent(int length) {
        // The 20-byte header holds the channel as 2 bytes at offset 0 and type 3 as 2 bytes at 2.
        // Offsets 4 to 7 each take the first byte of the two-byte form of the codec, the sample
        // rate, bit width 2 and channel count 1. Zero absolute and relative times follow at 8 and
        // 12, and the encoded length at 16.
        byte[] packData = new byte[20];
        byte[] channel = DataConvertUtil.short2ByteArray((short) mChannel);
        byte[] dataType =
                DataConvertUtil.short2ByteArray((short) 3);
        byte[] codeType = DataConvertUtil.short2ByteArray((short) 1);
        byte[] sample = DataConvertUtil.short2ByteArray((short) sampleRateInHz);
        byte[] bitRate = DataConvertUtil.short2ByteArray((short) 2);
        byte[] soundTrack = DataConvertUtil.short2ByteArray((short) 1);
        byte[] absolutetime = DataConvertUtil.int2ByteArray(0);
        byte[] relativetime = DataConvertUtil.int2ByteArray(0);
        byte[] bytelength = DataConvertUtil.int2ByteArray(length);
        System.arraycopy(channel, 0, packData, 0, 2);
        System.arraycopy(dataType, 0, packData, 2, 2);
        System.arraycopy(codeType, 0, packData, 4, 1);
        System.arraycopy(sample, 0, packData, 5, 1);
        System.arraycopy(bitRate, 0, packData, 6, 1);
        System.arraycopy(soundTrack, 0, packData, 7, 1);
        System.arraycopy(absolutetime, 0, packData, 8, 4);
        System.arraycopy(relativetime, 0, packData, 12, 4);
        System.arraycopy(bytelength, 0, packData, 16, 4);

        return packData;
    }

    public class AudioRecordThread extends Thread {
        public void run() {
            super.run();

            int[] outSize = new int[1];
            int readLen = 0;
            // 640 bytes hold 320 16-bit samples, which is 40 ms at 8000 Hz. G.711 gives one byte
            // per sample, so the encoded output fits the 320-byte outBuffer.
            byte[] inBuffer = new byte[640];
            byte[] outBuffer = new byte[320];
            short[] inBufferv2 = new short[320];
            while (mAudioRecordThreadFlag) {
                synchronized (this) {
                    if (suspendThreadFlag) {
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!mAudioRecordPlay || mUserId == 0 || mChannel == 0xFFFF) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                readLen = mAudioRecord.read(inBuffer, 0, 640);
                if (readLen > 0) {
                    // The bytes are read as little-endian samples. Only readLen / 2 samples are
                    // encoded, so after a short read the leftover samples from the previous block
                    // are ignored.
                    ByteBuffer.wrap(inBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                            .get(inBufferv2);
                    outSize[0] = 0;
                    int nRet = CloudEyeAPI
                            .G711Encode(1, inBufferv2, readLen / 2, outBuffer, outSize);
                    if (nRet == 1) {
                        CloudEyeAPI.SendTalkData(mUserId, packContent(outSize[0]),
                                packContent(outSize[0]).length, outBuffer, outSize[0]);
                    }
                } else {
                    // When read returns zero bytes or an error code, the thread sleeps 10 ms and
                    // tries again.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }
            mAudioRecordThreadExitFlag = true;
        }
    }
}
