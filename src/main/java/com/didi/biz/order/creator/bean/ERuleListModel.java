package com.didi.biz.order.creator.bean;

import com.didi.es.model.BaseResult;

import java.util.ArrayList;

/**
 * The use-car rules the user may order under.
 */
public class ERuleListModel extends BaseResult {

    private ArrayList<Rule> data;

    public ArrayList<Rule> getData() {
        return data;
    }

    public void setData(ArrayList<Rule> data) {
        this.data = data;
    }
}
