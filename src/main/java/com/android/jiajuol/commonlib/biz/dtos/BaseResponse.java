package com.android.jiajuol.commonlib.biz.dtos;

/**
 * Answer of the action= API: a code ("1000" on success), its description and the data.
 */
public class BaseResponse<T> {
    private String code;
    private String description;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
