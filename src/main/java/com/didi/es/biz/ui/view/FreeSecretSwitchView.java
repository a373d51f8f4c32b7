/*
 * A row with a title and a switch that inflates its own layout into itself. Every constructor
 * chains to the one that inflates the layout and looks up both children. Callers set the title
 * from a type code, set the switch state from an int flag and attach a listener for user changes.
 */
package com.didi.es.biz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.es.fw.ui.switchbutton.SwitchButton;
import com.didi.es.psngr.R;

public class FreeSecretSwitchView extends RelativeLayout{

	private TextView titleView;

	private SwitchButton switchButton;


	public FreeSecretSwitchView(Context context) {
		this(context, null);
	}

	public FreeSecretSwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FreeSecretSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.freesecretswitch, this);

		titleView = (TextView) findViewById(com.didi.map.R.id.title);
		switchButton = (SwitchButton) findViewById(R.id.swbutton);
	}

	public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener){
		switchButton.setOnCheckedChangeListener(listener);
	}

	public void setSwitchTitle(int type){
		// Only 133 and 134 map to titles; any other value leaves the current title text unchanged.
		if(type == 133){
			titleView.setText(R.string.free_secret);
		}else if(type == 134){
			titleView.setText(R.string.free_secret_ali);
		}
	}

	public void setSwitchButton(int isSwitch){
		// Only 1 checks the switch; 0 or any other value unchecks it.
		switchButton.setChecked(isSwitch == 1, false);
	}


}
