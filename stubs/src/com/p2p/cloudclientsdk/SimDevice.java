// Stand-in helper for the P2P device SDK: one simulated device (read from the device file), its settings
// kept in memory, its answers to the TranControl commands and the live picture it "films".
package com.p2p.cloudclientsdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SimDevice {
    private static final String[] LIGHTS = {"Off", "On", "Auto"};
    private static List<SimDevice> sList = Collections.emptyList();
    private static String sLoadedKey;

    // Fields of the device file (Gson, names as in the JSON).
    String Uid = "", User = "", Password = "", Name = "", Ip = "", SoftwareVersion = "", VersionDescription = "";
    int DevType, ChanNum = 1, Port = 8000, FaceDetection, LinkModel, NatType;

    // Settings, guarded by this.
    private transient JsonObject[] mRecord;
    private transient int[][] mColour;      // per channel: brightness, contrast, saturation, hue
    private transient int[][] mPtz;         // per channel: pan (0..359), tilt (-90..90), zoom (1..10)
    private transient String[] mLight;
    private transient JsonObject mTime;
    private transient long mClockOffset;

    /** One login: the channels it plays, its open talk channels, its stream target and alarm rule. */
    static final class Session {
        final long mHandle;
        final SimDevice mDev;
        final Map<Integer, Play> mPlays = new ConcurrentHashMap<Integer, Play>();
        final Set<Integer> mTalk = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
        volatile Object mStreamTarget;
        volatile JsonObject mRule;

        Session(long handle, SimDevice dev) {
            mHandle = handle;
            mDev = dev;
        }
    }

    static final class Play {
        volatile int mStreamType;
        volatile boolean mAudio;
        final long mStart = System.currentTimeMillis();
        int mPhase; // sample counter of the test tone (stream thread only)

        Play(int streamType, boolean audio) {
            mStreamType = streamType;
            mAudio = audio;
        }
    }

    /** Devices of the file named by the system property cloudeye.devices; reloaded when the file changes. */
    static synchronized List<SimDevice> all() {
        File f = new File(System.getProperty("cloudeye.devices", "stubs/devices.json"));
        String key = f.getAbsolutePath() + "@" + f.lastModified();
        if (!key.equals(sLoadedKey)) {
            sLoadedKey = key;
            try {
                String text = new String(Files.readAllBytes(f.toPath()), Charset.forName("UTF-8"));
                sList = new ArrayList<SimDevice>(Arrays.asList(new Gson().fromJson(text, SimDevice[].class)));
                for (SimDevice d : sList) d.init();
            } catch (Exception e) {
                Log.e("CloudEyeAPI", "device file " + f + " not read", e);
                sList = Collections.emptyList();
            }
        }
        return sList;
    }

    static SimDevice find(String uid) {
        for (SimDevice d : all()) if (d.Uid.equals(uid)) return d;
        return null;
    }

    private void init() {
        if (ChanNum < 1) ChanNum = 1;
        mRecord = new JsonObject[ChanNum];
        mColour = new int[ChanNum][];
        mPtz = new int[ChanNum][];
        mLight = new String[ChanNum];
        for (int i = 0; i < ChanNum; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("RecordMode", 1);
            r.addProperty("PreRecordTime", 5);
            r.addProperty("RecordTime", 30);
            JsonArray week = new JsonArray();
            for (int d = 0; d < 7; d++) {
                JsonArray day = new JsonArray();
                for (int s = 0; s < 8; s++) day.add(ints(0, 0, s == 0 ? 23 : 0, s == 0 ? 59 : 0));
                week.add(day);
            }
            r.add("RecordSched", week);
            mRecord[i] = r;
            mColour[i] = new int[]{128, 128, 128, 128};
            mPtz[i] = new int[]{0, 0, 1};
            mLight[i] = "Auto";
        }
        mTime = new JsonObject();
        mTime.addProperty("TimeZone", 27);
        mTime.addProperty("EnableNTP", 0);
        mTime.addProperty("NTPServer", "pool.ntp.org");
        mTime.addProperty("SummerEnable", 0);
        mTime.addProperty("SummerType", 0);
        mTime.addProperty("DateModeStartTime", "");
        mTime.addProperty("DateModeStopTime", "");
        mTime.addProperty("WeekModeStartTime", "2,1,0,2,0");
        mTime.addProperty("WeekModeStopTime", "9,4,0,3,0");
        mTime.addProperty("OffsetTime", 60);
    }

    /** The device's clock, "yyyy-MM-dd HH:mm:ss". */
    synchronized String clock() {
        return fmt().format(new Date(System.currentTimeMillis() + mClockOffset));
    }

    /** Carries out one inner command; res[0] gets the result (0 ok, 1 bad channel/parameter, 2 unknown). */
    synchronized JsonObject control(Session s, int cmd, JsonObject b, int[] res) {
        res[0] = 1;
        int ch = num(b, "Channel");
        boolean chOk = ch >= 1 && ch <= ChanNum;
        JsonObject out = null;
        switch (cmd) {
            case 1: { // start real play
                int st = num(b, "StreamType");
                if (!chOk || (st != 1 && st != 2)) return null;
                s.mPlays.put(ch, new Play(st, num(b, "Audio") == 1));
                break;
            }
            case 2: // stop real play
                if (!chOk) return null;
                s.mPlays.remove(ch);
                break;
            case 3: { // control real play
                Play p = chOk ? s.mPlays.get(ch) : null;
                int c = num(b, "Cmd");
                if (p == null) return null;
                if (c == 1 || c == 2) {
                    p.mAudio = c == 1;
                } else if (c == 3) {
                    int st = firstParam(b);
                    if (st != 1 && st != 2) return null;
                    p.mStreamType = st;
                } else {
                    return null;
                }
                break;
            }
            case 4: { // PTZ: one step per command
                int c = num(b, "Cmd");
                if (!chOk || c < 1 || c > 7) return null;
                int[] p = mPtz[ch - 1];
                if (c == 1) p[1] = Math.min(90, p[1] + 5);
                if (c == 2) p[1] = Math.max(-90, p[1] - 5);
                if (c == 3) p[0] = (p[0] + 355) % 360;
                if (c == 4) p[0] = (p[0] + 5) % 360;
                if (c == 5) p[2] = Math.min(10, p[2] + 1);
                if (c == 6) p[2] = Math.max(1, p[2] - 1);
                break;
            }
            case 5: // basic info
                out = new JsonObject();
                out.addProperty("DVRName", Name);
                out.addProperty("DevType", DevType);
                out.addProperty("SoftwareVersion", SoftwareVersion);
                out.addProperty("VersionDescription", VersionDescription);
                out.addProperty("ChanNum", ChanNum);
                break;
            case 6: // get record config
                if (!chOk) return null;
                out = new JsonObject();
                out.addProperty("Channel", ch);
                for (Map.Entry<String, JsonElement> e : mRecord[ch - 1].entrySet()) out.add(e.getKey(), e.getValue().deepCopy());
                break;
            case 7: // get system time
                out = mTime.deepCopy();
                out.addProperty("Time", clock());
                break;
            case 8: // start talk
                if (!chOk) return null;
                s.mTalk.add(ch);
                break;
            case 10: // stop talk
                if (!chOk) return null;
                s.mTalk.remove(ch);
                break;
            case 9: { // get colour
                if (!chOk) return null;
                int[] c = mColour[ch - 1];
                out = new JsonObject();
                out.addProperty("Channel", ch);
                out.addProperty("Brightness", c[0]);
                out.addProperty("Contrast", c[1]);
                out.addProperty("Saturation", c[2]);
                out.addProperty("Hue", c[3]);
                break;
            }
            case 25: { // set colour
                int[] c = {num(b, "Brightness"), num(b, "Contrast"), num(b, "Saturation"), num(b, "Hue")};
                if (!chOk) return null;
                for (int v : c) if (v < 0 || v > 255) return null;
                mColour[ch - 1] = c;
                break;
            }
            case 11: // subscribe alarms (the rule's Body; a whole rule {"Body":{...}} is unwrapped)
                s.mRule = (b.has("Body") && b.get("Body").isJsonObject() ? b.getAsJsonObject("Body") : b).deepCopy();
                break;
            case 12: // unsubscribe alarms
                s.mRule = null;
                break;
            case 13: { // get light
                if (!chOk) return null;
                out = new JsonObject();
                out.addProperty("Channel", ch);
                out.addProperty("Light", mLight[ch - 1]);
                JsonArray support = new JsonArray();
                for (String l : LIGHTS) support.add(l);
                out.add("LightSupport", support);
                break;
            }
            case 14: { // set light
                String l = b.has("Light") ? b.get("Light").getAsString() : null;
                if (!chOk || !Arrays.asList(LIGHTS).contains(l)) return null;
                mLight[ch - 1] = l;
                break;
            }
            case 19: { // set system time
                if (b.has("Time")) {
                    try {
                        mClockOffset = fmt().parse(b.get("Time").getAsString()).getTime() - System.currentTimeMillis();
                    } catch (ParseException e) {
                        return null;
                    }
                }
                for (String k : new String[]{"TimeZone", "EnableNTP", "NTPServer", "SummerEnable", "SummerType",
                        "DateModeStartTime", "DateModeStopTime", "OffsetTime"}) {
                    if (b.has(k)) mTime.add(k, b.get(k).deepCopy());
                }
                for (String k : new String[]{"WeekModeStartTime", "WeekModeStopTime"}) {
                    // kept as it is sent; a value without 5 numbers leaves the old one
                    String[] n = b.has(k) ? b.get(k).getAsString().replaceAll("^\\D+", "").split("\\D+") : new String[0];
                    if (n.length >= 5) mTime.add(k, b.get(k).deepCopy());
                }
                break;
            }
            case 22: { // set record config (to the channel and every channel flagged in CopyChannels)
                if (!chOk || !b.has("RecordSched") || b.getAsJsonArray("RecordSched").size() != 7) return null;
                JsonObject r = new JsonObject();
                r.addProperty("RecordMode", num(b, "RecordMode"));
                r.addProperty("PreRecordTime", num(b, "PreRecordTime"));
                r.addProperty("RecordTime", num(b, "RecordTime"));
                r.add("RecordSched", b.get("RecordSched").deepCopy());
                mRecord[ch - 1] = r;
                JsonArray copy = b.has("CopyChannels") ? b.getAsJsonArray("CopyChannels") : new JsonArray();
                for (int i = 0; i < copy.size() && i < ChanNum; i++) {
                    if (copy.get(i).getAsInt() == 1) mRecord[i] = r.deepCopy();
                }
                break;
            }
            default:
                res[0] = 2;
                return null;
        }
        res[0] = 0;
        return out;
    }

    /** The live picture of a channel as a JPEG: channel, device time, PTZ position and colour settings. */
    byte[] picture(int ch, int streamType) {
        int[] c, p;
        String time, light;
        synchronized (this) {
            c = mColour[ch - 1].clone();
            p = mPtz[ch - 1].clone();
            light = mLight[ch - 1];
            time = clock();
        }
        int w = streamType == 1 ? 352 : 176, h = streamType == 1 ? 288 : 144;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // a panorama: sky, ground whose horizon follows the tilt, four posts around the camera by pan/zoom
        cv.drawColor(adjust(Color.rgb(110, 160, 220), c));
        float horizon = h / 2f + p[1] * h / 60f * p[2];
        paint.setColor(adjust(Color.rgb(70, 140, 60), c));
        cv.drawRect(0, Math.max(0, horizon), w, h, paint);
        int[] posts = {Color.RED, Color.YELLOW, Color.MAGENTA, Color.CYAN};
        for (int i = 0; i < 4; i++) {
            int d = ((i * 90 - p[0]) % 360 + 540) % 360 - 180; // -180..179 degrees from the view centre
            float x = w / 2f + d * w / 60f * p[2], half = w / 40f * p[2];
            paint.setColor(adjust(posts[i], c));
            cv.drawRect(x - half, horizon - h / 4f * p[2], x + half, horizon, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 12f);
        String[] lines = {"CH" + ch + (streamType == 1 ? " main" : " sub"), time,
                "PTZ pan " + p[0] + " tilt " + p[1] + " zoom " + p[2],
                "B" + c[0] + " C" + c[1] + " S" + c[2] + " H" + c[3] + " light " + light};
        for (int i = 0; i < lines.length; i++) cv.drawText(lines[i], 4, (i + 1) * h / 11f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
        bmp.recycle();
        return out.toByteArray();
    }

    /** Brightness/contrast/saturation/hue (0..255, 128 = neutral) applied to one colour. */
    private static int adjust(int rgb, int[] c) {
        double r = Color.red(rgb), g = Color.green(rgb), bl = Color.blue(rgb);
        double y = .299 * r + .587 * g + .114 * bl, i = .596 * r - .274 * g - .322 * bl, q = .211 * r - .523 * g + .312 * bl;
        double a = (c[3] - 128) / 128.0 * Math.PI, s = c[2] / 128.0;
        double i2 = (i * Math.cos(a) - q * Math.sin(a)) * s, q2 = (i * Math.sin(a) + q * Math.cos(a)) * s;
        double[] v = {y + .956 * i2 + .621 * q2, y - .272 * i2 - .647 * q2, y - 1.106 * i2 + 1.703 * q2};
        int[] o = new int[3];
        for (int k = 0; k < 3; k++) {
            o[k] = (int) Math.max(0, Math.min(255, (v[k] - 128) * c[1] / 128.0 + 128 + (c[0] - 128)));
        }
        return Color.rgb(o[0], o[1], o[2]);
    }

    private static SimpleDateFormat fmt() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    private static JsonArray ints(int... v) {
        JsonArray a = new JsonArray();
        for (int x : v) a.add(x);
        return a;
    }

    /** An int member, or -1 when it is missing. */
    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
    }

    private static int firstParam(JsonObject o) {
        JsonArray a = o.has("Params") && o.get("Params").isJsonArray() ? o.getAsJsonArray("Params") : null;
        return a != null && a.size() > 0 ? a.get(0).getAsInt() : -1;
    }
}
