package com.didi.onekeyshare.view.fragment;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.ShareInfo;

import java.util.ArrayList;

/**
 * The share panel of the GLOBAL nation setting; it lists and shares entries as ShareFragment does.
 */
public class GlobalShareFragment extends ShareFragment {

    public static GlobalShareFragment newInstance(ShareInfo info) {
        return newInstance(info.toOneKeyShareInfos());
    }

    public static GlobalShareFragment newInstance(ArrayList<OneKeyShareInfo> infos) {
        return withInfos(new GlobalShareFragment(), infos);
    }
}
