/*
 * Plays live audio received as RealPlayPacket objects. Producers call inputPacket to add packets
 * to a bounded queue, and a background PlayAudioThread takes them off, splits each body into
 * fixed-size G.711 frames, decodes them through CloudEyeAPI.G711Decode and writes 16-bit PCM to an
 * 8 kHz mono AudioTrack. startThread creates the track and the thread, and stopThread waits for
 * the thread to finish before it releases the track. Volatile flags carry the pause, play and
 * speed settings to the thread, and a fair ReentrantLock guards the queue together with its
 * separate size counter.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ml.cloudEye4Smart.model.RealPlayPacket;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayUtil {

    private Context mContext = null;
    private AudioTrack mPlayAudioTrack = null;
    private PlayAudioThread mPlayAudioThread = null;
    private volatile boolean mPause = false;
    private volatile boolean mAudioPlay = false;
    /**
     * mAudioThreadFlag keeps the playback loop running; the thread sets mAudioThreadExitFlag back
     * to true as its last step, and stopThread polls for that.
     */
    private volatile boolean mAudioThreadFlag = false;
    private volatile boolean mAudioThreadExitFlag = true;
    /**
     * The queue and mAudioDataCacheSize only change together while mLock4AudioDataCache is held,
     * so the counter tracks the queue length without calling ConcurrentLinkedQueue.size(), which
     * walks the whole queue.
     */
    private final ConcurrentLinkedQueue<RealPlayPacket> mAudioDataCache =
            new ConcurrentLinkedQueue<RealPlayPacket>();
    private ReentrantLock mLock4AudioDataCache = new ReentrantLock(true);
    private int mAudioDataCacheSize = 0;
    private int mAudioDataCacheMaxNum = 0;
    private int mSpeed = 0;
    private int mPlayNo = 0;

    /**
     * monitor for audio play
     */
    public AudioPlayUtil(Context context) {

        mContext = context;
        mPlayAudioTrack = null;
        mPlayAudioThread = null;
        mPause = false;
        mAudioPlay = false;
        mAudioThreadFlag = false;
        mAudioThreadExitFlag = true;
        mAudioDataCacheSize = 0;
        mSpeed = 0;
        // Once 50 packets are queued, inputPacket refuses more.
        mAudioDataCacheMaxNum = 50;
    }

    private void createPlayAudio() {
        try {
            if (mPlayAudioTrack == null) {
                // 音频数据输出
                int samp_rate = 8000;
                // The minimum buffer size for 8000 Hz mono 16-bit is used as the track buffer.
                // play() starts at once, so data written in MODE_STREAM is heard as soon as it
                // arrives. If creation fails, the error is printed and mPlayAudioTrack stays null,
                // which the thread checks before each write.
                int maxjitter = AudioTrack.getMinBufferSize(samp_rate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                mPlayAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samp_rate,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        maxjitter, AudioTrack.MODE_STREAM);

                mPlayAudioTrack.play();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void destroyPlayAudio() {
        if (mPlayAudioTrack != null) {
            try {
                mPlayAudioTrack.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // release runs in finally, so the native track is freed and the field cleared even
                // when stop throws.
                mPlayAudioTrack.release();
                mPlayAudioTrack = null;
            }
        }
    }

    public void startThread() {
        // Stale packets from an earlier session are dropped, and playback stays silent until
        // setAudioPlay(true). createPlayAudio does nothing if a track already exists, and a second
        // call while the thread runs starts no new thread.
        cleanBuf();
        mPause = false;
        mSpeed = 0;
        mAudioPlay = false;
        createPlayAudio();

        if (mPlayAudioThread == null) {
            mAudioPlay = false;
            mAudioThreadFlag = true;
            mAudioThreadExitFlag = false;
            mPlayAudioThread = new PlayAudioThread();
            mPlayAudioThread.start();
        }
    }

    public void stopThread() {
        mAudioPlay = false;

        if (mPlayAudioThread != null) {
            // Clearing the flag ends the loop after its current packet. This method then waits in
            // 40 ms steps until the thread reports exit, so it must not be called from the
            // playback thread itself. The track is destroyed only after that, so the thread never
            // writes to a released track.
            mAudioThreadFlag = false;
            while (!mAudioThreadExitFlag) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mAudioThreadFlag = false;
            mAudioThreadExitFlag = true;
            mPlayAudioThread = null;
        }

        destroyPlayAudio();

        cleanBuf();
        mPause = false;
        mSpeed = 0;
        mPlayNo = 0;
        mAudioPlay = false;
    }

    public boolean inputPacket(RealPlayPacket realPlayPacket) {
        boolean bRet = true;

        mLock4AudioDataCache.lock();
        // When 50 packets are already queued, the packet is refused and false is returned. This
        // happens for example while paused, because then nothing is taken off the queue.
        if (mAudioDataCacheSize >= mAudioDataCacheMaxNum) {
            bRet = false;
        } else {
            mAudioDataCache.add(realPlayPacket);
            mAudioDataCacheSize += 1;
            bRet = true;
        }
        mLock4AudioDataCache.unlock();

        return bRet;
    }

    public void setPlayNo(int nPlayNo) {
        mPlayNo = nPlayNo;
    }

    public void setAudioPlay(boolean bPlay) {
        mAudioPlay = bPlay;
    }

    public void setPause(boolean bPause) {
        mPause = bPause;
    }

    public void setSpeed(int nSpeed) {
        mSpeed = nSpeed;
    }

    public void cleanBuf() {
        mLock4AudioDataCache.lock();
        mAudioDataCache.clear();
        mAudioDataCacheSize = 0;
        mLock4AudioDataCache.unlock();
    }

    public class PlayAudioThread extends Thread {
        public void run() {
            super.run();
            int nOffset = 0;
            int nAudioLen = 0;
            int nAudioOneLen = 356;
            int nAudioOneTalkLen = 320;
            int nAudioOneCount = 0;
            int nCodecId = 0;

            while (mAudioThreadFlag) {
                // While paused, packets stay queued and the thread idles in 5 ms steps.
                if (mPause) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                RealPlayPacket realPlayPacket = null;
                mLock4AudioDataCache.lock();
                realPlayPacket = mAudioDataCache.poll();
                if (realPlayPacket != null) {
                    mAudioDataCacheSize -= 1;
                    mAudioDataCacheSize = mAudioDataCacheSize < 0 ? 0 : mAudioDataCacheSize;
                }
                mLock4AudioDataCache.unlock();

                if (realPlayPacket == null) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Packets taken while mSpeed is nonzero or playback is off are discarded unplayed,
                // so audio is only heard at normal speed.
                if (mSpeed == 0 && mAudioPlay) {
                    int nLen = realPlayPacket.getBodySize();
                    byte[] headBuf = realPlayPacket.getHeader();
                    byte[] byAudioData = realPlayPacket.getBody();
                    // The header is read as follows: a short at byte 2 gives the packet type, and
                    // the codec id is the byte at 4 for types 2 and 3, or at 8 for type 5. Other
                    // types keep the previous codec id and frame count, but tmpAudio stays null
                    // for them, so nothing is played.
                    int nType = DataConvertUtil.byteArray2Short(headBuf, 2);
                    switch (nType) {
                        case 2:
                            nCodecId = DataConvertUtil.byteArray2Byte(headBuf, 4);
                            break;
                        case 3:
                            nCodecId = DataConvertUtil.byteArray2Byte(headBuf, 4);
                            break;
                        case 5:
                            nCodecId = DataConvertUtil.byteArray2Byte(headBuf, 8);
                            break;
                        default:
                            break;
                    }

                    // Types 2 and 5 carry 356-byte frames made of a 36-byte frame header plus 320
                    // audio bytes; type 3 carries bare 320-byte frames. Integer division drops a
                    // partial frame: an 800-byte type 2 body gives 800/356 = 2 frames at offsets 0
                    // and 356, and its last 88 bytes are not played.
                    if (nType == 2 || nType == 5) {
                        nOffset = 0;
                        nAudioLen = nLen;
                        nAudioOneCount = nAudioLen / nAudioOneLen;
                    } else if (nType == 3) {
                        nOffset = 0;
                        nAudioLen = nLen;
                        nAudioOneCount = nAudioLen / nAudioOneTalkLen;
                    }

                    for (int i = 0; i < nAudioOneCount; i++) {
                        byte[] tmpAudioHead = null;
                        byte[] tmpAudio = null;
                        if (nType == 2 || nType == 5) {
                            // 每帧前36字节为帧头
                            tmpAudioHead = Arrays.copyOfRange(byAudioData, nOffset, nOffset + 36);
                            tmpAudio = Arrays.copyOfRange(byAudioData, nOffset + 36, nOffset
                                    + nAudioOneLen);
                        } else if (nType == 3) {
                            tmpAudio = Arrays
                                    .copyOfRange(byAudioData, nOffset, nOffset + nAudioOneTalkLen);
                        }

                        if (tmpAudio != null) {
                            // Codec ids 1 and 2 are passed to G711Decode as its first argument,
                            // and any other id skips the frame. decodeBuf holds one sample per
                            // input byte because G.711 uses 8-bit samples. Only decodeSize[0]
                            // samples are written, and only when the call returns 1.
                            if (nCodecId == 2) {
                                int bufSize = tmpAudio.length;
                                int[] decodeSize = new int[1];
                                short[] decodeBuf = new short[bufSize];//解码后的数据缓冲区
                                decodeSize[0] = 0;
                                int nRet =
                                        CloudEyeAPI.G711Decode(2, tmpAudio, bufSize, decodeBuf, decodeSize);
                                if (nRet == 1) {
                                    if (mPlayAudioTrack != null) {
                                        mPlayAudioTrack.write(decodeBuf, 0, decodeSize[0]);//播放解码数据
                                    }
                                }
                            } else if (nCodecId == 1) {
                                int bufSize = tmpAudio.length;
                                int[] decodeSize = new int[1];
                                short[] decodeBuf = new short[bufSize];//解码后的数据缓冲区
                                decodeSize[0] = 0;
                                int nRet =
                                        CloudEyeAPI.G711Decode(1, tmpAudio, bufSize, decodeBuf, decodeSize);
                                if (nRet == 1) {
                                    if (mPlayAudioTrack != null) {
                                        mPlayAudioTrack.write(decodeBuf, 0, decodeSize[0]);//播放解码数据
                                    }
                                }
                            }
                        }

                        if (nType == 2 || nType == 5) {
                            nOffset += nAudioOneLen;
                        } else if (nType == 3) {
                            nOffset += nAudioOneTalkLen;
                        }
                    }
                } else {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // This tells stopThread that the loop has ended.
            mAudioThreadExitFlag = true;
        }
    }
}
