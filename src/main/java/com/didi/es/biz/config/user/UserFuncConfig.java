package com.didi.es.biz.config.user;

import com.didi.biz.config.FeatureConfig;

/**
 * The user's functions under the name the ride-form code imports them by: the server time offset
 * and call types that the profile saved, as {@link FeatureConfig.ConfigUtils} reads them.
 */
public class UserFuncConfig extends FeatureConfig.ConfigUtils {
}
