// Stand-in for the P2P device SDK (its native library is not available). It simulates the devices listed
// in the JSON file named by the system property "cloudeye.devices" (default stubs/devices.json): login,
// TranControl answered through GetResponse from each device's settings (SimDevice), the live stream
// (drawn JPEG pictures + G.711 audio), alarms, LAN search, G.711 and a software picture decoder.
// Triggers polled every 100 ms: cloudeye.drop=UID (device goes away), cloudeye.alarm=UID,type,channel.
package com.p2p.cloudclientsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CloudEyeAPI {
    private static final String TAG = "CloudEyeAPI";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    // Alarm type number -> rule list name (PushAlarmRuleParam.BodyBean).
    private static final Map<Integer, String> ALARM_TYPES = new HashMap<Integer, String>();
    private static final AtomicLong sNextHandle = new AtomicLong(0x1000);
    private static final AtomicInteger sNextSeq = new AtomicInteger(1);
    private static final Map<Long, SimDevice.Session> sSessions = new ConcurrentHashMap<Long, SimDevice.Session>();
    // Answers reach GetResponse ANSWER_DELAY_MS after their request, as a device's answer would: {due time, answer}.
    private static final LinkedBlockingQueue<Object[]> sAnswers = new LinkedBlockingQueue<Object[]>();
    private static final long ANSWER_DELAY_MS = 40;
    private static final ConcurrentLinkedQueue<SimDevice> sSearchQueue = new ConcurrentLinkedQueue<SimDevice>();
    // Identity of this copy of the class: only the copy that was used last takes the trigger properties
    // (Robolectric loads one copy per sandbox; system properties are shared).
    private static final String ID = Integer.toHexString(System.identityHashCode(CloudEyeAPI.class));
    private static volatile int sLastError;
    private static volatile Object sExceptionTarget, sAlarmTarget, sSearchTarget;

    static {
        String[] names = {"VideoMotion", "AlarmIn", "VideoLost", "VideoMask", "DiskFull", "DiskError"};
        for (int i = 0; i < names.length; i++) ALARM_TYPES.put(i + 1, names[i]);
        ALARM_TYPES.put(10, "BodyInDuction");
        ALARM_TYPES.put(11, "MediaDisconnect");
        String[] smart = {"CountWire", "DetectWire", "DetectRegion", "ObjectRegion", "SoundAlarm", "PlatedetectAlarm",
                "FacedetectAlarm", "FireDetectAlarm", "VideoDiagonseColor", "VideoDiagonseBright", "VideoDiagonseBlur",
                "VideoDiagonseDark", "VideoDiagonseVILost", "MotionDetect", "TempHigh", "TempLow", "Retrograde", "Absent"};
        for (int i = 0; i < smart.length; i++) ALARM_TYPES.put(20 + i, smart[i]);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                simLoop();
            }
        }, "CloudEyeAPI-sim");
        t.setDaemon(true);
        t.start();
    }

    public static long Login(String uid, String user, String password, int[] info) {
        claimTriggers();
        SimDevice d = SimDevice.find(uid == null ? "" : uid.split(":", 2)[0]);
        if (d == null) {
            sLastError = 1;
            return 0;
        }
        if (!d.User.equals(user) || !d.Password.equals(password)) {
            sLastError = 2;
            return 0;
        }
        long h = sNextHandle.incrementAndGet();
        sSessions.put(h, new SimDevice.Session(h, d));
        if (info != null) {
            int[] v = {d.ChanNum, d.DevType, d.LinkModel, d.NatType, d.FaceDetection == 1 ? 1 : 0};
            System.arraycopy(v, 0, info, 0, Math.min(v.length, info.length));
        }
        return h;
    }

    public static int Logout(long hUserId) {
        if (sSessions.remove(hUserId) == null) {
            sLastError = 3;
            return 0;
        }
        return 1;
    }

    public static int GetLastError() {
        return sLastError;
    }

    public static int TranControl(long hUserId, String json, int[] seqNo) {
        SimDevice.Session s = sSessions.get(hUserId);
        if (s == null) {
            sLastError = 3;
            return 0;
        }
        int cmd;
        JsonObject body;
        try {
            JsonObject outer = JsonParser.parseString(json).getAsJsonObject();
            String b64 = outer.get("BinaryData").getAsString();
            int n = Math.max(0, Math.min(outer.get("DataSize").getAsInt(), b64.length()));
            JsonObject inner = JsonParser.parseString(new String(Base64.decode(b64.substring(0, n), Base64.DEFAULT), UTF8))
                    .getAsJsonObject();
            cmd = inner.getAsJsonObject("Header").get("Cmd").getAsInt();
            body = inner.has("Body") && inner.get("Body").isJsonObject() ? inner.getAsJsonObject("Body") : new JsonObject();
        } catch (RuntimeException e) {
            sLastError = 4;
            return 0;
        }
        int[] res = new int[1];
        JsonObject answer;
        try {
            answer = s.mDev.control(s, cmd, body, res);
        } catch (RuntimeException e) { // a member of the wrong kind
            res[0] = 1;
            answer = null;
        }
        int seq = sNextSeq.getAndIncrement();
        if (seqNo != null && seqNo.length > 0) seqNo[0] = seq;
        JsonObject ih = new JsonObject();
        ih.addProperty("Cmd", cmd);
        ih.addProperty("Result", res[0]);
        JsonObject inner = new JsonObject();
        inner.add("Header", ih);
        if (answer != null) inner.add("Body", answer);
        String enc = Base64.encodeToString(inner.toString().getBytes(UTF8), Base64.NO_WRAP);
        JsonObject param = new JsonObject();
        param.addProperty("DataSize", enc.length());
        param.addProperty("BinaryData", enc);
        JsonObject oh = new JsonObject();
        oh.addProperty("Cmd", 40979);
        oh.addProperty("SeqNo", seq);
        oh.addProperty("Result", res[0]);
        JsonObject outer = new JsonObject();
        outer.add("Header", oh);
        outer.add("Param", param);
        sAnswers.add(new Object[] {System.currentTimeMillis() + ANSWER_DELAY_MS, outer.toString()});
        return 1;
    }

    public static String GetResponse(int timeoutMs) {
        try {
            Object[] a = sAnswers.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (a == null) return null;
            long wait = (Long) a[0] - System.currentTimeMillis();
            if (wait > 0) Thread.sleep(wait);
            return (String) a[1];
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public static int SetStreamDataCallBack(Object target, long hUserId) {
        SimDevice.Session s = sSessions.get(hUserId);
        if (s == null) {
            sLastError = 3;
            return 0;
        }
        s.mStreamTarget = target;
        return 1;
    }

    public static int SetExceptionHandleCallBack(Object target) {
        claimTriggers();
        sExceptionTarget = target;
        return 1;
    }

    public static int SetAlarmCallBack(Object target) {
        claimTriggers();
        sAlarmTarget = target;
        return 1;
    }

    public static int StartSearch(int port, Object target) {
        sSearchQueue.clear();
        sSearchTarget = target;
        sSearchQueue.addAll(SimDevice.all());
        return 1;
    }

    public static int StopSearch() {
        sSearchTarget = null;
        sSearchQueue.clear();
        return 1;
    }

    public static int G711Encode(int codec, short[] in, int nSamples, byte[] out, int[] outLen) {
        if ((codec != 1 && codec != 2) || in == null || out == null || nSamples < 0
                || nSamples > in.length || nSamples > out.length) return 0;
        for (int i = 0; i < nSamples; i++) out[i] = codec == 1 ? linear2alaw(in[i]) : linear2ulaw(in[i]);
        if (outLen != null && outLen.length > 0) outLen[0] = nSamples;
        return 1;
    }

    public static int G711Decode(int codec, byte[] in, int inLen, short[] out, int[] outLen) {
        if ((codec != 1 && codec != 2) || in == null || out == null || inLen < 0
                || inLen > in.length || inLen > out.length) return 0;
        for (int i = 0; i < inLen; i++) out[i] = codec == 1 ? alaw2linear(in[i]) : ulaw2linear(in[i]);
        if (outLen != null && outLen.length > 0) outLen[0] = inLen;
        return 1;
    }

    public static int SendTalkData(long hUserId, byte[] head, int headLen, byte[] data, int dataLen) {
        SimDevice.Session s = sSessions.get(hUserId);
        if (s == null || head == null || headLen < 20 || data == null || dataLen < 0 || dataLen > data.length) {
            sLastError = s == null ? 3 : 4;
            return 0;
        }
        int ch = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getShort(0) & 0xFFFF;
        if (!s.mTalk.contains(ch)) {
            sLastError = 4;
            return 0;
        }
        return 1;
    }

    public static int[] DecodeVideoFrame(byte[] payload, int len, int[] wh) {
        if (payload == null || len < 4 || len > payload.length || (payload[0] & 0xFF) != 0xFF
                || (payload[1] & 0xFF) != 0xD8) return null; // a JPEG starts with SOI
        Bitmap bmp = BitmapFactory.decodeByteArray(payload, 0, len);
        if (bmp == null) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        bmp.recycle();
        if (wh != null && wh.length >= 2) {
            wh[0] = w;
            wh[1] = h;
        }
        return px;
    }

    // ---- the stand-in's own thread: triggers, search answers, stream ----

    private static void simLoop() {
        long next = System.nanoTime();
        for (long tick = 0; ; tick++) {
            next = Math.max(next + 100000000L, System.nanoTime() - 1000000000L); // no burst after a stall
            try {
                Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1000000));
            } catch (InterruptedException e) {
                return;
            }
            try {
                pollTriggers();
                SimDevice d = sSearchQueue.poll();
                Object target = sSearchTarget;
                if (d != null && target != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("RemoteIP", d.Ip);
                    o.addProperty("DirectPort", String.valueOf(d.Port));
                    o.addProperty("UserName", d.User);
                    o.addProperty("Password", Base64.encodeToString(d.Password.getBytes(UTF8), Base64.NO_WRAP));
                    byte[] buf = o.toString().getBytes(UTF8);
                    call(target, "SearchDevCallBack", d.Uid.getBytes(UTF8), buf, buf.length, null);
                }
                if (tick % 2 == 0) stream();
            } catch (Throwable t) {
                Log.e(TAG, "stand-in thread", t);
            }
        }
    }

    /** One video frame (and 200 ms of audio while audio is on) for each channel being played. */
    private static void stream() {
        long now = System.currentTimeMillis();
        for (SimDevice.Session s : sSessions.values()) {
            Object target = s.mStreamTarget;
            if (target == null) continue;
            for (Map.Entry<Integer, SimDevice.Play> e : s.mPlays.entrySet()) {
                int ch = e.getKey();
                SimDevice.Play p = e.getValue();
                int rel = (int) (now - p.mStart);
                byte[] jpg = s.mDev.picture(ch, p.mStreamType);
                call(target, "StreamDataCallBack", s.mHandle, header(ch, 1, 100, 0, 0, 0, now, rel, jpg.length), 20,
                        jpg, jpg.length, null);
                if (!p.mAudio) continue;
                byte[] au = new byte[5 * 356];
                for (int f = 0; f < 5; f++) {
                    for (int i = 0; i < 320; i++, p.mPhase++) { // a tone of 300 + 100 * channel Hz
                        au[f * 356 + 36 + i] = linear2alaw((short) (6000 * Math.sin(2 * Math.PI * (300 + 100 * ch) * p.mPhase / 8000.0)));
                    }
                }
                call(target, "StreamDataCallBack", s.mHandle, header(ch, 2, 1, 0x40, 2, 1, now, rel, au.length), 20,
                        au, au.length, null);
            }
        }
    }

    private static byte[] header(int ch, int type, int codec, int sample, int bits, int track, long now, int rel, int len) {
        return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putShort((short) ch).putShort((short) type)
                .put((byte) codec).put((byte) sample).put((byte) bits).put((byte) track)
                .putInt((int) (now / 1000)).putInt(rel).putInt(len).array();
    }

    private static void claimTriggers() {
        System.setProperty("cloudeye.owner", ID);
    }

    private static String takeProperty(String key) {
        synchronized (System.getProperties()) {
            String v = System.getProperty(key);
            if (v == null || !ID.equals(System.getProperty("cloudeye.owner", ID))) return null;
            System.clearProperty(key);
            return v;
        }
    }

    private static void pollTriggers() {
        String drop = takeProperty("cloudeye.drop");
        if (drop != null) {
            for (SimDevice.Session s : sSessions.values()) {
                if (s.mDev.Uid.equals(drop.trim()) && sSessions.remove(s.mHandle) != null) {
                    call(sExceptionTarget, "ExceptionHandleCallBack", s.mHandle);
                }
            }
        }
        String alarm = takeProperty("cloudeye.alarm");
        if (alarm != null) {
            String[] a = alarm.split(",");
            try {
                raiseAlarm(a[0].trim(), Integer.parseInt(a[1].trim()), Integer.parseInt(a[2].trim()));
            } catch (RuntimeException e) {
                Log.e(TAG, "cloudeye.alarm wants UID,type,channel: " + alarm);
            }
        }
    }

    /** Sends the alarm to every handle of the device whose subscribed rule flags that type and number. */
    private static void raiseAlarm(String uid, int type, int channel) {
        String list = ALARM_TYPES.get(type);
        for (SimDevice.Session s : sSessions.values()) {
            JsonObject rule = s.mRule;
            if (!s.mDev.Uid.equals(uid) || rule == null || list == null || !rule.has(list)) continue;
            boolean on = false;
            for (JsonElement e : rule.getAsJsonArray(list)) {
                JsonArray pair = e.getAsJsonArray();
                if (pair.size() >= 2 && pair.get(0).getAsInt() == channel && pair.get(1).getAsInt() == 1) on = true;
            }
            if (!on) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Uid", uid);
            o.addProperty("AlarmType", type);
            o.addProperty("Channel", channel);
            o.addProperty("Time", s.mDev.clock());
            byte[] buf = o.toString().getBytes(UTF8);
            call(sAlarmTarget, "AlarmCallBack", s.mHandle, buf, buf.length);
        }
    }

    /** Calls the public method of that name on the target (the SDK finds its callbacks by name). */
    private static Object call(Object target, String name, Object... args) {
        if (target == null) return null;
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
            try {
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (Exception e) {
                Log.e(TAG, name + " failed", e);
                return null;
            }
        }
        Log.e(TAG, "no public " + name + " on " + target.getClass().getName());
        return null;
    }

    // ---- G.711 (ITU-T), A-law and µ-law ----

    private static byte linear2alaw(short pcm) {
        int p = pcm >> 3, mask;
        if (p >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            p = -p - 1;
        }
        int seg = 0;
        while (seg < 8 && p > (0x20 << seg) - 1) seg++;
        if (seg >= 8) return (byte) (0x7F ^ mask);
        int aval = (seg << 4) | ((seg < 2 ? p >> 1 : p >> seg) & 0x0F);
        return (byte) (aval ^ mask);
    }

    private static short alaw2linear(byte a) {
        int v = (a ^ 0x55) & 0xFF;
        int t = (v & 0x0F) << 4;
        int seg = (v & 0x70) >> 4;
        if (seg == 0) t += 8;
        else t = (t + 0x108) << (seg - 1);
        return (short) ((v & 0x80) != 0 ? t : -t);
    }

    private static byte linear2ulaw(short pcm) {
        int p = pcm >> 2, mask;
        if (p < 0) {
            p = -p;
            mask = 0x7F;
        } else {
            mask = 0xFF;
        }
        p = Math.min(p, 8159) + (0x84 >> 2);
        int seg = 0;
        while (seg < 8 && p > (0x40 << seg) - 1) seg++;
        if (seg >= 8) return (byte) (0x7F ^ mask);
        return (byte) (((seg << 4) | ((p >> (seg + 1)) & 0x0F)) ^ mask);
    }

    private static short ulaw2linear(byte u) {
        int v = ~u & 0xFF;
        int t = (((v & 0x0F) << 3) + 0x84) << ((v & 0x70) >> 4);
        return (short) ((v & 0x80) != 0 ? 0x84 - t : t - 0x84);
    }
}
