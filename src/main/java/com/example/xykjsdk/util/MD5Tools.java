/*
 * MD5 hex helpers, used to sign request URLs and to hash passwords before sending.
 */
package com.example.xykjsdk.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tools {

    /**
     * 32位小写MD5
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x pads leading zeros, so a digest
            // starting with 0x0f still yields "0f…" and 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 16位MD5：32位的中间16位
     */
    public static String MD516(String text) {
        // Takes characters 8 to 23 of the 32.
        return MD5(text).substring(8, 24);
    }
}
