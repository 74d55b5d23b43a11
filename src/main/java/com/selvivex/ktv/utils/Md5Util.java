/*
 * MD5 helpers that hash bytes or a string and render the digest as lowercase hex. Each call gets a
 * new MessageDigest, so no digest state is shared between calls or threads.
 */
package com.selvivex.ktv.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so that callers of these helpers need no try block.
            throw new RuntimeException(e);
        }
    }

    public static byte[] md5(byte[] input) {
        return getMd5Digest().digest(input);
    }


    public static byte[] md5(String input) {
        // Uses the platform default charset, so non-ASCII input can hash differently from
        // KTVUtility.md5Hex, which encodes UTF-8.
        return md5(input.getBytes());
    }

    public static String md5Hex(String input) {
        return toHex(md5(input));
    }

    private static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        for (byte b : buffer) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so byte
            // 0x05 becomes "05".
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
