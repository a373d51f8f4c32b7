/*
 * Model contract for the list of OneKeyShareInfo channel entries that the presenter keeps.
 */
package com.didi.onekeyshare.model;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

public interface ShareModel2 extends BaseModel2 {
    List<OneKeyShareInfo> getList();

    void setList(List<OneKeyShareInfo> list);
}
