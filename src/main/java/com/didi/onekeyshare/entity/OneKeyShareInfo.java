package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What to share and where: one entry of a share panel.
 */
public class OneKeyShareInfo implements Serializable {

    public SharePlatform platform;
    /**
     * The kind of content, e.g. "webview" for a picture of the page.
     */
    public String type;
    /**
     * The label shown instead of the platform's own.
     */
    public String customName;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public transient Bitmap imageData;
    public String smsMessage;
    public String phone;
    public List<String> recipients;
    public Map<String, String> extra;
}
