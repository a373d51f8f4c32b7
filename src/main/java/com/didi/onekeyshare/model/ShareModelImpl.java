/*
 * Plain holder for the channel list. setList keeps the given reference as it is, and getList
 * returns it, or null before the first set.
 */
package com.didi.onekeyshare.model;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

public class ShareModelImpl implements ShareModel2 {

    private List<OneKeyShareInfo> list;

    @Override
    public void setList(List<OneKeyShareInfo> list) {
        this.list = list;
    }

    @Override
    public List<OneKeyShareInfo> getList() {
        return list;
    }
}
