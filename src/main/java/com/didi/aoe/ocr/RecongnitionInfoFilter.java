/*
 * Package-private base for filters that judge a RecongnitionInfo result.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.biz.common.filter.Filter;

abstract class RecongnitionInfoFilter implements Filter<RecongnitionInfo> {

}
