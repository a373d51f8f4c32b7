/*
 * Serializable settings passed in the chooser's launch Intent: cropping is on with a 300 by 300
 * size, scaling is on with a rate of 0.7, and imageSize starts at Integer.MAX_VALUE; setters store
 * values without any range checks.
 */
package com.didi.es.biz.imagechooser;

import java.io.Serializable;

/**
 * 图片选择配置类
 */
public class ImageChooserConfig implements Serializable {

    private boolean cutDisabled = false; //默认开启了图片裁剪功能
    private int cutWidth = 300;  //裁剪宽度
    private int cutHeight = 300; //裁剪高度

    private boolean scaleDisabled = false; //默认开启了图片压缩
    private double scaleRate = 0.7;  //图片缩放比例
    private int imageSize = Integer.MAX_VALUE; // 允许的图片大小

    public boolean isCutDisabled() {
        return cutDisabled;
    }

    public void setCutDisabled(boolean cutDisabled) {
        this.cutDisabled = cutDisabled;
    }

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

    public double getScaleRate() {
        return scaleRate;
    }

    public void setScaleRate(double scaleRate) {
        this.scaleRate = scaleRate;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
