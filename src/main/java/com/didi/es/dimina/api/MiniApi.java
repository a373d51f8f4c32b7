/*
 * Declares the entry points for starting the mini-program container, handing it a DMConfig with an
 * optional b_2.b_3 listener, setting a b_2.c callback, and opening a mini program from a DMConfig,
 * a string, a Uri or a user code. MiniConfig is a base class of overridable settings whose getters
 * return fixed defaults until a subclass replaces them.
 */
package com.didi.es.dimina.api;

import android.app.Application;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.b.o;
import com.didi.dimina.container.b_2;

import java.util.HashMap;

public interface MiniApi {
    /**
     * 初始化小程序
     */
    void init(Application application);

    /**
     * 初始化小程序
     *
     * @param debug 是否为debug模式
     */
    void init(Application application, boolean debug);

    /**
     * 初始化小程序
     *
     * @param debug  是否为debug模式
     * @param config 小程序配置
     */
    void init(Application application, boolean debug, MiniConfig config);


    void setConfig(DMConfig config);

    void setConfig(DMConfig config, b_2.b_3 initListener);

    /**
     * 设置小程序回调
     */
    void setCallback(b_2.c callback);


    /**
     * 获取小程序初始化状况
     */
    boolean isReady();


    /**
     * The implementation parses the string as a Uri before routing it, and a null or empty string
     * opens nothing.
     */
    void openWithRouter(FragmentActivity activity, String usercode);

    /**
     * 直接打开小程序
     *
     * @param activity   activity
     * @param miniConfig mini
     * @param listener   回调接口
     */
    void open(FragmentActivity activity, DMConfig miniConfig, o listener);

    /**
     * 直接打开小程序
     *
     * @param activity
     * @param url      打开的schema
     */
    void open(FragmentActivity activity, String url);

    /**
     * 直接打开小程序
     *
     * @param activity activity
     * @param uri      uri
     */
    void open(FragmentActivity activity, Uri uri);


    /**
     * 可选的初始化配置，子类按需覆盖默认值
     */
    abstract class MiniConfig {

        /**
         * The text getters here default to an empty string, but entry path, extras, user agent,
         * channel and schema default to null, so a reader of an unmodified MiniConfig sees both
         * empty and null values.
         */
        public String getAppName() {
            return "";
        }

        public String getVersion() {
            return "";
        }

        public boolean isDebug() {
            return false;
        }

        public boolean isPreload() {
            return false;
        }

        public boolean isOffline() {
            return false;
        }

        public long getTimeout() {
            return 5000;
        }

        public String getEntryPath() {
            return null;
        }


        public HashMap<String, String> getExtras() {
            return null;
        }

        public String getUserAgent() {
            return null;
        }

        public String getChannel() {
            return null;
        }

        public String getSchema() {
            return null;
        }

    }

}
