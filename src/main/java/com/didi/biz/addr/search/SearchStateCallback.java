package com.didi.biz.addr.search;

/** Told when the tag of a searched address was saved. */
public interface SearchStateCallback {

    void onTagUpdateSuccess();
}
