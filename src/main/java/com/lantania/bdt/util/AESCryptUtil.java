/*
 * Encrypts and decrypts text with AES in CBC mode and exchanges ciphertext as Base64 strings. The
 * public String methods convert between UTF-8 text and bytes. The private byte methods build a key
 * and an IV from plain strings, run the Cipher, and turn any failure into null. The key and IV
 * strings are each forced to exactly 16 characters by right-padding with '0' or by cutting, and
 * the ByKey variants reuse one string for both. generateKey returns 16 lowercase letters, which
 * fit that length without padding.
 */
package com.lantania.bdt.util;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCryptUtil {
    /**
     * CBC needs an IV of the 16-byte AES block size, which createIV supplies, and the padding lets
     * plaintext of any length be encrypted.
     */
    private static final String CipherMode = "AES/CBC/PKCS7Padding";

    private static final SecureRandom RANDOM = new SecureRandom();

    private static String byte2hex(final byte[] b) {
        final StringBuffer sb = new StringBuffer(b.length * 2);
        int i;
        for (i = 0; i < b.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and prints as "ff",
            // not "ffffffff". One-digit values such as 10 ("a") get a leading zero, giving "0A"
            // after upper-casing.
            final int v = b[i] & 0xFF;
            final String stmp = Integer.toHexString(v);
            if (stmp.length() == 1) {
                sb.append("0");
            }
            sb.append(stmp);
        }
        return sb.toString().toUpperCase();
    }

    private static IvParameterSpec createIV(final String strIV) {
        String str = strIV;
        if (str == null) {
            str = "";
        }
        final StringBuffer sb = new StringBuffer(16);
        sb.append(str);
        // Example: "abc" becomes "abc0000000000000", and a 20-character string keeps only its
        // first 16 characters. Null is handled like an empty string.
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] btStr = null;
        try {
            // The length is counted in characters, so the result is 16 bytes only when every
            // character is ASCII. Other text yields a longer array, which Cipher.init may reject,
            // and the callers then report that as null.
            btStr = sb.toString().getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new IvParameterSpec(btStr);
    }

    private static SecretKeySpec createKey(final String strKey) {
        String str = strKey;
        if (str == null) {
            str = "";
        }
        final StringBuffer sb = new StringBuffer(16);
        sb.append(str);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] btStr = null;
        try {
            btStr = sb.toString().getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(btStr, "AES");
    }

    private static byte[] decrypt(final byte[] decryptStr,
            final String strKey,
            final String strIV) {
        try {
            final SecretKeySpec secKey = createKey(strKey);
            final IvParameterSpec vector = createIV(strIV);
            final Cipher ciper = Cipher.getInstance(CipherMode);
            ciper.init(Cipher.DECRYPT_MODE, secKey, vector);
            // Any exception, such as a wrong key or corrupt input failing the padding check, is
            // printed and turned into null.
            return ciper.doFinal(decryptStr);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptByKey(final String decryptStr, final String key) {
        // The key string doubles as the IV, so both sides must use this method or pass the same
        // string twice.
        return decrypt(decryptStr, key, key);
    }

    private static byte[] encrypt(final byte[] encryptStr,
            final String strKey,
            final String strIV) {
        try {
            final SecretKeySpec secKey = createKey(strKey);
            final IvParameterSpec vector = createIV(strIV);
            final Cipher ciper = Cipher.getInstance(CipherMode);
            ciper.init(Cipher.ENCRYPT_MODE, secKey, vector);
            return ciper.doFinal(encryptStr);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptByKey(final String encryptStr, final String key) {
        return encrypt(encryptStr, key, key);
    }

    public static String generateKey() {
        int i;
        String randomStr = "";
        for (i = 0; i < 16; i++) {
            // nextInt(26) gives 0 to 25, and adding 97 maps that to 'a' through 'z'; for example,
            // 2 becomes 'c'.
            final char result = (char) (RANDOM.nextInt(26) + 97);
            randomStr += result;
        }
        return randomStr;
    }

    private static byte[] hex2byte(final String strhex) {
        if (strhex == null || strhex.length() < 2) {
            return new byte[0];
        }
        final String l_strhex = strhex.toLowerCase();
        // Odd-length input drops its final character, so "0A1" yields the single byte 0x0A. A
        // non-hex pair makes parseInt throw NumberFormatException.
        final int l_nlen = l_strhex.length() / 2;
        final byte[] l_result = new byte[l_nlen];
        for (int i = 0; i < l_nlen; ++i) {
            final String l_temp = l_strhex.substring(i * 2, i * 2 + 2);
            l_result[i] = (byte) (Integer.parseInt(l_temp, 16) & 0xFF);
        }
        return l_result;
    }

    public static String decrypt(final String decryptStr,
            final String strKey,
            final String strIV) {
        byte[] bytes = null;

        try {
            bytes = Base64.decodeBase64(decryptStr);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final byte[] returnBytes = decrypt(bytes, strKey, strIV);

        // Null from the byte-level decrypt signals a failed decryption and is passed straight
        // back.
        if (returnBytes == null) {
            return null;
        }

        String returnStr = null;
        try {
            returnStr = new String(returnBytes, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    public static String encrypt(final String encryptStr,
            final String strKey,
            final String strIV) {
        byte[] bytes = null;

        try {
            bytes = encryptStr.getBytes("UTF-8");
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final byte[] returnBytes = encrypt(bytes, strKey, strIV);

        String returnStr = null;
        returnStr = Base64.encodeBase64String(returnBytes);
        return returnStr;
    }
}
