/*
 * Caches type data as JSON in a private preferences file, one entry per type name. putData writes
 * the list, getValueByKey reads one type back with a leading "全部" item, and isHaveData tells
 * whether the cache holds the style_id type.
 */
package android.decorate.gallery.jiajuol.com.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeList;

import java.util.List;

public class TypeSPUtil {
    private Context context;
    private String TYPE_DATA_SP = "type_data";

    public TypeSPUtil(Context context) {
        this.context = context;
    }

    /**
     * 删除全部类型数据
     */
    public void deleteAll() {
        SharedPreferences settings = context.getSharedPreferences(TYPE_DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 按类型名保存类型数据
     *
     * @param value typeBeen
     */
    public void putData(List<TypeBean> value) {
        SharedPreferences settings = context.getSharedPreferences(TYPE_DATA_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A null list writes nothing, yet commit still runs; two beans with the same type name
        // leave only the later one.
        if (value != null) {
            for (TypeBean typeBean : value) {
                editor.putString(typeBean.getTag_type_name(), JsonConverter.toJsonString(typeBean));
            }
        }
        editor.commit();
    }

    /**
     * 按类型名获取类型数据，并在列表首位加入"全部"项
     *
     * @return typeBeen
     */
    public TypeBean getValueByKey(String key) {
        SharedPreferences settings = context.getSharedPreferences(TYPE_DATA_SP, Context.MODE_PRIVATE);
        String json = settings.getString(key, "");
        TypeBean value = JsonConverter.parseObjectFromJsonString(json, TypeBean.class);
        // A type never saved reads as an empty one, so the list holds "全部" alone.
        if (value == null) {
            value = new TypeBean();
        }
        TypeList typeList = new TypeList();
        typeList.setName("全部");
        typeList.setId("");
        // The "全部" item, with an empty id, goes only into the object parsed on this call and is
        // never written back, so each call yields exactly one at index 0, with the stored items
        // shifted by one.
        value.list.add(0, typeList);
        return value;
    }

    public Boolean isHaveData() {
        SharedPreferences settings = context.getSharedPreferences(TYPE_DATA_SP, Context.MODE_PRIVATE);
        // Only the entry saved under the type name style_id is checked, so other stored types do
        // not make this true.
        return settings.contains("style_id");
    }
}
