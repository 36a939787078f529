package com.bramevan.housekeeper.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the ids the back office sends encrypted (SID and CSID of the login answer):
 * AES/ECB/PKCS5Padding over Base64 text, with the key shared with the back office.
 */
public class AESOperator {
    /**
     * The 16-byte AES-128 key; it must match the back office's.
     */
    private static final String KEY = "zt0housekeeper16";

    private static final AESOperator INSTANCE = new AESOperator();

    private AESOperator() {
    }

    public static AESOperator getInstance() {
        return INSTANCE;
    }

    /**
     * Base64 cipher text in, UTF-8 plain text out. Throws on a null, malformed or wrongly keyed
     * input.
     */
    public String decrypt(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));
        return new String(plain, "UTF-8");
    }
}
