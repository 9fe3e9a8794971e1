/*
 * Streams a file through an MD5 digest and returns the digest as text.
 */
package com.yt.ythyflylibrary.base.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    /**
     * 文件的MD5（32位小写十六进制）；读取失败时返回null
     */
    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so memory use stays the same for any file size; the
            // loop ends when read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // "%02x" keeps leading zeros, so byte 0x0a becomes "0a" and the 16-byte digest
                // always gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
