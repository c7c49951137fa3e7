/*
 * Hashes a string's UTF-8 bytes with MD5 into hex text.
 */
package com.example.haoyunhl.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要, 32位小写十六进制
 */
public class MD5 {

    public static String GetMD5Code(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A missing algorithm or encoding becomes an unchecked exception, so callers need no
            // try block.
            throw new RuntimeException(e);
        }
    }
}
