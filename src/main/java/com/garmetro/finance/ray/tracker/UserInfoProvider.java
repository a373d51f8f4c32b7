package com.garmetro.finance.ray.tracker;

/**
 * The user that Ray's reports are made for.
 */
public interface UserInfoProvider {

    String getUid();

    String getPid();
}
