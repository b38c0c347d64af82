package com.misanor.youbangbang.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the JSON that goes out in the "param" field and decrypts the reply body:
 * AES/CBC/PKCS5Padding, the text in UTF-8, the cipher text in Base64.
 */
public class AESEncryptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY = "ybb0app0aes0key1";
    private static final String IV = "ybb0app0aes0iv01";
    private static AESEncryptor instance;

    public static synchronized AESEncryptor getInstance() {
        if (instance == null) {
            instance = new AESEncryptor();
        }
        return instance;
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(UTF8), "AES"), new IvParameterSpec(IV.getBytes(UTF8)));
        return cipher;
    }

    public String encrypt(String text) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLog.e("encrypt: " + e);
            return "";
        }
    }

    /**
     * Gives "" for anything that is not a cipher text of this class, which the reply handlers
     * take as no reply.
     */
    public String decrypt(String cipherText) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            DebugLog.e("decrypt: " + e);
            return "";
        }
    }
}
