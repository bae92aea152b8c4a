/*
 * Hex-encoded hashing helpers. encrypt digests a string with MD5 or SHA-1 and returns lower-case
 * hex through bytes2Hex. signature hashes a token-wrapped JSON string that way, then splices in
 * eight random hex digits at a position taken from a timestamp. toHexString is a separate
 * formatter with a choice of case and separator.
 */
package android.decorate.gallery.jiajuol.com.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class EncryptUtil {

    public static final String TAG = "EncryptUtil";
    public static final String SHA1 = "SHA-1";
    public static final String MD5 = "MD5";

    /**
     * Returns null for blank input or an unknown algorithm name, and a blank algorithm name falls
     * back to MD5. getBytes uses the platform default charset, so non-ASCII text is hashed in that
     * encoding.
     */
    public static String encrypt(String strSrc, String encName) {
        if (StringUtils.isBlank(strSrc)) {
            return null;
        }
        MessageDigest md = null;
        String strDes = null;
        byte[] bt = strSrc.getBytes();
        try {
            if (StringUtils.isBlank(encName)) {
                encName = MD5;
            }
            md = MessageDigest.getInstance(encName);
            md.update(bt);
            strDes = bytes2Hex(md.digest()); // to HexString
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strDes;
    }

    /**
     * Each byte becomes two lower-case hex digits. The & 0xFF keeps negative bytes from widening
     * to ffffff.. strings, and a single digit gets a leading zero, e.g. 0x0A gives "0a". A null
     * array gives an empty string.
     */
    public static String bytes2Hex(byte[] bts) {
        String des = "";
        if (bts == null) {
            return des;
        }
        String tmp = null;
        for (byte b : bts) {
            tmp = (Integer.toHexString(b & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }
        return des;
    }

    /**
     * An odd time picks SHA-1 (40 hex chars) and an even time picks MD5 (32). The offset is the
     * low five bits of time, 0 to 31. For even time the eight random digits are inserted at the
     * offset, so the result is 8 chars longer. For odd time they replace the eight chars starting
     * there, so the length stays 40. E.g. time 37 gives SHA-1 and offset 5: chars 0-4, eight
     * random digits, then the hash from char 13 on. A negative odd time gives -1 from %, so it
     * takes the MD5 branch.
     */
    public static String signature(String json, long time, String token) {
        String baseString = token + json + token;
        if (StringUtils.isBlank(baseString)) {
            return "";
        }
        String hashString = "";
        try {
            String md5OrSha1 = (time % 2 == 1) ? SHA1 : MD5;
            String hashText = encrypt(baseString, md5OrSha1);
            int offset = (int) time & 0x1F;
            Random random = new Random();
            int rand = random.nextInt();
            StringBuilder sb = new StringBuilder();
            sb.append(Integer.toHexString(rand));
            // Pads on the left to exactly eight digits; a negative int already gives eight.
            while (sb.length() < 8) {
                sb.insert(0, '0');
            }
            String random8 = sb.toString();
            int offsetModfy = (time % 2 == 1) ? (offset + 8) : offset;
            hashString = hashText.substring(0, offset) + random8 + hashText.substring(offsetModfy);
        } catch (Exception ex) {
            // On any failure the empty hashString is returned.
            JLog.d(TAG, "Hash Not Supported", ex);
        }

        return hashString;
    }

    /**
     * Null in, null out. The separator follows every byte, including the last, e.g. {0x01, 0xAB}
     * with ":" in upper case gives "01:AB:".
     */
    public static String toHexString(byte[] bytes, String separator, boolean isUpperCase) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String hex = Integer.toHexString(0xFF & b);
            if (isUpperCase) {
                hex = hex.toUpperCase();
            }
            if (hex.length() == 1) {
                hexString.append("0");
            }
            hexString.append(hex).append(separator);
        }
        return hexString.toString();
    }
}
