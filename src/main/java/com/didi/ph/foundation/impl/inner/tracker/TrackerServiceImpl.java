/*
 * Forwards events and errors to the OmegaSDK, which the static init must first set up with the
 * application so it can read the app version and, on each event, pull user, city and phone values
 * from the environment's providers. The instance methods pass calls straight through; only the
 * six-argument error overload changes a value, the message override.
 */
package com.didi.ph.foundation.impl.inner.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.didi.ph.foundation.sdk.AppEnvironment;
import com.didi.ph.foundation.sdk.AppInfoProvider;
import com.didi.ph.foundation.service.tracker.TrackerService;
import com.didi.ph.serviceloader.ServicePriority;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

@ServicePriority(1)
public class TrackerServiceImpl implements TrackerService {

    public static void init(Context application) {
        OmegaSDK.init(application.getApplicationContext());
        OmegaSDK.setDebugModel(false);

        final AppInfoProvider ai = AppEnvironment.getAppInfoProvider();
        if (ai != null) {
            OmegaSDK.setAppVersion(ai.getAppVersion());
            // Each method reference runs its provider getter once, here, so the SDK keeps calling
            // the provider object present at init; a null provider throws at this point.
            OmegaSDK.setGetUid(ai.getUserIdProvider()::getUserId); // 使用Java8特性, 动态方法引用
            OmegaSDK.setGetCityId(ai.getCityIdProvider()::getCityId);
            OmegaSDK.setGetPhone(ai.getPhoneProvider()::getPhone);
        }
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> properties) {
        OmegaSDK.trackEvent(eventId, properties);
    }

    @Override
    public void trackError(String eventId, Throwable error) {
        OmegaSDK.trackError(eventId, error);
    }

    @Override
    public void trackError(String eventId,
            String errType,
            String errMsg,
            String exceptionMsg,
            String exceptionId,
            Map<String, Object> extraInfo) {
        // 此处如果exceptionMsg不为空, 则使用该字段覆盖errMsg
        if (!TextUtils.isEmpty(exceptionMsg)) {
            errMsg = exceptionMsg;
        }
        OmegaSDK.trackError(eventId, errType, errMsg, exceptionId, extraInfo);
    }
}
