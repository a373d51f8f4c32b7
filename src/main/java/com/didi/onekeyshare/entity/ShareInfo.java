package com.didi.onekeyshare.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One content offered on several platforms: the share panel lists one entry per platform.
 */
public class ShareInfo implements Serializable {

    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public ArrayList<SharePlatform> platforms;

    /**
     * One entry per platform, each carrying this content.
     */
    public ArrayList<OneKeyShareInfo> toOneKeyShareInfos() {
        ArrayList<OneKeyShareInfo> infos = new ArrayList<>();
        if (platforms == null) {
            return infos;
        }
        for (SharePlatform platform : platforms) {
            OneKeyShareInfo info = new OneKeyShareInfo();
            info.platform = platform;
            info.title = title;
            info.content = content;
            info.url = url;
            info.imageUrl = imageUrl;
            infos.add(info);
        }
        return infos;
    }
}
