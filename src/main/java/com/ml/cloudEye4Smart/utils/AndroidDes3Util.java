/*
 * Encrypts and decrypts text and byte arrays with triple DES (DESede) using the shared secretKey
 * constant, and URL-encodes or decodes strings. There are three separate cipher pairs:
 * encode/decode build a 24-byte key and exchange Base64 text, des3EncodeECB/des3DecodeECB work on
 * raw bytes, and encode2/decode2 use a zero-filled 24-byte key and URL-safe Base64. Each pair
 * derives its key its own way, so output from one pair is only read back by its partner. No state
 * is kept between calls.
 */
package com.ml.cloudEye4Smart.utils;

import android.util.Base64;

import com.apkfuns.logutils.LogUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * Description:Android DES3加解密工具
 * </p>
 */
public class AndroidDes3Util {

    // 密钥
    public final static String secretKey = "YOUR_SECRET_KEY";

    private final static String ALGORITHM = "DESede";

    private final static String encoding = "utf-8";

    /**
     * Description :加密 (the key is padded to 24 bytes as decode pads it)
     */
    public static String encode(String plainText) throws Exception {
        // The key bytes are taken as UTF-8, and decode repeats this exact derivation. A key under
        // 16 bytes is zero-padded to 16, and a 16-byte key is stretched to 24 by appending its
        // first 8 bytes. For example, a 10-byte key becomes those 10 bytes plus 6 zeros, then
        // bytes 0-15 followed by bytes 0-7 again, so the first and third DES keys match.
        byte[] key = secretKey.getBytes("UTF-8");
        if (key.length < 16) {
            byte[] bytes = new byte[16];
            System.arraycopy(key, 0, bytes, 0, key.length);
            key = bytes;
        }
        if (key.length == 16) { // DESede 加密key长度为 24byte
            byte[] tmpKey = new byte[24];
            System.arraycopy(key, 0, tmpKey, 0, 16);
            System.arraycopy(key, 0, tmpKey, 16, 8);
            key = tmpKey;
        }
        // DESedeKeySpec throws InvalidKeyException for fewer than 24 bytes and uses only the first
        // 24 of a longer array, so a key of 17 to 23 bytes fails here.
        DESedeKeySpec spec = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        Key deskey = keyFactory.generateSecret(spec);

        // Only the algorithm name is given, so mode and padding are the provider's defaults;
        // decode builds its cipher the same way to reverse this.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, deskey);

        byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));

        return Base64.encodeToString(encryptData, Base64.DEFAULT);
    }

    /**
     * Description :解密
     */
    public static String decode(String encryptText) throws Exception {
        // This must produce the same 24-byte key as encode, otherwise doFinal fails on padding or
        // returns garbled text.
        byte[] key = secretKey.getBytes("UTF-8");
        if (key.length < 16) {
            byte[] bytes = new byte[16];
            System.arraycopy(key, 0, bytes, 0, key.length);
            key = bytes;
        }
        if (key.length == 16) { // DESede 加密key长度为 24byte
            byte[] tmpKey = new byte[24];
            System.arraycopy(key, 0, tmpKey, 0, 16);
            System.arraycopy(key, 0, tmpKey, 16, 8);
            key = tmpKey;
        }

        LogUtils.e("====LLLLLLL====" + key.length);
        DESedeKeySpec spec = new DESedeKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey deskey = keyFactory.generateSecret(spec);

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, deskey);

        LogUtils.e("====LLLLLLL2222222====" + Base64.decode(encryptText, Base64.NO_WRAP));
        // Malformed Base64 or a ciphertext that is not a whole number of 8-byte blocks makes these
        // calls throw, and the exception reaches the caller.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        LogUtils.e("====decryptData====" + decryptData);
        return new String(decryptData, encoding);
    }

    /**
     * 3DES加密
     *
     * @param data        --- 要加密的数据
     * @return 返回3DES形式加密后的数据
     */
    public static byte[] des3EncodeECB(byte[] data) {
        byte[] bOut = null;
        try {
            // This pair only pads the key to 16 bytes and passes it to SecretKeySpec without
            // stretching it, so its key differs from the one encode and decode build. Any
            // exception is printed and null is returned.
            byte[] key = secretKey.getBytes("UTF-8");
            if (key.length < 16) {
                byte[] bytes = new byte[16];
                System.arraycopy(key, 0, bytes, 0, key.length);
                key = bytes;
            }
            SecretKey DESKey = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + "ECB" + "/" + "PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, DESKey);
            bOut = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bOut;
    }

    /**
     * 3DES解密
     *
     * @param data        ---要解密的数据
     * @return 返回3DES解密后的数据
     */
    public static byte[] des3DecodeECB(byte[] data) {
        byte[] bOut = null;
        try {
            // This mirrors des3EncodeECB with the same 16-byte key rule; it returns null when
            // decryption fails, so callers must check for null.
            byte[] key = secretKey.getBytes("UTF-8");
            if (key.length < 16) {
                byte[] bytes = new byte[16];
                System.arraycopy(key, 0, bytes, 0, key.length);
                key = bytes;
            }
            SecretKey DESKey = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM + "/" + "ECB" + "/" + "PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, DESKey);
            bOut = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bOut;
    }

    public static String encode2(String plainText) {
        String result = null;
        try {
            // getBytes() here uses the platform default charset. A shorter key is copied into the
            // front of a zero-filled 24-byte array, so the remaining bytes stay zero.
            byte[] key = secretKey.getBytes();
            byte[] tempKey = new byte[24];
            if (key.length < 24) {
                System.arraycopy(key, 0, tempKey, 0, key.length);
            }

            DESedeKeySpec spec = new DESedeKeySpec(tempKey);
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            Key deskey = keyfactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, deskey);
            byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));

            // NO_WRAP | URL_SAFE gives a single line that uses '-' and '_' in place of '+' and
            // '/'; decode2 must decode with URL_SAFE to read it back.
            result = android.util.Base64.encodeToString(encryptData,
                    android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String decode2(String encryptText) {
        String result = null;
        try {
            // The key is built as in encode2; any failure is printed and null is returned instead
            // of throwing.
            byte[] key = secretKey.getBytes();
            byte[] tempKey = new byte[24];
            if (key.length < 24) {
                System.arraycopy(key, 0, tempKey, 0, key.length);
            }
            DESedeKeySpec spec = new DESedeKeySpec(tempKey);
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            Key deskey = keyfactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            byte[] decryptData = cipher.doFinal(android.util.Base64
                    .decode(encryptText, android.util.Base64.URL_SAFE));

            result = new String(decryptData, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null or empty input gives an empty string. URLEncoder turns spaces into '+' and other
     * non-safe characters into UTF-8 %XX escapes; any failure also yields an empty string.
     */
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This reverses toURLEncoded. Null, empty and failing input all return an empty string, so an
     * error cannot be told apart from empty text.
     */
    public static String toURLDecoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            return URLDecoder.decode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
