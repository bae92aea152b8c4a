/*
 * Works out one device id per process and caches it in a static field. The id is the modem id when
 * that is usable; otherwise it is an MD5 hash of the modem id, Android id and phone number,
 * reshaped by getSoftwareUUID. If there is no telephony service, the fixed DEFAULT_DEVICE_ID is
 * kept.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class DeviceManager {
    public static final String DEFAULT_DEVICE_ID = "000000011234564";
    private static final String TAG = "DeviceManager";
    private static String sDeviceId;

    public static String getDeviceId(Context context) {
        // After the first call the cached value is returned, so later calls never read the
        // hardware again, even with another context.
        if (sDeviceId != null) {
            return sDeviceId;
        } else
            sDeviceId = DEFAULT_DEVICE_ID;

        // sDeviceId already holds the default at this point, so a null TelephonyManager returns
        // that default.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // No id (a device without a modem) takes the fallback, not the text "null".
            String temp = tm.getDeviceId();
            // An all-zero modem id is handled the same way as a blank one.
            if (StringUtils.isBlank(temp) || "000000000000000".equals(temp)) {
                // Prefixing with "" turns a null phone number or Android id into the text "null"
                // instead of throwing.
                String deviceMobileNo = "" + tm.getLine1Number();
                String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceUUID = EncryptUtil.encrypt(temp + androidId + deviceMobileNo, EncryptUtil.MD5);
                sDeviceId = getSoftwareUUID(deviceUUID);
            } else {
                sDeviceId = temp;
            }
        }

        return sDeviceId;
    }

    /**
     * Builds "D0", then the first half of the hash, then four characters picked from it, then the
     * second half, all upper-cased. For a 32-char MD5 hex string whose third char is 'a', start is
     * 10, so the picked indices are 11, 19, 27 and 35 % 32 = 3. The result is 2 + 16 + 4 + 16 = 38
     * chars.
     */
    private static String getSoftwareUUID(String deviceUUID) {
        StringBuilder sb = new StringBuilder();
        sb.append("D0");
        sb.append(deviceUUID.substring(0, deviceUUID.length() / 2));

        // The third char is parsed as one hex digit, so start is 0 to 15.
        int start = Integer.parseInt(Character.toString(deviceUUID.charAt(2)), 16);
        for (int i = 0; i < 4; i++) {
            int index = (i * 8 + start + 1) % deviceUUID.length();
            sb.append(deviceUUID.charAt(index));
        }
        sb.append(deviceUUID.substring(deviceUUID.length() / 2));
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }
}
