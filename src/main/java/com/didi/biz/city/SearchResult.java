package com.didi.biz.city;

import com.didi.es.model.City;
import com.didi.es.util.PinyinHelper;

import java.util.Comparator;

/**
 * The order of the city picker's list and search matches: by group (initial letter), then by the
 * name's pinyin.
 */
public class SearchResult implements Comparator<City> {

    @Override
    public int compare(City lhs, City rhs) {
        int byGroup = String.valueOf(lhs.getGroupName()).compareTo(String.valueOf(rhs.getGroupName()));
        if (byGroup != 0) {
            return byGroup;
        }
        PinyinHelper pinyin = PinyinHelper.getInstance();
        return pinyin.getPinyin(lhs.getCityName()).compareTo(pinyin.getPinyin(rhs.getCityName()));
    }
}
