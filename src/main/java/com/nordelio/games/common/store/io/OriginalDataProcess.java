package com.nordelio.games.common.store.io;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the saved-data lines for shared preferences: the lines joined by "\n", encrypted with
 * AES-128 under a fixed key and Base64-encoded on one line.
 */
public class OriginalDataProcess {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /** Fixed key and IV, so that data saved by one run can be read by the next. */
    private static final byte[] KEY = {
            0x4e, 0x3a, 0x71, 0x0c, 0x25, 0x5f, 0x12, 0x68,
            0x39, 0x07, 0x54, 0x2b, 0x6d, 0x1e, 0x43, 0x7a };

    private static final byte[] IV = {
            0x16, 0x62, 0x0b, 0x4d, 0x38, 0x21, 0x57, 0x0e,
            0x6a, 0x13, 0x45, 0x2f, 0x79, 0x04, 0x5c, 0x31 };

    public static String Strings2AES128(String[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append("\n");
            }
            sb.append(data[i]);
        }
        byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(sb.toString().getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Reverses Strings2AES128. A string that was not made by it throws.
     */
    public static String[] AES1282Strings(String aesString) throws Exception {
        byte[] decrypted = getCipher(Cipher.DECRYPT_MODE).doFinal(
                Base64.decode(aesString, Base64.NO_WRAP));
        return new String(decrypted, "UTF-8").split("\n", -1);
    }

    private static Cipher getCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
