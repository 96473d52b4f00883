/*
 * Hashes text to a lowercase hex MD5 string with MessageDigest over its UTF-8 bytes.
 */
package com.zalteria.xcleaner.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public final class Md5Hasher {

    private Md5Hasher() {
    }

    /**
     * @return lowercase hex MD5 of the UTF-8 bytes of text, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A fresh digest per call keeps calls from different threads independent; a null text
            // throws NullPointerException here.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking to 0..255 stops negative bytes from printing sign-extended, so -1 gives
                // "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides MD5
            throw new IllegalStateException(e);
        }
    }
}
