package com.didi.hawaii.ar.utils;

/**
 * 检查设备能否进入 AR 步行导航；检查选项由发起导航的页面给出。
 */
public class ARCoreCheckerAndGenerator {

    /** 发起 AR 步行导航时的检查选项。 */
    public static class CheckOption {
    }
}
