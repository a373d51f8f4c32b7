/*
 * An EditText that shows a clear icon in its right drawable slot only while it has focus and holds
 * text. initView registers the view as its own focus listener and text watcher, so focus changes
 * and edits both route into setClearIconVisible. A static helper builds a short horizontal shake
 * animation.
 */
package com.didi.es.biz.city.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class ClearEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {
	private Drawable clearIcon;

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context) {
		this(context, null);
	}

	private void initView() {
		// Starts with the icon hidden until focus or typing shows it.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			// Gaining focus shows the icon only if text is already present; losing focus hides it
			// even when text remains.
			setClearIconVisible(getText().length()>0 ? true : false);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// The current left, top and bottom drawables are read back and passed through unchanged,
		// so only the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],right,getCompoundDrawables()[3]);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on each edit, so deleting the last character hides the icon at once.
		setClearIconVisible(s.length()>0);
	}
	
	public void startShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}
	
	public static Animation shakeAnimation(int counts){
		// Moves 0 to 10 pixels along x; CycleInterpolator turns this into counts back-and-forth
		// swings over the 1000 ms duration, five for startShakeAnimation.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
    }
}
