/*
 * Decides, for each URL a web view loads, whether it is served from a local bundle, from a file
 * cache, or not redirected at all. The host and path rules come from the config of an Apollo
 * experiment. retrieveTransferStrategy is the entry point. It reloads the three rule maps only
 * when the config's update flag rises above the last one seen, then checks the black list, the
 * bundle rules and the white list, in that order. The rule maps and localUpdateFlag are mutable
 * state shared through the singleton sInstance.
 */
package com.didi.onehybrid.util;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.didi.onehybrid.FusionEngine;
import com.didichuxing.apollo.sdk.ApolloConfig;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterceptFilter {
    public static InterceptFilter sInstance = new InterceptFilter();

    private static final String TAG = "InterceptFilter";

    private static final String APOLLO_TOGGLE_NAME = "fusion_intercept_res_filter";

    private static final String APOLLO_KEY_UPDATE = "updateFlag";
    private static final String APOLLO_KEY_BUNDLE_LIST = "bundleList";
    private static final String APOLLO_KEY_WHITE_LIST = "whiteList";
    private static final String APOLLO_KEY_BLACK_LIST = "blackList";
    private static final String APOLLO_FILTER_DEFAULT_VALUE = "[]";

    private static final String APOLLO_KEY_HOST = "host";
    private static final String APOLLO_KEY_PATH = "path";
    private static final String APOLLO_KEY_BUNDLE_POSITION = "bn_segment_pos";
    private static final String APOLLO_KEY_RELATIVE_PATH_START = "brp_segment_start";

    /**
     * Every map is keyed by the exact host string, and each list keeps the order of the config. In
     * each list the first matching prefix wins.
     */
    private Map<String, List<BundleMatchInfo>> bundleMatchInfoMap = new HashMap<>();
    private Map<String, List<String>> whiteList = new HashMap<>();
    private Map<String, List<String>> blackList = new HashMap<>();

    /**
     * Starts at 0, so the first enabled call loads the rules even when the config has no flag,
     * because that flag defaults to "1".
     */
    private int localUpdateFlag = 0;

    /**
     * These shared instances are returned for every plain result. Their attchInfo stays null, so
     * isTransferToBundle is false for both.
     */
    private final TransferStrategy transferStrategyNone = new TransferStrategy(TransferStrategy.TRANSFER_TO_NONE);
    private final TransferStrategy transferStrategyFileCache = new TransferStrategy(TransferStrategy.TRANSFER_TO_FILE_CACHE);

    public TransferStrategy retrieveTransferStrategy(String url) {
        if (TextUtils.isEmpty(url)) {
            return transferStrategyNone;
        }

        // The business agent may name a different experiment; an empty name falls back to the
        // default toggle.
        String filterApolloName = FusionEngine.getBusinessAgent().getResFilterApolloName();
        if (TextUtils.isEmpty(filterApolloName)) {
            filterApolloName = APOLLO_TOGGLE_NAME;
        }

        ApolloExperiment experiment = ApolloSdk.getExperiment(filterApolloName, false);

        if (experiment.isEnabled()) {
            ApolloConfig config = experiment.getConfig();
            // The rules are replaced only on a flag increase, not on every call, so later calls
            // reuse the parsed maps.
            if (needUpdateUrlFilters(config)) {
                updateBundleFilters(config);
                updateUrlFilters(config, APOLLO_KEY_WHITE_LIST, whiteList);
                updateUrlFilters(config, APOLLO_KEY_BLACK_LIST, blackList);
            }

            // URLs that are neither http nor https never match any rule and always get the plain
            // strategy.
            if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String path = uri.getPath();

                // The black list is checked before the bundle rules, so a blacklisted prefix
                // overrides a bundle match and a white-list match.
                if (isInUrlFilterList(host, path, blackList)) {
                    return transferStrategyNone;
                }

                BundleMatchInfo oMatchBundle = hasMatchedBundle(host, path);
                if (oMatchBundle != null) {
                    // info is null when the path has too few segments. isTransferToBundle then
                    // reports false, but the file-cache bit still applies.
                    ResInfo info = extractResInfoFromUrl(uri, oMatchBundle);
                    TransferStrategy strategy = new TransferStrategy(
                            TransferStrategy.TRANSFER_TO_BUNDLE | TransferStrategy.TRANSFER_TO_FILE_CACHE);
                    strategy.attchInfo = info;
                    return strategy;
                }

                if (isInUrlFilterList(host, path, whiteList)) {
                    return transferStrategyFileCache;
                }
            }
        }
        return transferStrategyNone;
    }

    /**
     * Uses a plain string prefix test, not a segment test, so a PathPrefix of "/app" also matches
     * "/apple/x".
     */
    private BundleMatchInfo hasMatchedBundle(String host, String path) {
        BundleMatchInfo oMatch = null;
        if (bundleMatchInfoMap.containsKey(host)) {
            List<BundleMatchInfo> list = bundleMatchInfoMap.get(host);
            for (BundleMatchInfo f : list) {
                if (path.startsWith(f.PathPrefix)) {
                    oMatch = f;
                    break;
                }
            }
        }
        return oMatch;
    }

    private boolean isInUrlFilterList(String host, String path, Map<String, List<String>> filters) {
        if (filters.containsKey(host)) {
            List<String> pathList = filters.get(host);
            for (String pathPrefix : pathList) {
                if (path.startsWith(pathPrefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: the remote flag is "3" and the local flag is 0, so the local flag becomes 3 and the
     * rules reload. A second call that sees "3" does not reload. Lowering the remote flag to 2
     * changes nothing until it exceeds 3. A malformed flag counts as 1.
     */
    private boolean needUpdateUrlFilters(ApolloConfig config) {
        int updateFlag = 1;
        try {
            updateFlag = Integer.parseInt(config.getString(APOLLO_KEY_UPDATE, "1"));
        } catch (Exception e) {
            // a malformed flag keeps the default value
        }

        if (updateFlag > localUpdateFlag) {
            localUpdateFlag = updateFlag;
            return true;
        }

        return false;
    }

    private ResInfo extractResInfoFromUrl(Uri uri, BundleMatchInfo matchInfo) {
        int posBundle = matchInfo.BundleNamePosition - 1;
        int startRelativePath = matchInfo.RelativePathStart - 1;

        List<String> pathSegments = uri.getPathSegments();
        int segmentSize = pathSegments.size();

        String bundleName = null;
        String resRelativePath = null;

        // Both size checks keep the two indices within the segment list. When either check fails,
        // the method returns null.
        if (pathSegments != null && segmentSize > posBundle && segmentSize > startRelativePath) {
            bundleName = pathSegments.get(posBundle);
            resRelativePath = Util.join("/", pathSegments.subList(startRelativePath, segmentSize));

            if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(resRelativePath)) {
                return new ResInfo(uri.toString(), bundleName, resRelativePath);
            }
        }
        return null;
    }

    /**
     * The map is cleared before parsing. If the JSON fails partway, only the entries parsed before
     * the error remain, and no older rules survive.
     */
    private void updateBundleFilters(ApolloConfig config) {
        String jsonList = config.getString(APOLLO_KEY_BUNDLE_LIST, APOLLO_FILTER_DEFAULT_VALUE);
        bundleMatchInfoMap.clear();
        if (!TextUtils.isEmpty(jsonList)) {
            try {
                JSONArray array = new JSONArray(jsonList);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String host = jsonObject.getString(APOLLO_KEY_HOST);
                    // Several entries for one host are appended to a single list, in config order.
                    List<BundleMatchInfo> list = bundleMatchInfoMap.get(host);
                    if (list == null) {
                        list = new ArrayList<>();
                        bundleMatchInfoMap.put(host, list);
                    }

                    BundleMatchInfo f = new BundleMatchInfo();
                    f.Host = jsonObject.getString(APOLLO_KEY_HOST);
                    f.PathPrefix = jsonObject.getString(APOLLO_KEY_PATH);
                    f.BundleNamePosition = jsonObject.getInt(APOLLO_KEY_BUNDLE_POSITION);
                    f.RelativePathStart = jsonObject.getInt(APOLLO_KEY_RELATIVE_PATH_START);
                    list.add(f);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like updateBundleFilters, but here "path" is a JSON array of prefixes. Every prefix is
     * added to the host's list.
     */
    private void updateUrlFilters(ApolloConfig config, String key, Map<String, List<String>> filters) {
        String jsonConf = config.getString(key, APOLLO_FILTER_DEFAULT_VALUE);
        filters.clear();
        if (!TextUtils.isEmpty(jsonConf)) {
            try {
                JSONArray array = new JSONArray(jsonConf);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String host = jsonObject.getString(APOLLO_KEY_HOST);
                    List<String> list = filters.get(host);
                    if (list == null) {
                        list = new LinkedList<>();
                        filters.put(host, list);
                    }
                    // A missing or non-array "path" throws a JSONException, which stops parsing of
                    // the remaining entries.
                    JSONArray pathArray = jsonObject.getJSONArray(APOLLO_KEY_PATH);
                    for (int j=0; j < pathArray.length(); j++) {
                        list.add(pathArray.getString(j));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * target is a bit mask. A bundle match sets both the bundle bit and the file-cache bit, and
     * TRANSFER_TO_NONE is the empty mask.
     */
    public static class TransferStrategy {
        public static final int TRANSFER_TO_NONE = 0;
        public static final int TRANSFER_TO_BUNDLE = 1;
        public static final int TRANSFER_TO_FILE_CACHE = 2;

        private int target = TRANSFER_TO_NONE;

        private Object attchInfo;

        public TransferStrategy(int target) {
            this.target = target;
        }

        /**
         * The bundle bit alone is not enough. Attached info must also exist, because it carries
         * the bundle name and relative path.
         */
        public boolean isTransferToBundle() {
            return ((target & TRANSFER_TO_BUNDLE) > 0) && attchInfo != null;
        }

        public boolean isTransferToFileCache() {
            return ((target & TRANSFER_TO_FILE_CACHE) > 0);
        }

        public Object getAttchInfo() {
            return attchInfo;
        }

        @Override
        public String toString() {
            return String.valueOf(target);
        }
    }

    /**
     * Holds what a bundle match extracted: the full request URL, the bundle segment, and the
     * "/"-joined remaining segments.
     */
    public static class ResInfo {
        public final String originUrl;

        public final String BundleName;
        public final String RelativePath;

        public ResInfo(String originUrl, String bundleName, String relativePath) {
            this.originUrl = originUrl;
            BundleName = bundleName;
            RelativePath = relativePath;
        }

        @Override
        public String toString() {
            return BundleName + "|" + RelativePath + "|" + originUrl;
        }
    }

    /**
     * One bundle rule from the config. BundleNamePosition and RelativePathStart are 1-based
     * path-segment positions.
     */
    public static class BundleMatchInfo {
        public String Host;
        public String PathPrefix;
        public int BundleNamePosition;
        public int RelativePathStart;

        @Override
        public String toString() {
            return Host + "|" + PathPrefix + "|" + BundleNamePosition + "|" + RelativePathStart;
        }
    }
}
