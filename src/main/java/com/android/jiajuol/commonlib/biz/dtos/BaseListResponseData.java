package com.android.jiajuol.commonlib.biz.dtos;

import java.util.List;

/**
 * One page of a list and the count of the whole list.
 */
public class BaseListResponseData<T> {
    private List<T> list;
    private int count;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
