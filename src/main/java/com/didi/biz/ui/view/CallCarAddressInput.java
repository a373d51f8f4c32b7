/*
 * Input panel for a from address, a to address and ride-type tabs: it inflates its layout, looks
 * up the views and registers itself as their click handler. Each click is mapped from view id to
 * an EventCode and passed to the single OnAddressClickListener, if one is set. Two tab rows exist,
 * one with an airport option and one without, and setAirportMode shows one and hides the other.
 * The setters change the address text and its color.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.util.ResourceUtils;
import com.didi.es.model.Address;
import com.didi.es.psngr.R;

public class CallCarAddressInput extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * The NoAirport views form the row shown outside airport mode and send the same NOW and BOOK
	 * codes as their airport-row counterparts.
	 */
	private View lvNow, lvBook,lvNowNoAirport,lvBookNoAirport, lvAirport, airportTabView, noAirportTabView;
	private TextView tvAddrFrom;
	private TextView tvAddrTo;

	private OnAddressClickListener clickListener;

	public static enum EventCode {
		FROM, TO, NOW, BOOK, AIRPORT,
	}

	public CallCarAddressInput(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CallCarAddressInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CallCarAddressInput(Context context) {
		super(context);
		initView();
	}

	private void initView() {

		// findViews must follow inflation, because each lookup expects its id in this layout.
		LayoutInflater.from(getContext()).inflate(R.layout.call_car_address_input_view, this, true);
		findViews();

	}

	public void setAddressTo(Address addr) {
		if (addr != null) {
			// Null addresses are ignored, leaving the previous text and style.
			tvAddrTo.setText(addr.getDisplayname());
			tvAddrTo.setTextAppearance(getContext(), R.style.TextView_SGray_XXMedium);
		}
	}

	public void showFromLoading() {
		// The loading text uses the normal gray, the where-to prompt orange, and setAddressFrom
		// restores gray.
		tvAddrFrom.setText(ResourceUtils.getString(R.string.from_input_loading_text));
		setFromTextColor(R.color.text_color_s_gray);
	}

	public void showSetWhereTo() {
		tvAddrFrom.setText(ResourceUtils.getString(R.string.set_where_to_from));
		setFromTextColor(R.color.orange);
	}

	public void setAddressFrom(Address addr) {
		if (addr != null) {
			tvAddrFrom.setText(addr.getDisplayname());
			setFromTextColor(R.color.text_color_s_gray);
		}
	}
	
	public void setAirportMode(boolean isAirportMode)
	{
		if (isAirportMode)
		{
			airportTabView.setVisibility(View.VISIBLE);
			noAirportTabView.setVisibility(View.GONE);
		}
		else
		{
			airportTabView.setVisibility(View.GONE);
			noAirportTabView.setVisibility(View.VISIBLE);
		}
	}

	private void setFromTextColor(int colorid) {
		// colorid is a color resource id, resolved through getResources before it is applied.
		tvAddrFrom.setTextColor(getResources().getColor(colorid));
	}

	public void setClickListener(OnAddressClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private void findViews() {

		lvNow = findViewById(R.id.lvNow);
		lvNow.setOnClickListener(this);
		
		lvBook = findViewById(R.id.lvBook);
		lvBook.setOnClickListener(this);
		
		lvNowNoAirport = findViewById(R.id.lvNowNoAirport);
		lvNowNoAirport.setOnClickListener(this);
		
		lvBookNoAirport = findViewById(R.id.lvBookNoAirport);
		lvBookNoAirport.setOnClickListener(this);
		
		lvAirport = findViewById(R.id.lvAirport);
		lvAirport.setOnClickListener(this);
		
		airportTabView = findViewById(R.id.rl_tab);
		
		noAirportTabView = findViewById(R.id.rl_no_airport_tab);
		
		tvAddrTo = (TextView) findViewById(R.id.tvAddrTo);
		tvAddrTo.setOnClickListener(this);
		
		tvAddrFrom = (TextView) findViewById(R.id.tvAddrFrom);
		tvAddrFrom.setOnClickListener(this);
	}

	public void setTabViewShow(int visibility) {
		// Only the airport row changes; the other row keeps its visibility.
		airportTabView.setVisibility(visibility);
	}

	private void dispatchClick(View v, EventCode code) {
		// Clicks are dropped while no listener is set.
		if (clickListener != null) {
			clickListener.onClick(v, code);
		}
	}

	@Override
	public void onClick(View v) {

		// Both tab rows give NOW and BOOK the same code, so a listener can tell them apart only
		// through v.
		switch (v.getId()) {
		case R.id.tvAddrFrom:

			dispatchClick(v, EventCode.FROM);
			break;
		case R.id.tvAddrTo:

			dispatchClick(v, EventCode.TO);
			break;
		case R.id.lvNow:
			dispatchClick(v, EventCode.NOW);
			break;
		case R.id.lvBook:
			dispatchClick(v, EventCode.BOOK);
			break;
		case R.id.lvAirport:

			dispatchClick(v, EventCode.AIRPORT);
			break;
		case R.id.lvNowNoAirport:
			
			dispatchClick(v, EventCode.NOW);
			break;
		case R.id.lvBookNoAirport:
			
			dispatchClick(v, EventCode.BOOK);
			break;
		}

	}

	public interface OnAddressClickListener {
		void onClick(View v, EventCode code);
	}

}
