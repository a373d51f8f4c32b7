/*
 * Forces fake-bold on the text paint for both measuring and drawing, then lets the base StyleSpan
 * apply its own style.
 */
package com.didi.biz.waitforresponse.view;

import android.text.TextPaint;
import android.text.style.StyleSpan;

public class FontBoldStyleSpan extends StyleSpan {

	public FontBoldStyleSpan(int style) {
		super(style);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setFakeBoldText(true);
		super.updateDrawState(tp);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setFakeBoldText(true);
		super.updateMeasureState(paint);
	}
}
