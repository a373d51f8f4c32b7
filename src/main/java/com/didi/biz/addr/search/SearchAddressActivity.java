/*
 * Lets the user search for an address and returns the chosen Address to the calling screen under
 * the "result" extra. A caller launches it through start with a SearchConfig. onCreate builds the
 * views, reads that config to decide whether the city selector shows, then asks
 * AddressSearchService for recommendations. Typing switches to suggestions, clearing the text goes
 * back to recommendations, and picking a city restarts the flow. Each service callback carries the
 * batch number given when its request was made, and isCurrentRequest drops any batch older than
 * the latest, so only the newest request can change the list or the loading, empty and error
 * views.
 */
package com.didi.biz.addr.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.biz.addr.AddressTagOp;
import com.didi.biz.addr.cache.AddressCache;
import com.didi.biz.city.CityPickActivity;
import com.didi.biz.config.ConfigManager;
import com.didi.biz.order.ServiceType;
import com.didi.biz.ui.view.expanablelistview.ActionSlideExpandableListView;
import com.didi.es.analytics.Analytics;
import com.didi.es.analytics.DebugLog;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.main.BaseActivity;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.model.Address;
import com.didi.es.model.City;
import com.didi.es.psngr.R;
import com.didi.es.service.AddressSearchService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.Logger;
import com.didi.es.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the callback to every AddressSearchService call it makes, so each callback
 * checks the request batch before touching views.
 */
