/*
 * Options for the image chooser, passed between activities as a Serializable extra and read by
 * ImageChooserHelper. The defaults enable cropping at 300 by 300, set a 0.7 rate and place no
 * practical size limit.
 */
package com.didi.es.fw.imagechooser;

import java.io.Serializable;

/**
 * 图片选择配置项
 */
public class ImageChooserConfig implements Serializable {

    /**
     * 不允许裁剪
     */
    private boolean cutDisabled = false;
    /**
     * 裁剪尺寸：宽
     */
    private int cutWidth = 300;
    /**
     * 裁剪尺寸：高
     */
    private int cutHeight = 300;

    /**
     * 不允许缩放
     */
    private boolean scaleDisabled = false;
    /**
     * 缩放比率
     */
    private double scaleRate = 0.7;

    // 图片选择限制大小
    private int imageSize = Integer.MAX_VALUE;

    public boolean isCutDisabled() {
        return cutDisabled;
    }

    public void setCutDisabled(boolean cutDisabled) {
        this.cutDisabled = cutDisabled;
    }

    /**
     * Used both as the crop output width and, multiplied by the height, as the pixel budget for
     * decoding.
     */
    public int getCutWidth() {
        return cutWidth;
    }

    public void setCutWidth(int cutWidth) {
        this.cutWidth = cutWidth;
    }

    public int getCutHeight() {
        return cutHeight;
    }

    public void setCutHeight(int cutHeight) {
        this.cutHeight = cutHeight;
    }

    public boolean isScaleDisabled() {
        return scaleDisabled;
    }

    public void setScaleDisabled(boolean scaleDisabled) {
        this.scaleDisabled = scaleDisabled;
    }

    /**
     * Read as JPEG quality: 0.7 becomes 70, and rates above 1.0 are capped at 100.
     */
    public double getScaleRate() {
        return scaleRate;
    }

    public void setScaleRate(double scaleRate) {
        this.scaleRate = scaleRate;
    }

    /**
     * Compared in kilobytes against the file length truncated to whole KB, and the file must be
     * strictly smaller. The Integer.MAX_VALUE default rejects nothing in practice.
     */
    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

}
