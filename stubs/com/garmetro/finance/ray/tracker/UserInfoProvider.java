// Stand-in for com.garmetro.finance.ray.tracker.UserInfoProvider: the finance SDK's Ray logger and tracker (outside code).
package com.garmetro.finance.ray.tracker;

/**
 * The user that Ray's reports are made for.
 */
public interface UserInfoProvider {

    String getUid();

    String getPid();
}
