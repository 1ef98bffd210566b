// Stand-in for the SDK's local recorder (its native library is not available): writes the video packets
// of a live stream into a real MP4 file (ISO BMFF: ftyp, mdat, moov with one Motion-JPEG 'jpeg' track)
// and deletes recording/picture files.
package com.p2p.cloudclientsdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class VideoRecordAPI {
    private static final int MDAT_AT = 28; // the ftyp box is 28 bytes
    private static final AtomicLong sNext = new AtomicLong(1);
    private static final Map<Long, Rec> sRecs = new ConcurrentHashMap<Long, Rec>();

    private static final class Rec {
        RandomAccessFile mFile;
        final List<int[]> mSamples = new ArrayList<int[]>(); // {size, relTime ms}
        int mWidth, mHeight;
    }

    /** type 3 = MP4 (the only kind written); the handle, or 0 on failure. */
    public static long StartRecord(String path, int type) {
        if (path == null || type != 3) return 0;
        try {
            Rec r = new Rec();
            r.mFile = new RandomAccessFile(path, "rw");
            r.mFile.setLength(0);
            r.mFile.write(box("ftyp", "isom".getBytes(ascii()), be(512), "isomiso2mp41".getBytes(ascii())));
            r.mFile.write(be(8));
            r.mFile.write("mdat".getBytes(ascii()));
            long h = sNext.getAndIncrement();
            sRecs.put(h, r);
            return h;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Appends a video packet (data type 1, JPEG codec 100) as one sample; other packets are ignored. */
    public static int InputData(long h, byte[] header, int headerSize, byte[] payload, int payloadSize) {
        Rec r = sRecs.get(h);
        if (r == null || header == null || headerSize < 20 || payload == null || payloadSize <= 0
                || payloadSize > payload.length) return 0;
        ByteBuffer hd = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        if (hd.getShort(2) != 1 || (header[4] & 0xFF) != 100) return 1;
        synchronized (r) {
            if (r.mFile == null) return 0;
            try {
                r.mFile.write(payload, 0, payloadSize);
            } catch (IOException e) {
                return 0;
            }
            r.mSamples.add(new int[]{payloadSize, hd.getInt(12)});
            if (r.mWidth == 0) jpegSize(payload, payloadSize, r);
        }
        return 1;
    }

    /** Finishes the file (mdat size, moov); 1 ok. */
    public static int StopRecord(long h) {
        Rec r = sRecs.remove(h);
        if (r == null) return 0;
        synchronized (r) {
            try {
                long end = r.mFile.length();
                r.mFile.seek(MDAT_AT);
                r.mFile.write(be((int) (end - MDAT_AT)));
                r.mFile.seek(end);
                r.mFile.write(moov(r));
                r.mFile.close();
                return 1;
            } catch (IOException e) {
                return 0;
            } finally {
                r.mFile = null;
            }
        }
    }

    /** Deletes the file at that full path (any type); 1 ok. */
    public static int DeleteFile(String name, int type) {
        return name != null && new File(name).isFile() && new File(name).delete() ? 1 : 0;
    }

    private static byte[] moov(Rec r) throws IOException {
        int n = r.mSamples.size();
        int[] delta = new int[n];
        int duration = 0;
        for (int i = 0; i < n; i++) {
            int d = i + 1 < n ? r.mSamples.get(i + 1)[1] - r.mSamples.get(i)[1] : (i > 0 ? delta[i - 1] : 200);
            delta[i] = d > 0 ? d : 200; // a restarted stream: one frame time
            duration += delta[i];
        }
        ByteArrayOutputStream stts = new ByteArrayOutputStream(), stsz = new ByteArrayOutputStream();
        int runs = 0;
        for (int i = 0; i < n; i++) {
            int j = i;
            while (j + 1 < n && delta[j + 1] == delta[i]) j++;
            stts.write(be(j - i + 1));
            stts.write(be(delta[i]));
            runs++;
            i = j;
        }
        for (int[] s : r.mSamples) stsz.write(be(s[0]));
        byte[] matrix = cat(be(0x10000), be(0), be(0), be(0), be(0x10000), be(0), be(0), be(0), be(0x40000000));
        byte[] name = new byte[32];
        byte[] entry = cat(new byte[6], be16(1), new byte[16], be16(r.mWidth), be16(r.mHeight), be(0x480000),
                be(0x480000), be(0), be16(1), name, be16(24), be16(-1));
        byte[] stbl = box("stbl",
                box("stsd", be(0), be(1), box("jpeg", entry)),
                box("stts", be(0), be(runs), stts.toByteArray()),
                box("stsc", be(0), n > 0 ? cat(be(1), be(1), be(n), be(1)) : be(0)),
                box("stsz", be(0), be(0), be(n), stsz.toByteArray()),
                box("stco", be(0), n > 0 ? cat(be(1), be(MDAT_AT + 8)) : be(0)));
        byte[] minf = box("minf", box("vmhd", be(1), new byte[8]),
                box("dinf", box("dref", be(0), be(1), box("url ", be(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", be(0), be(0), be(0), be(1000), be(duration), be16(0x55C4), be16(0)),
                box("hdlr", be(0), be(0), "vide".getBytes(ascii()), new byte[12], "VideoHandler\0".getBytes(ascii())),
                minf);
        byte[] tkhd = box("tkhd", be(3), be(0), be(0), be(1), be(0), be(duration), new byte[8], be16(0), be16(0),
                be16(0), be16(0), matrix, be(r.mWidth << 16), be(r.mHeight << 16));
        byte[] mvhd = box("mvhd", be(0), be(0), be(0), be(1000), be(duration), be(0x10000), be16(0x100),
                new byte[10], matrix, new byte[24], be(2));
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    /** Width and height from the JPEG's start-of-frame segment. */
    private static void jpegSize(byte[] b, int len, Rec r) {
        int i = 2;
        while (i + 9 < len && (b[i] & 0xFF) == 0xFF) {
            int m = b[i + 1] & 0xFF;
            if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
                r.mHeight = ((b[i + 5] & 0xFF) << 8) | (b[i + 6] & 0xFF);
                r.mWidth = ((b[i + 7] & 0xFF) << 8) | (b[i + 8] & 0xFF);
                return;
            }
            i += 2 + (((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF));
        }
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(be(body.length + 8), type.getBytes(ascii()), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] be(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] be16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static Charset ascii() {
        return Charset.forName("US-ASCII");
    }
}
