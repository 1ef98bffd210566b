/*
 * Static helpers that read and write values low byte first.
 */
package com.ml.cloudEye4Smart.utils;

/**
 * Little-endian conversions for the stream and talk packet headers.
 */
public class DataConvertUtil {
    public static byte byteArray2Byte(byte[] buf, int offset) {
        return buf[offset];
    }

    public static short byteArray2Short(byte[] buf, int offset) {
        // The low byte is masked so that its sign does not spill into the high bits. For example,
        // {0x34, 0x12} gives 0x1234.
        return (short) ((buf[offset] & 0xFF) | (buf[offset + 1] << 8));
    }

    public static byte[] short2ByteArray(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] int2ByteArray(int value) {
        // Low byte first, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
