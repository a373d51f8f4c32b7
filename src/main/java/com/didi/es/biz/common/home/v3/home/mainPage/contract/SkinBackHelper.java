package com.didi.es.biz.common.home.v3.home.mainPage.contract;

/**
 * The home header's skin helper, which the header keeps a place for; the skin itself comes
 * through SkinBackState.
 */
public interface SkinBackHelper {
}
