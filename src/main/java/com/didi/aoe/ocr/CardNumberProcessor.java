/*
 * Package-private base tying card-number processors to String-to-String Processor.
 */
package com.didi.aoe.ocr;

import com.didi.aoe.biz.common.processor.Processor;

abstract class CardNumberProcessor implements Processor<String, String> {
}
