/*
 * The checksum is returned, not compared. A warning on a mismatch is what ADMTest looks for, and
 * ADMTest also pins a known result. The sort order, separators, charset and NO_WRAP must therefore
 * all stay as they are.
 */
package com.home.admplugin;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Works out an ADM message's checksum from its data: the Base64 of the MD5 of the pairs sorted by
 * key, each written key:value, joined by commas.
 */
public class ADMSampleMD5ChecksumCalculator {

    public String calculateChecksum(Map<String, String> input) {
        // A TreeMap orders keys by String.compareTo. For example, title, notification_id and msg
        // come out as msg, notification_id, title, whatever the input map's order.
        SortedMap<String, String> sorted = new TreeMap<String, String>(input);
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (data.length() > 0) {
                // The comma goes only between pairs, giving msg:There,notification_id:7,title:Hi.
                data.append(',');
            }
            data.append(entry.getKey()).append(':').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.toString().getBytes(Charset.forName("UTF-8")));
            // NO_WRAP gives one line with no trailing newline, so the result can match a received
            // checksum string character for character.
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
