/*
 * Encrypts text with AES under a key built from a seed string and returns the result as
 * single-line Base64. encryptJoined concatenates its values into one string and hands it to
 * encryptToBase64. encryptToBase64 Base64-wraps the raw cipher bytes from encryptAes and turns any
 * failure into null, so callers must check for null.
 */
package com.lorsavio.lib.tool.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtil {

    public static String encryptToBase64(String str, String seed) {

        try {
            //转base64
            byte[] base64Bytes = Base64.encode(encryptAes(str, seed), Base64.NO_WRAP);
            // Base64 output is plain ASCII, so reading it as UTF-8 keeps it unchanged.
            return new String(base64Bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] encryptAes(String content, String seed) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//创建密码器
        // The seed's bytes are the key itself, so their length must be an AES key size (16, 24 or
        // 32 bytes). Any other length makes init throw InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(seed.getBytes(), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(content.getBytes("utf-8"));
    }

    public static String encryptJoined(String key, Object... vs) {
        StringBuilder sb = new StringBuilder();
        for (Object v : vs) {
            // A null value adds nothing, so ("a", null, 1) joins to "a1". No separator is
            // inserted, so ("ab", "c") and ("a", "bc") encrypt the same input.
            sb.append(v == null ? "" : String.valueOf(v));
        }
        return encryptToBase64(sb.toString(), key);
    }
}
