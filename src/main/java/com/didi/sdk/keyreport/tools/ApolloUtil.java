package com.didi.sdk.keyreport.tools;

import android.content.Context;

import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the report pages' Apollo settings.
 */
public final class ApolloUtil {

    private ApolloUtil() {
    }

    /** Whether the toggle paramsKey is on; defaultValue when Apollo does not know it. */
    public static boolean getOneKeyApolloExperimentReadyOrNot(String paramsKey, boolean defaultValue) {
        ApolloExperiment toggle = ApolloSdk.getToggle(paramsKey);
        return toggle == null ? defaultValue : toggle.allow();
    }

    /** Whether an event's video plays in the app's own player; on unless the toggle turns it off. */
    public static boolean isAllowNativePlayer() {
        return getOneKeyApolloExperimentReadyOrNot("map_report_native_player", true);
    }

    /** The text under key, "" when there is none. */
    public static String getStringFromJSONObject(JSONObject object, String key) {
        return object == null ? "" : object.optString(key, "");
    }

    /** The choice grids of an item, as the settings and the server write them. */
    public static ArrayList<ItemShowInfo.ParallelItemInfo> parserParallelList(JSONArray array) {
        ArrayList<ItemShowInfo.ParallelItemInfo> list = new Gson().fromJson(array.toString(),
                new TypeToken<ArrayList<ItemShowInfo.ParallelItemInfo>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** The report dialog's texts of the toggle apolloKey (its parameters report_success_tips, report_failed_tips). */
    public static DialogInfo getDialogInfo(Context context, String apolloKey, boolean isDriver, boolean isLandscape, boolean isNight) {
        DialogInfo info = new DialogInfo();
        ApolloExperiment toggle = ApolloSdk.getToggle(apolloKey);
        if (toggle != null && toggle.getParams() != null) {
            info.report_success_tips = toggle.getParams().getParam("report_success_tips", "");
            info.report_failed_tips = toggle.getParams().getParam("report_failed_tips", "");
        }
        return info;
    }
}
