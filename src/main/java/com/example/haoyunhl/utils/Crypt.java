/*
 * Encrypts UTF-8 text with DES under the given key string and returns lowercase hex, two
 * characters per byte.
 */
package com.example.haoyunhl.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密 (ECB, PKCS5), 结果为十六进制
 */
public class Crypt {
    private final String key;

    public Crypt(String key) {
        this.key = key;
    }

    public String encrypt(String str) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes as two digits, so -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private Cipher cipher(int mode) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses only the first 8 bytes of the key and throws if it has fewer.
        cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }
}
