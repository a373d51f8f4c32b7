/*
 * Builds the two request maps for the gateway login call: URL parameters describing the API, app,
 * device and time, and a body with mobile number, ticket and coordinates. A key-sorted copy of
 * both is signed with ParamUtil.sign. The URL values are then encoded and the signature added, and
 * both maps are returned as a Pair to KDNetwork.
 */
package com.didi.kdlogin.net;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.didi.kdlogin.c.ParamUtil;
import com.didi.kdlogin.net.pojo.GetKDTokenParam;
import com.didi.kdlogin.net.pojo.PostLoginKDParam;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.Utils;
import com.didichuxing.security.safecollector.m;

import java.util.TimeZone;
import java.util.TreeMap;

public class KDParamBuilder {

    public static Pair<GetKDTokenParam, PostLoginKDParam> buildSignedParams(Context context, String lat, String lng, String mob, String ticket) {
        GetKDTokenParam getURLParam = new GetKDTokenParam();
        getURLParam.setApi("lj.u.p.loginByDidi");
        getURLParam.setApiVersion("1.0.0");
        getURLParam.setAppKey(KDNetwork.isUseDefaultUrl() ? "" : "");
        getURLParam.setAppVersion(Utils.getCurrentVersion(context));
        getURLParam.setMobileType(m.j(context));
        getURLParam.setOsType("2");
        getURLParam.setOsVersion(android.os.Build.VERSION.RELEASE);
        // Milliseconds shifted by timeZoneOffset, written as a decimal string.
        getURLParam.setTimestamp(currentServerTime() + "");
        getURLParam.setTtid("theone");
        getURLParam.putAll();

        PostLoginKDParam post = new PostLoginKDParam();
        post.setNickName("");
        post.setMob(mob);
        post.setTicket(ticket);
        // Null or empty coordinates become "0.0". The signed map reads them back from post, so the
        // signature and the body carry the same value.
        post.setLat(TextUtil.isEmpty(lat) ? "0.0" : lat);
        post.setLng(TextUtil.isEmpty(lng) ? "0.0" : lng);
        post.putAll();

        // TreeMap orders entries by key, giving ParamUtil.sign a fixed order whatever the
        // insertion order. Values here are raw, except mobileType, which is encoded before
        // signing.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("api", getURLParam.getApi());
        map.put("apiVersion", getURLParam.getApiVersion());
        map.put("appKey", getURLParam.getAppKey());
        map.put("appVersion", getURLParam.getAppVersion());
        map.put("lat", post.getLat());
        map.put("lng", post.getLng());
        map.put("", post.getMob());
        map.put("mobileType", ParamUtil.encodeValue(getURLParam.getMobileType()));
        map.put("osType", getURLParam.getOsType());
        map.put("osVersion", getURLParam.getOsVersion());
        map.put("ticket", ticket);
        map.put("timestamp", getURLParam.getTimestamp());
        map.put("ttid", getURLParam.getTtid());
        map.put("nickName", post.getNickName());

        String sign = ParamUtil.sign(map);
        getURLParam.setSign(sign);

        // Replacing the values of existing keys leaves the key set unchanged, so updating while
        // iterating is allowed. The sign is put after the loop, so it ends up as the one URL value
        // left unencoded.
        for (String key : getURLParam.keySet()) {
            getURLParam.put(key, ParamUtil.encodeValue(getURLParam.get(key)));
        }
        getURLParam.put("sign", getURLParam.getSign());

        return new Pair<>(getURLParam, post);
    }

    private static long currentServerTime() {
        return System.currentTimeMillis() + timeZoneOffset();
    }

    /**
     * Raw offsets ignore daylight saving. On a device set to UTC this is 0 − 28,800,000 =
     * −28,800,000 ms, so the timestamp runs eight hours behind System.currentTimeMillis. On a
     * GMT+8 device the offset is zero.
     */
    private static long timeZoneOffset() {
        return (TimeZone.getDefault().getRawOffset() - TimeZone.getTimeZone("GMT+8:00").getRawOffset());
    }

}
