/*
 * Package-private base for filters that judge a single DetectInfo.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.biz.common.filter.Filter;

abstract class DetectInfoFilter implements Filter<DetectInfo> {
}