public class SearchAddressActivity extends BaseActivity implements RecommendCallback,
		SuggestCallback, SearchStateCallback, AddressSaveListener {

	private EditText inputEditText;		//输入地址
	private View clearButton;			//清除文本

	private View searchTopLine;
	private View cityContainer;			//城市容器
	private TextView cityResultText;	//城市显示

	private View loadingView;
	private View errorView;
	private View emptyView;
	private ActionSlideExpandableListView resultList;  //返回结果列表

	private AddressListAdapter resultAdapter;

	/**
	 * Owned by this screen: created with it and released in onDestroy.
	 */
	private AddressSearchService searchPresenter = new AddressSearchService();

	private String keyword;
	private City selectedCity;

	/**
	 * Last list shown for an empty keyword; onKeywordChanged replays it instead of fetching again,
	 * and onItemSelected reads from it while the keyword is empty.
	 */
	private List<Address> recommendResults;

	/**
	 * Last list shown for a non-empty keyword; onItemSelected indexes into it by list position, so
	 * it has to match what the adapter is showing.
	 */
	private List<Address> suggestResults;

	private SearchConfig searchConfig;

	private AddressCache addressCache;
	private TextView anyAddrView;
	private View anyAddrTopLine;

	/**
	 * Recommendations loaded from AddressCache before a recommend request and shown at once by
	 * onRecommendStart or onRecommendFail. After the first non-empty success it can be the same
	 * list object as recommendResults, so clearing one clears the other.
	 */
	private List<Address> recommendList = new ArrayList<>();

	/**
	 * The config travels as the "search_config" parcelable extra that parseIntent reads back, and
	 * the pick returns through the caller's onActivityResult with this requestCode.
	 */
	public static void start(Activity activity, SearchConfig searchConfig, int requestCode){
		if (activity != null){
			Intent intent = new Intent(activity, SearchAddressActivity.class);
			intent.putExtra("search_config", searchConfig);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_main);
		// initView has to run before parseIntent, which changes visibility on the views it looks
		// up, and parseIntent before loadRecommend, which reads searchConfig.
		initView();
		parseIntent();
		loadRecommend();
	}

	public final int defaultMode = 1;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchPresenter.release();
	}

	private void parseIntent() {
		Logger.info("SearchAddressActivity", "parseIntent");
		Intent intent = getIntent();
		if (intent != null){
			searchConfig = intent.getParcelableExtra("search_config");

			if (searchConfig != null) {
				// Only decides whether the city selector and its divider become visible; in any
				// case not listed, both are left as laid out.
				switch (searchConfig.mServiceType) {
				// Realtime has no break and falls through to Booking, so both always show the city
				// selector.
				case Realtime:        //实时叫车

				case Booking:        //预约用车
					cityContainer.setVisibility(View.VISIBLE);
					searchTopLine.setVisibility(View.VISIBLE);
					break;

				case PickupAtAirport:
					// Hidden for a FromPoint search that already has a destination, or a ToPoint
					// search that already has a city ID; otherwise shown.
					if ((searchConfig.mAddressType == SearchConfig.AddressType.FromPoint && searchConfig.mAddressTo != null)
							|| (searchConfig.mAddressType == SearchConfig.AddressType.ToPoint && !StringUtils
									.isEmpty(searchConfig.mCityID))) {
						// 不显示城市选择
					} else {
						cityContainer.setVisibility(View.VISIBLE);
						searchTopLine.setVisibility(View.VISIBLE);
					}
					break;

				case SendToAirport:
					// Hidden when the opposite end of the trip is already set (a destination for
					// FromPoint, an origin for ToPoint).
					if (searchConfig.mAddressType == SearchConfig.AddressType.FromPoint && searchConfig.mAddressTo != null
							|| searchConfig.mAddressType == SearchConfig.AddressType.ToPoint && searchConfig.mAddressFrom != null) {
						// 不显示城市选择
					} else {
						cityContainer.setVisibility(View.VISIBLE);
						searchTopLine.setVisibility(View.VISIBLE);
					}
					break;

				case RentCar:
					cityContainer.setVisibility(View.VISIBLE);
					searchTopLine.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

				// An empty config city name falls back to the app's default city name, which is
				// also used when no config was passed.
				if (!TextUtils.isEmpty(searchConfig.mCityName)){
					cityResultText.setText(searchConfig.mCityName);
				} else {
					cityResultText.setText(AppConfigHolder.getDefaultCityName());
				}
			} else {
				cityResultText.setText(AppConfigHolder.getDefaultCityName());
			}
		}
	}

	private void initView() {
		Logger.info("SearchAddressActivity", "initView");
		Button cancelButton = (Button) findViewById(R.id.cancelBtn);

		cityContainer = findViewById(R.id.address_search_city_select_container);
		searchTopLine = findViewById(R.id.searchTopVLine);
		cityResultText = (TextView) findViewById(R.id.address_search_city_select_result);
		inputEditText = (EditText) findViewById(R.id.address_search_input);
		clearButton = findViewById(R.id.address_search_input_clear);

		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.address_search_error_view);
		emptyView = findViewById(R.id.address_search_empty_result);
		resultList = (ActionSlideExpandableListView) findViewById(R.id.list);

		// Shown again by onKeywordChanged once the trimmed text is non-empty.
		clearButton.setVisibility(View.INVISIBLE);

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputEditText.setText("");
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputEditText != null){
					ClickUtils.hideKeyboard(getBaseContext(), inputEditText);
				}

				// Tracked only when text was entered, the same check onItemSelected and
				// finishWithCancel use.
				if (inputEditText != null && !StringUtils.isEmpty(inputEditText.getText().toString())){
					Analytics.track("zeusapp_adrs_input_ck");
				}
				finish();
			}
		});

		cityContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("go city select serviceType=" + String.valueOf(searchConfig));

				// A null permit is passed on unchanged for service types outside the three airport
				// and rental cases.
				int[] permit = null;
				if (searchConfig != null) {
					switch (searchConfig.mServiceType) {
					case PickupAtAirport:
					case SendToAirport:
					case RentCar:
						permit = new int[] { 1, 3 };
						break;
					default:
						break;
					}
				}

				if (searchConfig.mServiceType == ServiceType.PickupAtAirport
						&& searchConfig.mAddressType == SearchConfig.AddressType.ToPoint) {
					airportPickupToPoint = true;
				}
				// Passes the current city from cityId so the picker can start from it; a pick
				// comes back in onActivityResult under CITY_PICK_REQUEST.
				CityPickActivity.start(SearchAddressActivity.this, CITY_PICK_REQUEST, permit, searchConfig.mServiceType, airportPickupToPoint, cityId());
			}
		});

		inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Logger.info("SearchAddressActivity", "onTextChanged, " + s.toString());
				// Trimmed so that input made only of spaces counts as empty and brings back the
				// recommendations.
				onKeywordChanged(s.toString().trim());
			}
		});

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemSelected(position);
			}
		});
		// If construction throws, the error is logged and addressCache stays null.
		try {
			addressCache = new AddressCache();
		} catch (Throwable throwable) {
			DebugLog.log(SearchAddressActivity.class.getName(), "TextChangedListener Exception", throwable.toString());
		}
		inputEditText.requestFocus();
		anyAddrView = (TextView) findViewById(R.id.anyAddrTV);
		anyAddrTopLine = findViewById(R.id.topLine);
		anyAddrView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns an Address whose only field set here is the display name from
				// R.string.approval_anyaddr, as a successful pick.
				Intent data = new Intent();
				Address address = new Address();
				address.setDisplayname(getString(R.string.approval_anyaddr));
				data.putExtra("result", address);
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
	}

	private void showView(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * INVISIBLE, not GONE, so hidden state views keep their layout space.
	 */
	private void hideView(View view) {
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each of these state helpers sets the loading, empty, error and list views together, so later
	 * calls fully replace earlier ones.
	 */
	private void showLoading() {
		showView(loadingView);
		hideView(emptyView);
		hideView(errorView);
		hideView(resultList);
	}

	/**
	 * Despite the name this shows emptyView, not errorView; showErrorView is the one that shows
	 * errorView.
	 */
	private void showErrorState() {
		hideView(loadingView);
		showView(emptyView);
		hideView(errorView);
		hideView(resultList);
	}

	/**
	 * Leaves emptyView as it was and raises the keyboard so the user can start typing.
	 */
	private void showEmptyRecommend() {
		hideView(loadingView);
		hideView(errorView);
		hideView(resultList);
		if(inputEditText != null) {
			ClickUtils.showKeyboard(this, inputEditText);
		}
	}

	private void showErrorView() {
		hideView(loadingView);
		hideView(emptyView);
		showView(errorView);
		hideView(resultList);
	}

	private void showResultList() {
		hideView(loadingView);
		hideView(emptyView);
		hideView(errorView);
		showView(resultList);
	}

	private static final int CITY_PICK_REQUEST = 1;

	private boolean airportPickupToPoint = false;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("SearchAddressActivity", "onActivityResult");
		// Cancelled or data-less results are ignored, and only the city-pick request is handled.
		if (Activity.RESULT_OK != resultCode || data == null) {
			return;
		}

		switch (requestCode) {
			case CITY_PICK_REQUEST:
				onCityChanged((City) data.getParcelableExtra("city_select_result"));
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithCancel();
	}

	/**
	 * Priority: a city picked on this screen, then a non-empty config city ID, then the app
	 * default. The int ID is turned into a String by concatenation with "".
	 */
	private String cityId() {
		return (selectedCity != null) ? ("" + selectedCity.getCityId())
							: ((searchConfig != null) && !TextUtils.isEmpty(searchConfig.mCityID) ? searchConfig.mCityID : AppConfigHolder
									.getDefaultCityId());
	}

	private String cityName() {
		return (selectedCity != null) ? (selectedCity.getCityName())
							: ((searchConfig != null) && !TextUtils.isEmpty(searchConfig.mCityName) ? searchConfig.mCityName : AppConfigHolder
									.getDefaultCityName());
	}

	/**
	 * Drops the last character when the name ends with the R.string.city suffix and is longer than
	 * two characters. A three-character name with that suffix becomes two characters, while a
	 * two-character name is left whole.
	 */
	private String cityNameWithoutSuffix(){
		String name = cityName();
		if (name.length() > 2 && name.endsWith(getString(R.string.city))){
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/** 请求批次，每次请求递增，回调只处理最新批次 */
	private int requestIndex = 0;

	public void loadRecommend() {
		int addrType = 0;

		// Maps service and address type to the recommendation type: Booking/FromPoint gives 0,
		// Booking/ToPoint gives 1, Realtime/ToPoint gives 2, and every other pair or a null config
		// keeps 0.
		if ((searchConfig != null) && (searchConfig.mServiceType == ServiceType.Booking && searchConfig.mAddressType == SearchConfig.AddressType.FromPoint)) {
			addrType = 0;
		} else if ((searchConfig != null) && (searchConfig.mServiceType == ServiceType.Booking && searchConfig.mAddressType == SearchConfig.AddressType.ToPoint)) {
			addrType = 1;
		} else if ((searchConfig != null) && (searchConfig.mServiceType == ServiceType.Realtime && searchConfig.mAddressType == SearchConfig.AddressType.ToPoint)) {
			addrType = 2;
		}

		String from = AppConfigHolder.getDefaultFromName();
		if ((searchConfig != null) && (searchConfig.mAddressFrom != null)){
			from = searchConfig.mAddressFrom.getDisplayname();
		}

		String to = "";
		if (searchConfig != null && searchConfig.mAddressTo != null){
			to = searchConfig.mAddressTo.getDisplayname();
		}

		String cityID = cityId();
		// For a Realtime FromPoint search still on the config's own city, it reverse-geocodes the
		// config POI coordinates instead of asking for recommendations. Picking another city
		// changes cityId, so this branch is skipped and the recommend request is made instead.
		if ((searchConfig != null) && (searchConfig.mServiceType == ServiceType.Realtime && !StringUtils.isEmpty(searchConfig.mCityID))
				&& (searchConfig.mCityID.equals(cityID)) && (searchConfig.mAddressType == SearchConfig.AddressType.FromPoint)) {
			searchPresenter.reverseGeo(++requestIndex, searchConfig.mPoiLat, searchConfig.mPoiLng, this);
		} else {
			// Loaded before the request so onRecommendStart can show these entries at once instead
			// of the loading view.
			recommendList = addressCache.load(ConfigManager.getInstance().getUserId(), cityID);
			searchPresenter.recommend(++requestIndex, cityID, from, to, addrType, System.currentTimeMillis(), this);
		}
	}

	public void onCityChanged(City city) {
		// Only a different city ID counts as a change; picking the current city again does
		// nothing.
		if (city != null && (selectedCity == null || selectedCity.getCityId() != city.getCityId())) {
			//切换城市
			selectedCity = city;
			cityResultText.setText(selectedCity.getCityName());
			if (recommendResults != null) {
				recommendResults.clear();
			}
			if (recommendList != null) {
				recommendList.clear();
			}
			// Clearing the text fires afterTextChanged, which calls onKeywordChanged(""). Since
			// the recommendations were just cleared, that calls loadRecommend for the new city.
			inputEditText.setText("");
			keyword = "";//清空关键字
		}
	}

	public void onKeywordChanged(String text) {
		keyword = text;
		if (TextUtils.isEmpty(keyword)) {
			// revert to recommend
			if (recommendResults != null && recommendResults.size() > 0) {
				// A fresh batch number is taken so the replay passes isCurrentRequest and any
				// suggest reply still pending becomes stale.
				onRecommendSuccess(recommendResults, ++requestIndex);
			} else {
				loadRecommend();
			}
			hideView(clearButton);
		} else {
			String cityID = cityId();
			String cityName = cityNameWithoutSuffix();
			// Each keystroke issues a new batch, so replies for earlier text are ignored once they
			// arrive.
			searchPresenter.suggest(++requestIndex, keyword, cityID, cityName, this);
			showView(clearButton);
		}
	}

	public void onItemSelected(int position) {
		Intent data = new Intent();
		Address selectedAddress = null;
		// The keyword decides which list the tapped position belongs to, matching the list that
		// onKeywordChanged caused to be shown.
		if (TextUtils.isEmpty(keyword)) {
			// current recommend
			if (recommendResults != null && recommendResults.size() > 0 && recommendResults.size() > position) {
				selectedAddress = recommendResults.get(position);
				selectedAddress.setCityId(cityId());
				selectedAddress.setCityName(cityName());
				data.putExtra("result", selectedAddress);
			}
		} else {
			// With a keyword but no suggestion reply stored yet, the screen closes as cancelled.
			if (suggestResults == null){
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			// current suggest
			if (suggestResults.size() > position) {
				selectedAddress = suggestResults.get(position);
				selectedAddress.setCityId(cityId());
				selectedAddress.setCityName(cityName());
				data.putExtra("result", selectedAddress);
			}
		}
		// Tracks a pick that is also in the recommendation list.
		if (recommendList.contains(selectedAddress)){
			Analytics.track("zeusapp_adrs_sug_ck");
		}
		if (inputEditText != null && !StringUtils.isEmpty(inputEditText.getText().toString())){
			Analytics.track("zeusapp_adrs_input_ck");
		}
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void updateAddressTag(int oldTag, Address address) {
		int tagOp = AddressTagOp.Modify.mId;
		if (oldTag == 0){
			tagOp = AddressTagOp.Cancel.mId;
		}
		if (address != null && oldTag != address.getTag()) {
			address.setTag(Address.AddressTag.from(oldTag).mId);
			if (resultAdapter != null) {
				resultAdapter.notifyDataSetChanged();
			}
			searchPresenter.updateTag(tagOp, address, this);
		}
		resultList.isExpanded();
	}

	@Override
	public void requestReverseGeo() {
	}

	/**
	 * Unlike the cancel button, which only finishes, this sets RESULT_CANCELED explicitly before
	 * closing.
	 */
	public void finishWithCancel() {
		if (inputEditText != null){
			ClickUtils.hideKeyboard(getBaseContext(), inputEditText);
		}

		if (inputEditText != null && !StringUtils.isEmpty(inputEditText.getText().toString())){
			Analytics.track("zeusapp_adrs_input_ck");
		}
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onRecommendStart(int requestIndex) {
		if (isCurrentRequest(requestIndex, "onRecommendStart")) {
			// Cached entries are shown right away instead of the loading view.
			if (recommendList.size() > 0) {
				// Passing requestIndex + 1 makes the replay pass isCurrentRequest. It also moves
				// no counter, so the real reply for this batch is still accepted.
				onRecommendSuccess(recommendList, requestIndex + 1);
			} else {
				showLoading();
			}
			hideAnyAddrView();
		}
	}

	@Override
	public void onRecommendFail(int requestIndex) {
		if (isCurrentRequest(requestIndex, "onRecommendFail")) {
			// Falls back to the cached list first, and only shows the network error toast when
			// there is nothing to show.
			if (recommendList != null && recommendList.size() > 0) {
				onRecommendSuccess(recommendList, requestIndex + 1);
			} else {
				ToastHelper.showShortInfoRes(R.string.net_work_error_content);
				showErrorState();
				// showErrorState shows emptyView, so hiding it here leaves all four state views
				// hidden under the toast.
				hideView(emptyView);
			}
			toggleAnyAddrView();
		}
	}

	@Override
	public void onRecommendSuccess(List<Address> addrs, int requestIndex) {
		if (isCurrentRequest(requestIndex, "onRecommendSuccess")) {
			Logger.debug("onRecommendSuccess thread=" + Thread.currentThread().getId() + ",addresses=" + addrs);
			// The filter removes items from the passed list itself, so the stored list and the
			// adapter see the filtered contents.
			filterTaggedAddresses(addrs);
			this.recommendResults = addrs;
			if (resultAdapter == null) {
				resultAdapter = new AddressListAdapter(this, this, addrs);
				resultList.setAdapter(resultAdapter);
			} else {
				resultAdapter.updateData(recommendResults, true);
			}
			// Only the first non-empty success for the current city is saved to the cache;
			// onCityChanged empties recommendList so the next city saves again.
			if (addrs != null && !addrs.isEmpty() && recommendList.size() == 0){
				recommendList = addrs;
				addressCache.save(recommendList, ConfigManager.getInstance().getUserId());
			}
			showResultList();
			toggleAnyAddrView();
		}
	}

	private void filterTaggedAddresses(List<Address> addrs) {
		if (searchConfig != null && searchConfig.mAddressType == SearchConfig.AddressType.NoTag && addrs != null) {
			// Walks backwards so a removal never shifts an index not yet visited. Tags [0, 2, 0]
			// remove index 1 and leave two addresses.
			for (int i = addrs.size() - 1; i >= 0; i--) {
				Address address = addrs.get(i);
				if (address != null && address.getTag() > 0) {
					addrs.remove(i);
				}
			}
		}
	}

	@Override
	public void onRecommendEmpty(int requestIndex) {
		if (isCurrentRequest(requestIndex, "onRecommendSuccessButWithoutData")) {
			showEmptyRecommend();
			toggleAnyAddrView();
		}
	}

	/**
	 * A batch counts as current when it is not below the latest issued number. With latest 6, a
	 * reply for 5 is dropped while 6 or 7 passes, which is what lets the +1 replays through.
	 */
	private boolean isCurrentRequest(int requestIndex, String call) {
		DebugLog.log(SearchAddressActivity.class.getName(), "addressList", call + "requestIndex=" + requestIndex
				+ ",this.requestIndex=" + this.requestIndex);
		Logger.debug(call + " requestIndex=" + requestIndex + ",this.requestIndex=" + this.requestIndex);
		return requestIndex < this.requestIndex ? false : true;
	}

	@Override
	public void onSuggestStart(int requestIndex) {
		if (isCurrentRequest(requestIndex, "onSuggestStart")) {
			showLoading();
			hideAnyAddrView();
		}
	}

	@Override
	public void onSuggestFail(int requestIndex) {
		if (isCurrentRequest(requestIndex, "onSuggestFail")) {
			showErrorView();
		}
	}

	@Override
	public void onSuggestSuccess(List<Address> addrs, int requestIndex) {
		if (isCurrentRequest(requestIndex, "onSuggestSuccess")) {
			filterTaggedAddresses(addrs);
			this.suggestResults = addrs;
			if (resultAdapter == null) {
				resultAdapter = new AddressListAdapter(this, this, addrs);
				resultList.setAdapter(resultAdapter);
			} else {
				resultAdapter.updateData(addrs, true);
			}
			showResultList();
			toggleAnyAddrView();
		}
	}

	@Override
	public void onSuggestEmpty(int requestIndex) {
		if (isCurrentRequest(requestIndex, "onSuggestSuccessButWithoutData")) {
			showErrorState();
			toggleAnyAddrView();
		}
	}

	@Override
	public void onTagUpdateSuccess() {
		ToastHelper.showSuccessRes(R.string.update_tag_sucess);
	}

	// 1使用用车 2审批用车
	private void toggleAnyAddrView() {
		// The any-address option shows only for the approval source and is hidden for all other
		// sources.
		if (searchConfig.source == SearchConfig.SOURCE_APPROVAL) {
			anyAddrView.setVisibility(View.VISIBLE);
			anyAddrTopLine.setVisibility(View.VISIBLE);
		} else {
			anyAddrView.setVisibility(View.GONE);
			anyAddrTopLine.setVisibility(View.GONE);
		}
	}

	private void hideAnyAddrView() {
		anyAddrView.setVisibility(View.GONE);
		anyAddrTopLine.setVisibility(View.GONE);
	}

}
