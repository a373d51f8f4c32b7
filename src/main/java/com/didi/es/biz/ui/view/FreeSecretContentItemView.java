/*
 * A row view that inflates its own layout into itself and shows a marker beside a line of plain or
 * styled text. All three constructors end in the one that inflates, so both child views exist as
 * soon as construction returns.
 */
package com.didi.es.biz.ui.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

public class FreeSecretContentItemView extends RelativeLayout{

	private TextView starView,contentView;


	public FreeSecretContentItemView(Context context) {
		this(context, null);
	}

	public FreeSecretContentItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FreeSecretContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.freesecretcontentitem, this);
		starView = (TextView) findViewById(R.id.star);
		contentView = (TextView) findViewById(com.sdk.address.R.id.content);
	}
	
	public void setContent(String content) {
		contentView.setText(content);
	}

	public void setSpannedContent(Spanned spacnnedContent) {
		contentView.setText(spacnnedContent);
	}
	
	/**
	 * INVISIBLE keeps the marker's space, so the text in rows with and without the marker stays
	 * aligned.
	 */
	public void hideStar() {
		starView.setVisibility(View.INVISIBLE);
	}


}
