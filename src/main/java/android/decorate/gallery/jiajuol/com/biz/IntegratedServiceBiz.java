/*
 * Fetches designer lists, province and city lists, and budget options. Each method appends its
 * RequestParams text to the base URL, sends a GET, and parses the JSON body as a list of the
 * matching type. A blank body, returned on any request failure, gives null rather than an empty
 * list. getInstance keeps one instance for the process, built with the context of its first call;
 * later contexts are ignored.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.dtos.DesignerInfo;
import android.decorate.gallery.jiajuol.com.biz.dtos.Province;
import android.decorate.gallery.jiajuol.com.util.JsonConverter;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IntegratedServiceBiz extends BaseBiz {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile IntegratedServiceBiz integratedServiceBiz = null;

    private IntegratedServiceBiz(Context context) {
        super(context);
    }

    public static IntegratedServiceBiz getInstance(Context mContext) {
        if (null == integratedServiceBiz) {
            synchronized (IntegratedServiceBiz.class) {
                if (null == integratedServiceBiz) {
                    integratedServiceBiz = new IntegratedServiceBiz(mContext);
                }
            }
        }
        return integratedServiceBiz;
    }

    /**
     * 设计师列表
     */
    public List<DesignerInfo> getDesignerList(RequestParams params) {
        String result = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, DesignerInfo.class) : null;
    }

    /**
     * 省市列表
     */
    public List<Province> getProvinceCity(RequestParams params) {
        String result = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, Province.class) : null;
    }

    /**
     * 预算
     */
    public List<String> getBudgetList(RequestParams params) {
        String result = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, String.class) : null;
    }

}
