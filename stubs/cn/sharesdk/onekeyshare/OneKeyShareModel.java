// Stand-in for the ShareSDK share model (cn.sharesdk.onekeyshare.OneKeyShareModel): what to share
// and to which platform, by the platform's name.
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import java.util.List;
import java.util.Map;

public class OneKeyShareModel {

    public final String platformName;
    public String title;
    public String content;
    public String imgUrl;
    public String imgPath;
    public Bitmap bitmap;
    public String smsMessage;
    public String url;
    public String type;
    public List<String> recipients;
    public Map<String, String> extra;

    public OneKeyShareModel(String platformName) {
        this.platformName = platformName;
    }

    OneKeyShareInfo toShareInfo() {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.UNKNOWN;
        for (SharePlatform p : SharePlatform.values()) {
            if (p.platformName().equalsIgnoreCase(platformName)) {
                info.platform = p;
            }
        }
        info.title = title;
        info.content = content;
        info.imageUrl = imgUrl;
        info.imagePath = imgPath;
        info.imageData = bitmap;
        info.smsMessage = smsMessage;
        info.url = url;
        info.type = type;
        info.recipients = recipients;
        info.extra = extra;
        return info;
    }

    @Override
    public String toString() {
        return "OneKeyShareModel{" + platformName + ", " + title + ", " + url + "}";
    }
}
