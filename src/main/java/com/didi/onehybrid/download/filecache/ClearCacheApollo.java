/*
 * Reads a remote experiment toggle once, when the singleton is first built, and exposes whether
 * cache clearing is on, how long cached files stay valid, and which URLs must be kept. When the
 * toggle is not hit, clearing stays off, validity stays at seven days and the keep list stays
 * empty.
 */
package com.didi.onehybrid.download.filecache;

import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloConfig;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

import java.util.ArrayList;

import org.json.JSONArray;

public class ClearCacheApollo {

    private static ClearCacheApollo sInstance = null;

    private static final String TAG = "HybridLog";
    private static final String APOLLO_TOGGLE_NAME = "fusoin_clear_cache_filter";
    private static final String APOLLO_KEY_URL_LIST = "no_clean_cache_urls";
    private static final String APOLLO_KEY_FAILURE_TIME = "failure_time";
    //一周内保留文件
    private long mFailureTime = 1000 * 60 * 60 * 24 * 7 * 1;

    //默认为关闭，不使用清除功能
    private boolean clearCacheAllow = false;

    private ArrayList<String> mKeepFileList = new ArrayList<>();

    private static final String APOLLO_FILTER_DEFAULT_VALUE = "[]";


    public static synchronized ClearCacheApollo getInstance() {
        if (sInstance == null) {
            sInstance = new ClearCacheApollo();
        }
        return sInstance;
    }

    private ClearCacheApollo() {
        getApolloWhiteUrl();
    }

    //读取apollo开关，全局缓存失效规则以及白名单列表
    private void getApolloWhiteUrl() {
        ApolloExperiment apolloExperiment = ApolloSdk.getExperiment(APOLLO_TOGGLE_NAME, false);
        if (apolloExperiment.isHit()) {
            clearCacheAllow = true;
            ApolloConfig config = apolloExperiment.getConfig();
            // Falls back to seven days when failure_time cannot be parsed as an integer.
            int mCacheDuration = 7;
            try {
                mCacheDuration = Integer.parseInt(config.getString(APOLLO_KEY_FAILURE_TIME, "7"));
            } catch (Exception e) {

            }
            // 1000L forces long arithmetic. For example, 30 days is 2,592,000,000 ms, which would
            // overflow an int.
            mFailureTime = 1000L * 60 * 60 * 24 * mCacheDuration;
            //以json的格式解析
            String urlListStr = config.getString(APOLLO_KEY_URL_LIST, APOLLO_FILTER_DEFAULT_VALUE);
            Log.i(TAG, "urlListStr is:" + urlListStr);
            if (!TextUtils.isEmpty(urlListStr)) {
                try {
                    // A non-string element throws ClassCastException, caught below. That ends the
                    // loop but keeps the URLs already added; empty strings are skipped.
                    JSONArray urlJsonArray = new JSONArray(urlListStr);
                    for (int i = 0; i < urlJsonArray.length(); i++) {
                        String url = (String) urlJsonArray.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            Log.i(TAG, "this url is:" + url);
                            Log.i(TAG, "filterRuleJson is:" + url);
                            mKeepFileList.add(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //获取全局缓存最大值
    public long getFailureTime(){
        return mFailureTime;
    }

    //获取不需要清除缓存的文件列表
    public ArrayList<String> getKeepFileList(){
        // Returns the internal list itself, so changes made by a caller show up in later calls.
        return mKeepFileList;
    }

    //判断是否开启清除缓存
    public boolean isClearCacheAllow(){
        return clearCacheAllow;
    }

}
