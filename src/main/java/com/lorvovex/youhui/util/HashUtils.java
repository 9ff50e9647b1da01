/*
 * Hashes a string with the named MessageDigest algorithm, or MD5 when none is given, and returns
 * the digest as lowercase hex with two characters per byte, so MD5 yields 32 characters. Null or
 * empty input returns null, and so does any failure, such as an unknown algorithm name.
 */
package com.lorvovex.youhui.util;

import java.security.MessageDigest;

public class HashUtils {

    public static final String hexDigest(String sourceString, String algorithm) {
        String digest = null;

        if (sourceString == null || sourceString.length() == 0) {
            return digest;
        }

        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f' };
        MessageDigest md;
        try {
            if (algorithm == null || "".equals(algorithm)) {
                algorithm = "MD5";
            }

            md = MessageDigest.getInstance(algorithm);
            // The text is encoded with the platform default charset before hashing.
            md.update(sourceString.getBytes());
            byte data[] = md.digest();
            int j = data.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = data[i];
                // Writes the high nibble, then the low nibble. The & 0xf after the shift drops the
                // sign-extension bits of negative bytes.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }

            digest = new String(buf);
        } catch (Exception e) {

        }

        return digest;
    }
}
