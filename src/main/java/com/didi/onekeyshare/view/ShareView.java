package com.didi.onekeyshare.view;

import android.content.Context;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/**
 * The share panel as its presenter sees it: the entries it lists and the context it shows in.
 */
public interface ShareView {

    void setList(List<OneKeyShareInfo> list);

    Context getContext();
}
