/*
 * Thin wrappers around fastjson that turn objects into JSON text and back. Every exception is
 * swallowed, so a failure shows up only as a null result.
 */
package android.decorate.gallery.jiajuol.com.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonConverter {
    private static final String TAG = JsonConverter.class.getSimpleName();

    public static String toJsonString(Object object) {
        String result = null;

        // Null input and a serialization error both give null.
        if (object != null) {
            try {
                result = JSON.toJSONString(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static <T> T parseObjectFromJsonString(String jsonString, Class<T> valueClass) {
        T result = null;

        if (jsonString != null) {
            try{
                result = JSON.parseObject(jsonString, valueClass);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Null text or a parse failure gives null. The failure is logged through JLog rather than
     * printed as a stack trace like the other two methods.
     */
    public static <T> List<T> parseListFromJsonString(String jsonString, Class<T> valueClass) {
        List<T> result = null;

        if (jsonString != null) {

            try {
                result = JSON.parseArray(jsonString, valueClass);
            } catch (Exception e) {
               JLog.d(TAG, e.toString());
            }
        }
        return result;
    }
}
