/*
 * One element of the shieldInfo list in DrvShieldStatusResponse; it adds bubble display fields to
 * BaseShieldInfoBean and is Serializable, so it can go through Java serialization.
 */
package com.didi.sdk.safetyguard.net.driver.bean;

import com.didi.sdk.safetyguard.net.BaseShieldInfoBean;

import java.io.Serializable;

public class DrvShieldInfoBean extends BaseShieldInfoBean implements Serializable {
    public String color;                    //"color": "#FFFFFF",             #气泡字体颜色
    public String content;                  //"content": "请确认行程信息",      #文案
    public int animationType;               //"animationType": 2,             #动画类型
    public int showDuration;                //"showDuration": 5,              #气泡持续时间
    public String shieldStatus;             //盾地图显示状态
    public int sceneId;
}
