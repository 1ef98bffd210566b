package com.ml.cloudEye4Smart.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ml.cloudEye4Smart.fragment.VideoPlayFragment;
import com.ml.cloudEye4Smart.model.RequestParam;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The response thread: answers reach the activity by their SeqNo and by the request's opt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPersenterTest {

    private final List<Message> mMessages = new ArrayList<>();
    private MainActivityPersenter mPersenter;
    private long mHandle;

    @Before
    public void setUp() throws Exception {
        JsonObject device = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/devices.json")),
                StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject();
        mHandle = CloudEyeAPI.Login(device.get("Uid").getAsString(), device.get("User").getAsString(), device.get("Password").getAsString(), null);
        mPersenter = new MainActivityPersenter();
        mPersenter.attach(msg -> mMessages.add(Message.obtain(msg)));
    }

    @After
    public void tearDown() throws Exception {
        mPersenter.stopResponseThread();
        Thread.sleep(100);
        CloudEyeAPI.Logout(mHandle);
    }

    /** Sends a request to the device and records it under its SeqNo + seqOffset; the thread starts afterwards. */
    private int request(int cmd, int channel, int opt, int time, int seqOffset) {
        LinkedHashMap<String, Integer> body = new LinkedHashMap<>();
        body.put("Channel", channel);
        if (cmd == 25) {
            for (String key : new String[]{"Brightness", "Contrast", "Saturation", "Hue"}) {
                body.put(key, 100);
            }
        }
        int[] seqNo = new int[1];
        assertTrue(VideoPlayFragment.sendTranControl(mHandle, cmd, body, seqNo));
        RequestParam requestParam = new RequestParam();
        requestParam.setOpt(opt);
        requestParam.setTime(time);
        mPersenter.putRequestMap(seqNo[0] + seqOffset, requestParam);
        return seqNo[0];
    }

    /** Starts the thread and runs the main looper until that many messages have come out, at most 5 s. */
    private void runUntil(int count) throws InterruptedException {
        mPersenter.startResponseThread();
        for (int i = 0; i < 250 && mMessages.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** True when the message carries the answer to that SeqNo. */
    private boolean answers(int index, int seqNo) {
        return ((String) mMessages.get(index).obj).contains("\"SeqNo\":" + seqNo + ",");
    }

    @Test
    public void theAnswerWithTheRequestsSeqNoGoesOutUnderItsOpt() throws Exception {
        int seqNo = request(9, 1, 21, 0, 0);
        runUntil(1);
        assertEquals(1, mMessages.size());
        assertEquals(21, mMessages.get(0).what);
        assertTrue(answers(0, seqNo));
    }

    // In the tests below a last request of its own is answered after the others (one queue, one thread): its
    // message shows that they have been handled.

    @Test
    public void anAnswerNoRequestWaitsForIsDropped() throws Exception {
        request(9, 1, 21, 0, 1000);
        int last = request(9, 1, 21, 0, 0);
        runUntil(1);
        assertEquals(1, mMessages.size());
        assertTrue(answers(0, last));
    }

    @Test
    public void aRequestPendingPast45SecondsIsDropped() throws Exception {
        request(9, 1, 21, 46, 0);
        int last = request(9, 1, 21, 0, 0);
        runUntil(1);
        assertEquals(1, mMessages.size());
        assertTrue(answers(0, last));
    }

    @Test
    public void setColourSaysSucceededOnlyOnResult0() throws Exception {
        request(25, 1, 22, 0, 0);
        request(25, 99, 22, 0, 0);
        int last = request(9, 1, 21, 0, 0);
        runUntil(2);
        assertEquals(2, mMessages.size());
        assertEquals(802, mMessages.get(0).what);
        assertTrue(answers(1, last));
    }
}
