/*
 * Compare request: a delta string and the best picture file, plus the inherited token.
 */
package com.didi.sdk.dface.model;

import java.io.File;

/**
 * Face++ 比对功能参数。
 */
public class FacePlusCompareParam extends BaseParam {

    public String delta;
    public File best_pic;

}
