/*
 * Lets the user add a new frequent passenger or edit an existing one; edit mode is chosen when the
 * launching intent carries a "passenger" extra. The edit view collects name and phone and can open
 * ContactActivity to fill them in. Saving calls onSubmit, which sends an add or edit request
 * through PassengerService with this activity as the listener. A success callback updates the
 * stored passenger and finishes with RESULT_OK carrying it. An error shows a toast and keeps the
 * screen open.
 */
package com.didi.biz.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.biz.contact.manager.PassengerRequestManager;
import com.didi.biz.contact.models.PassengerType;
import com.didi.biz.contact.widget.PassengerEditListener;
import com.didi.biz.contact.widget.PassengerEditView;
import com.didi.biz.contact.widget.PassengerRequestListener;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.Passenger;
import com.didi.es.psngr.R;
import com.didi.es.service.PassengerService;

/**
 * 乘客增加activity
 */
public class PassengerAddActivity extends BaseActivity implements
		PassengerEditListener, PassengerRequestListener {

	private PassengerEditView passengerEditView;

	/** 如果为 true 显示添加 passenger的界面; 否则显示编辑已有只存在的passeneer*/
	private boolean           addMode = true;
	/**
	 * In edit mode this holds the passenger from the intent; in add mode addPassenger stores the
	 * submitted one. finishWithResult returns whichever is held.
	 */
	private Passenger         passenger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_contact_add_passenger_layout);

		initEditView();
		// Must run before fillInputs. It also builds the title bar, whose title depends on the
		// addMode value set here.
		readIntentPassenger();
		fillInputs();
	}

	private void initEditView() {
		passengerEditView = (PassengerEditView) findViewById(R.id.passengerEditView);
		passengerEditView.setEditViewListener(this);
	}

	private void readIntentPassenger() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			Object obj = intent.getExtras().get("passenger");
			if (obj != null) {
				// The cast assumes the extra is a Passenger.
				passenger = (Passenger) obj;
				addMode = false;
			}
		}
		initTitleBar();
	}

	private void fillInputs() {
		if (passenger == null) {
			return ;
		}
		passengerEditView.setInputName(passenger.getNickname());
		passengerEditView.setInputPhone(passenger.getPhone());
	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.commonTitleBar);
		titleBar.setTitle(addMode ? R.string.title_bar_add_passenger_activity
				: R.string.title_bar_edit_passenger_activity);
		titleBar.setBackDrawableListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_CANCELED sets no result intent; finish alone is enough.
				finishWithResult(Activity.RESULT_CANCELED);
			}
		});
		titleBar.setRightTextWithColor(getResources().getString(R.string.title_bar_add_passenger_save_text), R.drawable.biz_title_bar_clickable_text_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passengerEditView.submit();
			}
		});
	}

	/** 对于passenger的编辑，有addPassenger和editPassenger两种*/

	/** 当passnegerEditView上的保存被点开时执行 */
	@Override
	public void onSubmit(Passenger passenger) {
		if (passenger != null) {
			if (addMode) {
				addPassenger(passenger);
			} else {
				// An edit is sent only when the submitted passenger differs by equals from the
				// original; otherwise the screen closes with no result. The original userId is
				// copied so that editPassenger can send it as contact_id.
				if (!passenger.equals(this.passenger) && this.passenger != null) {
					// 给存在的passenger设置userId
					String userId = this.passenger.getUserId();
					passenger.setUserId(userId);
					editPassenger(passenger);
				} else {
					finishWithResult(Activity.RESULT_CANCELED);
				}
			}
		} else {
			finishWithResult(Activity.RESULT_CANCELED);
		}
	}

	/** 添加一个passenger */
	public void addPassenger(final Passenger passenger) {
		// Stored so that onAddSuccess can set the returned id on this same object.
		this.passenger = passenger;

		PassengerRequestManager.getInstance(this).showLoading(getResources().getString(R.string.http_request_add));

		// The request has type 1, contact_name, contact_phone and the OFTEN passenger type; an
		// edit also adds contact_id.
		final RequestParams params = buildRequest(passenger.getNickname(), passenger.getPhone());
		PassengerService service = new PassengerService();
		service.addPassenger(params, this);
	}

	/** 编辑存在的passenger */
	public void editPassenger(final Passenger passenger) {
		PassengerRequestManager.getInstance(this).showLoading(getResources().getString(R.string.http_request_edit));

		final RequestParams params = buildRequest(passenger.getNickname(), passenger.getPhone());
		params.put("contact_id", (Object) passenger.getUserId());

		PassengerService service = new PassengerService();
		service.editPassenger(params, this);
	}

	@Override
	public void onAddSuccess(String userId) {
		// The server's new id is attached before the passenger is returned to the caller.
		this.passenger.setUserId(userId);

		ToastHelper.showInfo(getResources().getString(R.string.http_request_add_success));

		finishWithResult(200);
	}

	@Override
	public void onAddError(String errorMsg) {
		ToastHelper.showInfo(errorMsg);
	}

	@Override
	public void hideAddProgress() {
		PassengerRequestManager.getInstance(this).hideLoading();
	}


	@Override
	public void onEditSuccess() {
		// In edit mode this.passenger is still the original object, so the current input values
		// are copied onto it instead of using the submitted object.
		this.passenger.setNickname(passengerEditView.getInputName());
		this.passenger.setPhone(passengerEditView.getInputPhone());

		ToastHelper.showInfo(getResources().getString(R.string.http_request_edit_success));

		finishWithResult(200);
	}

	@Override
	public void onEditError(String errorMsg) {
		// Edit errors are handled like add errors: a toast is shown and the screen stays open.
		onAddError(errorMsg);
	}

	@Override
	public void hideEditProgress() {
		PassengerRequestManager.getInstance(this).hideLoading();
	}

	private RequestParams buildRequest(String name, String mobile) {
		RequestParams params = new RequestParams();
		params.setRequestType(1);
		params.put("contact_name", (Object) name);
		params.put("contact_phone", (Object) mobile);
		params.put("type", Integer.valueOf(PassengerType.OFTEN.value()));
        return params;
	}

	@Override
	public void onContactClick() {
		// Request code 2. onActivityResult does not check the code, so any OK result with data
		// fills the inputs.
		ContactActivity.start(PassengerAddActivity.this, 2);
	}

	/** 获取联系人 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing extra sets that input to null.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String name = data.getStringExtra("name");
			String mobile = data.getStringExtra("mobile");
			passengerEditView.setInputName(name);
			passengerEditView.setInputPhone(mobile);
		}
	}

	/** 结束这个界面 */
	private void finishWithResult(int resultCode) {
		// 200 is the success code passed by onAddSuccess and onEditSuccess. Only then is a result
		// intent set; any other code finishes with the caller receiving RESULT_CANCELED.
		if (resultCode == 200) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("passenger", passenger);
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	/**
	 * 启动这个Activity
	 * @param activity 发起端
	 * @param passenger 编辑时传的passenger，如果为null就表示添加新的passenger
	 * @param requestCode startActivityForResult时使用的请求码
	 */
	public static void start(Activity activity, Passenger passenger, int requestCode) {
		// A null activity does nothing; a null passenger opens the screen in add mode.
		if (activity == null) {
			return ;
		}
		Intent addPassengerIntent = new Intent(activity, PassengerAddActivity.class);
		if (passenger != null) {
			addPassengerIntent.putExtra("passenger", passenger);
		}
		activity.startActivityForResult(addPassengerIntent, requestCode);
	}
}
