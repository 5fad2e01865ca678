package com.obvilor.qichuxing.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 支付参数加密
 * <p>
 * Protocol with the pay server: AES-128 in CBC mode with PKCS5 padding over the UTF-8 bytes of the
 * text, with the key and IV below; the result is sent as Base64 (no line breaks). The server
 * decrypts with the same key and IV.
 */
public class EncryptUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "Qcx@Pay#2019Key!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0102030405060708".getBytes(StandardCharsets.UTF_8);

    public static String aesEncrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key and IV must both stay 16 bytes: the key length selects AES-128, and CBC
            // needs an IV one block long. Any change here must also be made on the server.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            // content must not be null, since getBytes would throw NullPointerException.
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // The default flags would add line breaks to the Base64 text.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
