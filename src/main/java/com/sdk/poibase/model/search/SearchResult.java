/*
 * Serializable record that a search page fills and hands back; toString prints only the key,
 * request code, type, recommendation, collection and jump-type fields, so the changed-start/end
 * flags, open type and way points never appear in its log line.
 */
package com.sdk.poibase.model.search;

import java.io.Serializable;

/**
 * 搜索页交回的结果：按 openAddressKey 找到打开搜索页的地方。
 */
public class SearchResult implements Serializable {

    public String openAddressKey;
    public int requestCode;
    public int type;
    public boolean isRec;
    public boolean isCollection;
    public boolean isChangedStart;
    public boolean isChangedEnd;
    public String jumpType;
    public String openType;
    public WayPointInfo wayPointInfo;

    @Override
    public String toString() {
        return "SearchResult{openAddressKey=" + openAddressKey + ", requestCode=" + requestCode + ", type=" + type
                + ", isRec=" + isRec + ", isCollection=" + isCollection + ", jumpType=" + jumpType + "}";
    }
}
