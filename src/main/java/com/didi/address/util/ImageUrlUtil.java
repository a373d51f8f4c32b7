package com.didi.address.util;

import com.didi.sdk.util.TextUtil;

/**
 * 图片URL处理工具类
 */
public class ImageUrlUtil {
    
    /**
     * 构建调整尺寸后的图片URL
     * 使用x-s3-process参数
     * 
     * @param originalUrl 原始图片URL
     * @param width       宽度
     * @param height      高度
     * @return 处理后的图片URL
     */
    public static String buildResizedImageUrl(String originalUrl, int width, int height) {
        if (TextUtil.isEmpty(originalUrl)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(originalUrl);
        builder.append("?x-s3-process=image/resize,m_fixed,w_").append(width).append(",h_").append(height);
        return builder.toString();
    }
}
