/*
 * Stands in for the outside MD5 library (com.twmacinta.util.MD5), which no package registry
 * serves: the same two members the client calls, over java.security.MessageDigest.
 */
package com.twmacinta.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private final byte[] digest;

    public MD5(byte[] data) {
        try {
            digest = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The digest as 32 lower-case hex digits. */
    public String toHex() {
        StringBuilder sb = new StringBuilder(32);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
