/*
 * A string map of request fields that renders itself three ways: a key=value& query string, a
 * URL-encoded form body, and a multipart upload body in which the file key becomes a PNG part.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.decorate.gallery.jiajuol.com.util.JLog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RequestParams extends HashMap<String, String> {
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * Created once per instance; getUploadFormBody adds to it on every call, so parts from an
     * earlier call stay in it.
     */
    MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);

    @Override
    public String toString() {
        List<String> pairs = new ArrayList<String>();

        // HashMap iteration order is unspecified, so {act=a, id=5} may give act=a&id=5 or
        // id=5&act=a; keys and values are inserted raw, without encoding.
        for (Entry<String, String> entry : entrySet()) {
            pairs.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }

        JLog.d("RequestParams", StringUtils.join(pairs.toArray(), "&"));
        return StringUtils.join(pairs.toArray(), "&");
    }

    public RequestBody getFormBody() {
        List<String> pairs = new ArrayList<String>();

        for (Entry<String, String> entry : entrySet()) {
            pairs.add(String.format("%s=%s", entry.getKey(), entry.getValue()));
        }

        JLog.d("RequestParams getFormBody:", StringUtils.join(pairs.toArray(), "&"));

        // Unlike toString, FormEncodingBuilder encodes names and values.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();

        for (Entry<String, String> entry : entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue());
        }

        return formEncodingBuilder.build();

    }

    public RequestBody getUploadFormBody() {
        for (Entry<String, String> entry : entrySet()) {
            // The file entry's value is a path; the part takes the file's name and is sent as
            // image/png whatever the real file type is.
            if ("file".equals(entry.getKey())) {
                File file = new File(entry.getValue());
                builder.addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            } else {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
