/*
 * Builds the order-conditions panel and routes each selection result into the matching item view.
 * Items live in a map keyed by integer request code, which setServiceTypeAndScene fills from
 * CreatorItemsManager. onSelectDataResult then updates the item for a returned request code and
 * tells an OrderSelectListener about passenger, flight, address, airport and city changes. In the
 * pickup-at-airport flow, a tab listener switches rows between a now mode and a booking mode. Call
 * initViews, then setCurFragment, then setServiceTypeAndScene, then setSceneId, because each step
 * reads state the one before it sets.
 */
package com.didi.biz.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.didi.biz.config.FeatureConfig.ConfigUtils;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.biz.manager.CreatorItemsManager;
import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.BaseFragment;
import com.didi.biz.order.creator.CreatorItemView;
import com.didi.biz.order.creator.OrderSelectListener;
import com.didi.biz.order.creator.PickupTabCreatorItemView;
import com.didi.biz.order.creator.bean.PassengerInfo;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.es.analytics.DebugLog;
import com.didi.es.city.CityUtils;
import com.didi.es.main.config.AppConfigHolder;
import com.didi.es.main.ui.view.BaseView;
import com.didi.es.model.Address;
import com.didi.es.model.AirPortModel;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;
import com.didi.es.util.ResourceUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.util.ThreadUtil;
import com.didi.es.util.TimeFormatter;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.didi.es.psngr.esbase.util.TimeUtil2;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * 下单条件view 包括starttime, endtime, 出发地，目的地，机场，乘车人
 */
public class MakeOrderConditionsView extends BaseView {

	/**
	 * Holds the items for the current service type, keyed by request code. It stays null until
	 * setServiceTypeAndScene runs, and almost every method below indexes it.
	 */
	private Map<Integer, CreatorItemView> creatorItemViews;
	private ServiceType serviceType;
	private CreatorItemsManager itemsManager;
	/**
	 * Outside listener that is told about tab changes only after this view has toggled its own
	 * rows.
	 */
	private PickupTabCreatorItemView.TabChangeListener tabChangeListener;
	/**
	 * Set only through setSceneId and read when a rule result (3009) arrives.
	 */
	private SceneId sceneId;
	/**
	 * Handed to every item in setServiceTypeAndScene, so it must be set first. It also receives
	 * departure-time updates and acts as the listener when a flight selection is replayed.
	 */
	private BaseFragment curFragment;
    private View lastItemLine;
	public void setCurFragment(BaseFragment curFragment) {
		this.curFragment = curFragment;
	}

	public Map<Integer, CreatorItemView> getRcToCreatorItemView() {
		return creatorItemViews;
	}

	public MakeOrderConditionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MakeOrderConditionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MakeOrderConditionsView(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
        // Both lookups need the inflated layout. The manager takes the six item slots and decides
        // which of them each service type uses.
        lastItemLine	= findViewById(R.id.last_item_line);
		itemsManager	= new CreatorItemsManager(
				this,
				(CreatorItemView) findViewById(R.id.creatorItem0),
				(CreatorItemView) findViewById(R.id.creatorItem1),
				(CreatorItemView) findViewById(R.id.creatorItem2),
				(CreatorItemView) findViewById(R.id.creatorItem3),
				(CreatorItemView) findViewById(R.id.creatorItem4),
				(CreatorItemView) findViewById(R.id.creatorItem5)
		);
	}

	/**
	 * The sceneId argument here only reaches the passenger item. The sceneId field is set through
	 * setSceneId instead.
	 */
	public void setServiceTypeAndScene(ServiceType serviceType, final SceneId sceneId) {
		this.serviceType = serviceType;
		creatorItemViews = itemsManager.getItemsForServiceType(serviceType);

		if (creatorItemViews != null) {
			// Starts the passenger item with no selection. If the map has no 3001 entry, this line
			// throws.
			creatorItemViews.get(3001).onPassengerSelect(null, sceneId);
			for (CreatorItemView item : creatorItemViews.values()) {
				item.setBaseFragment(curFragment);
			}
		}

		// Pickup at airport starts with the time row hidden. The tab item then shows or hides rows
		// as the user switches between now and booking.
		if (serviceType == ServiceType.PickupAtAirport) {
			creatorItemViews.get(3002).setVisibility(View.GONE);
			PickupTabCreatorItemView pickupTabCreatorItemView
					= (PickupTabCreatorItemView) creatorItemViews.get(3011);
			if (pickupTabCreatorItemView != null) {
				pickupTabCreatorItemView.setTabChangeListener(new PickupTabCreatorItemView.TabChangeListener() {
					@Override
					public void onBookingSelected() {
						Logger.log("change===changeToTabBooking");
						hideItem(3002);
						findViewById(R.id.lineBelowItem2).setVisibility(View.GONE);
						hideItem(3004);
						findViewById(R.id.last_item_line).setVisibility(View.GONE);

						// Booking mode swaps the airport row for the flight row, and then forwards
						// the event.
						showItem(3007);
						findViewById(R.id.lineBelowItem3).setVisibility(View.VISIBLE);

						// After forwarding, launchFlightSelect replays an existing complete
						// flight, so time, airport and destination are recomputed for booking
						// mode.
						if (tabChangeListener != null) {
							tabChangeListener.onBookingSelected();
						}
						// 已有航班信息时，重新走一遍航班选定流程
						launchFlightSelect();
					}

					@Override
					public void onNowSelected() {
						Logger.log("change===changeToTabNow");
						// Now mode sets the departure time to the localized now label plus the
						// current HH:mm. It hides the time, flight and delay rows and brings back
						// the airport row.
						updateUseTimeNow();
						hideItem(3002);
						findViewById(R.id.lineBelowItem2).setVisibility(View.GONE);
						hideItem(3007);
						findViewById(R.id.lineBelowItem3).setVisibility(View.GONE);
						hideItem(3010);
						findViewById(R.id.lineBelowDelayTimeCreatorItemView).setVisibility(View.GONE);


						showItem(3004);
						findViewById(R.id.last_item_line).setVisibility(View.VISIBLE);

						if (tabChangeListener != null) {
							tabChangeListener.onNowSelected();
						}
					}

				});
			}
		}
	}

	/**
	 * Pushes a value into the from-address item (3003) or the pickup-airport item (3004). A null
	 * value resets the item through initInflater, and a value of the wrong type is ignored.
	 */
	public void updateItemValue(CreatorItemView.ItemType itemType, Object value) {
		// setServiceTypeAndScene and setCurFragment must both have run before this call, or it
		// throws.
		if (null == serviceType || null == curFragment) {
			throw new RuntimeException("fragment is null or serviceType is null...");
		}

		CreatorItemView item = null;
		switch (itemType) {
			case IT_FROM_ADDR:
				if (creatorItemViews != null) {
					item = creatorItemViews.get(3003);
					if (item != null) {
						if (value == null) {
							item.initInflater();
						} else if (value instanceof Address) {
							item.setFromAddr((Address) value);
						}
					}
				}
				break;

			case IT_FROM_ADDR_PICKUP_AIRPORT:
				if (creatorItemViews != null) {
					item = creatorItemViews.get(3004);
					if (item != null) {
						if (value == null) {
							item.initInflater();
						} else if (value instanceof AirPortModel) {
							item.setAirPort((AirPortModel) value);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A key absent for this service type is skipped. The map itself must already be filled.
	 */
	private void hideItem(int rc) {
		View view = creatorItemViews.get(rc);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when the flight item holds a flight with an arrival airport name. It wraps that
	 * flight in an Intent and runs it through the 3007 branch again, with curFragment as the
	 * listener.
	 */
	private void launchFlightSelect() {
		FlightInfoModel flightInfoModel = creatorItemViews.get(3007).getFlightInfoModel();
		if (flightInfoModel != null && !StringUtils.isEmpty(flightInfoModel.getAirportArrivedName())) {
			// 已经有航班信息，则模拟下航班选定流程，以获取下一跳信息，显示出时间后，目的地编辑
			Intent intent = new Intent();
			intent.putExtra("flightinfo", flightInfoModel);
			onSelectDataResult(3007, intent, curFragment);
		}
	}

	private void showItem(int rc) {
		View view = creatorItemViews.get(rc);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This can only make the last separator visible. Passing false leaves it as it is.
	 */
	public void setLastLine(boolean needLine) {
		if(null != lastItemLine && needLine){
			lastItemLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.make_order_conditions_view;
	}

	/**
	 * Dispatches a picker result by request code. A code with no item in the map is dropped. Each
	 * branch writes the new value into its item, then compares it with the previous value that the
	 * setter returns to decide which listener callbacks to fire.
	 */
	public void onSelectDataResult(int requestCode, Intent data, OrderSelectListener orderSelectListener) {
		Logger.log("selectDataCallback requestCode=====" + requestCode + ",data=" + data);

		CreatorItemView targetItemView;
		targetItemView = creatorItemViews.get(requestCode);

		if (null != targetItemView) {
			switch (requestCode) {
				case 3001: {
					// Builds the passenger from the phone and name extras. The listener hears
					// about it only when it differs from the previous selection.
					final PassengerInfo passenger = new PassengerInfo();
					passenger.phone = data.getStringExtra("phone");
					passenger.name = data.getStringExtra("name");
					DebugLog.log("MakeOrderConditionsView", "RC_IT_WHO_USE_CAR", "phone" + passenger.phone + ",name=" + passenger.name);

					PassengerInfo lastSelectedPsgr = targetItemView.onPassengerSelect(passenger, sceneId);
					if (isPassengerChanged(lastSelectedPsgr, passenger)) {
						orderSelectListener.onPassengerChanged(passenger);
					}
					break;
				}
				case 3002: {
					// Writes the returned time string without any parsing.
					String useCarTime = data.getStringExtra("useCarTime");
					targetItemView.setUseCarTime(useCarTime, false);
					DebugLog.log("MakeOrderConditionsView", "RC_IT_USE_TIME", "useCarTime=" + useCarTime);
					break;
				}
				case 3007: {
					// The listener gets the flight before the null check, so it can receive null.
					FlightInfoModel flightInfoModel = data.getParcelableExtra("flightinfo");
					orderSelectListener.onFlightSelected(flightInfoModel);
					Logger.log("EFlightInfoModel=" + flightInfoModel);
					DebugLog.log("MakeOrderConditionsView", "RC_IT_FLIGHT_SELECT", "flight=" + flightInfoModel);
					if (flightInfoModel != null) {
						boolean cityChanged = false;

						FlightInfoModel lastsFlightInfo = targetItemView.setFlightInfo(flightInfoModel);

						String airportArrivedName = flightInfoModel.getAirportArrivedName();
						// Only a flight with an arrival airport name counts as complete. It shows
						// the delay row, and the departure time is derived from it.
						if (!StringUtils.isEmpty(airportArrivedName)) {
							// 说明是完整成功的航班信息，需要将目的地更新为当前航班
							showItem(3010);
							findViewById(R.id.lineBelowDelayTimeCreatorItemView).setVisibility(View.VISIBLE);
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							sdf.setTimeZone(TimeUtil2.getTimeZone()); // the flight's times are the service's (GMT+8)
							long millis = 0;
							String formattedDepartureTime = null;
							try {
								// With the outtime extra set, the pickup tab switches to now and
								// the time row is not written.
								boolean outTime = data.getBooleanExtra("outtime", false);
								int delayMinute = creatorItemViews.get(3010).getDelayMinute();
                                // Departure equals arrival plus the delay item's minutes. For
                                // example, a delay of 30 adds 30 * 60 * 1000 = 1,800,000 ms.
                                millis = sdf.parse(flightInfoModel.getAirArrivedTime()).getTime() + delayMinute * 60 * 1000;
								formattedDepartureTime = formatUseTime(millis);

								if (outTime) {
									refreshPickupTab();
								} else {
                                    // 更新提车时间
                                    creatorItemViews.get(3002).
                                            setUseCarTime(formattedDepartureTime, false);

								}
								// Moves the pickup airport and the current city to the flight's
								// destination.
								AirPortModel toAirPort = flightInfoModel.getToAirport();
                                // 更新目的机场
                                creatorItemViews.get(3004)
                                        .setAirPort(toAirPort);
                                // 更新城市
                                CityUtils.setCurrentCity(flightInfoModel.getCityId());

                                // 更新目的地
                                Address toAddress = creatorItemViews.get(3005)
                                        .getToAddr();
                                // By operator precedence, the destination is replaced by an empty
                                // one in the flight's city when it is absent, or when it is in
                                // another city that isCityOpenForAddr rejects. A destination in
                                // another open city is kept.
                                if (toAddress == null || !toAddress.getCityId().equals(flightInfoModel.getCityId())
                                        && !CityUtils.isCityOpenForAddr(toAddress.getCityId())) {
                                    toAddress = new Address();
                                    toAddress.setCityId(flightInfoModel.getCityId());
                                    toAddress.setCityName(flightInfoModel.getToCity());
                                    toAddress.setDisplayname("");
                                    creatorItemViews.get(3005).setToAddr(toAddress);
                                }

                                // The old city is "" when no flight was set before, so
                                // onCityChanged receives "" as its old id.
                                String newCityId = flightInfoModel.getCityId();
                                String oldCityId = lastsFlightInfo == null? "" : lastsFlightInfo.getCityId();
                                // 城市切换时通知监听者
								if (lastsFlightInfo == null || !lastsFlightInfo.getCityId().equals(flightInfoModel.getCityId())) {
                                    cityChanged = true;
                                    if (null != orderSelectListener) {
										orderSelectListener.onCityChanged(oldCityId, newCityId);
									}
								}

								if (null != orderSelectListener) {
									orderSelectListener.onPickupAirportChanged(toAirPort, cityChanged);

                                    // When the city is unchanged, the origin moves to the
                                    // destination airport's address. When it changed, listeners
                                    // are expected to act on onCityChanged.
                                    if (!cityChanged) {
                                        orderSelectListener.onFromAddrChanged(flightInfoModel.getToAirport().getAddressObj());
                                    }
                                }

							} catch (ParseException e) {
								e.printStackTrace();
							}
                        }
					}
					break;
				}
				case 3003: {
					// 1 取得前一跳的城市，将其设置为当前城市，如果城市发生变化了，就需要回调
					Address fromAddr = null == data ? null : (Address) data.getParcelableExtra("result");
					if (null != fromAddr) {
						DebugLog.log("MakeOrderConditionsView", "RC_IT_FROM_ADDR",
								"fromAddr=" + fromAddr);

                        Address curFromAddr =  targetItemView.setFromAddr(fromAddr);
						// The baseline city is the previous from-address city, or the app's
						// current city when there was none.
						String lastCurrentCityId = curFromAddr == null ?
								AppConfigHolder.getCurrentCityId() : curFromAddr.getCityId();
						String currentCityId = fromAddr.getCityId();

						CityUtils.setCurrentCity(fromAddr.getCityId());

						boolean toAirportChanged = false;

						if (!lastCurrentCityId.equals(currentCityId)) {
							toAirportChanged = true;
						}


						// 如果发送机场不在本城市内，则重置发送机场信息
                        CreatorItemView sendAirportView = creatorItemViews.get(3006);
						if (null != sendAirportView) {
							boolean needUpdateSendAirPort = false;
							AirPortModel curSendAirPort = sendAirportView.getAirPortModel();
							// Same rule as the destination: reset the send airport when it is
							// unset, or when it is in another city that isCityOpenForAirport
							// rejects.
							if (curSendAirPort == null ||
									(! curSendAirPort.getCityId().equals(fromAddr.getCityId())
									&& ! CityUtils.isCityOpenForAirport(curSendAirPort.getCityId())) ) {
								needUpdateSendAirPort = true;
							}

							if (needUpdateSendAirPort) {
								AirPortModel airPortModel = new AirPortModel();
								airPortModel.setCityId(fromAddr.getCityId());
								airPortModel.setCityName(fromAddr.getCityName());
								airPortModel.setAirportName("");
								creatorItemViews.get(3006).updateAirPort(airPortModel);
							}
						}

						// A city change reports onCityChanged only. Otherwise onFromAddrChanged
						// fires, and only when the address differs.
						if (toAirportChanged) {
							if (null != orderSelectListener) {
								orderSelectListener.onCityChanged(lastCurrentCityId, currentCityId);
							}
						} else {
							if (!fromAddr.equals(curFromAddr) && orderSelectListener != null) { // 只在地址变化时才回调
                                orderSelectListener.onFromAddrChanged(fromAddr);
							}
						}
					} else {
						DebugLog.log("MakeOrderConditionsView", "RC_IT_FROM_ADDR",
								"fromAddr=" + null);
					}

					break;
				}
				case 3004: {
					// The airport's city comes from separate extras and overrides what the model
					// carried.
					AirPortModel airportTo = data.getParcelableExtra("airport");
					if (airportTo != null) {
						boolean toAirportChanged = false;
						boolean cityChanged = false;

						String cityId = data.getStringExtra("cityid");
						String cityName = data.getStringExtra("cityname");
						airportTo.setCityId(cityId);
						airportTo.setCityName(cityName);
                        CityUtils.setCurrentCity(cityId);

						Logger.log("RC_IT_FROM_ADDR_PICKUP_AIRPORT airport=" + airportTo);
						DebugLog.log("MakeOrderConditionsView", "RC_IT_FROM_ADDR_PICKUP_AIRPORT",
								"airport=" + airportTo);

						// Read after setCurrentCity, so it is the new city. It is reassigned below
						// to report the old city.
						String currentCityId = AppConfigHolder.getCurrentCityId();
						AirPortModel oldAirPort = targetItemView.setAirPort(airportTo);
						Logger.log("RC_IT_FROM_ADDR_PICKUP_AIRPORT airport =" + airportTo + ",oldAirPort=" + oldAirPort);


						// The rest runs only when the airport changed. That means no previous
						// airport, a null city, or a different city, code or name. An empty name
						// also counts. Example: the same city and code with the name going from A
						// to B passes.
						String lastAirPortCode	= airportTo.getCode();
						String lastAirPortName	= airportTo.getAirportName();
						// 机场未发生变化时不处理

						if (oldAirPort == null
								|| airportTo.getCityId() == null
								|| !airportTo.getCityId().equals(oldAirPort.getCityId())
								|| !lastAirPortCode.equals(oldAirPort.getCode())
								|| StringUtils.isEmpty(lastAirPortName)
								|| !lastAirPortName.equals(oldAirPort.getAirportName())) {

							CreatorItemView flightView = creatorItemViews.get(3007);
							FlightInfoModel lastFlightInfo = flightView.getFlightInfoModel();

							// 如果更换后的机场与之前选择的航班的目的城市不同，则需要清除航班信息
							if (lastFlightInfo != null) {
								currentCityId = lastFlightInfo.getCityId();
								AirPortModel lastChoosedAirport = lastFlightInfo.getToAirport();

								// This flags a destination-city change only when the flight
								// airport has no city, or when its city differs and a listener
								// exists.
								if (lastChoosedAirport.getCityId() == null
										|| (!lastChoosedAirport.getCityId().equals(cityId)
										&& null != orderSelectListener)) {
										toAirportChanged = true;
								}

								// Any difference in city, name or address of the flight's airport
								// replaces the flight with an empty one for the new city. The
								// airport row shows only on the now tab, so the departure is now.
								if (lastChoosedAirport.getCityId() == null
										|| !lastChoosedAirport.getCityId().equals(cityId)
										|| !lastChoosedAirport.getAirportName().equals(airportTo.getAirportName())
										|| !lastChoosedAirport.getAddressObj().equals(airportTo.getAddressObj())) {
									// 如果航班信息有变化，则需要清除航班信息
									FlightInfoModel flightInfoModel = new FlightInfoModel();
									flightInfoModel.setCityId(cityId);
									flightInfoModel.setFlightNo("");
									flightInfoModel.setAirArrivedTime("");
                                    flightView.setFlightInfo(flightInfoModel);

									updateUseTimeNow();
								}
							}

							// With a previous airport, the old city is that airport's city, and a
							// change means its city differs or the flight flag was set. Without
							// one, currentCityId holds the flight's city if a flight existed, or
							// otherwise the new city itself, which yields no change.
							if (oldAirPort != null) {
								currentCityId = oldAirPort.getCityId();
                                // 城市id未变化时，取决于航班目的城市是否变化
                                cityChanged = !oldAirPort.getCityId().equals(cityId) || toAirportChanged;
							} else {
                                cityChanged = currentCityId == null
                                        || !currentCityId.equals(cityId);
							}

							// 如果目的地不在本城市内，则重置目的地信息
							if (cityChanged) {
								// Reuses the open-city rule to reset a destination that no longer
								// fits the new city.
								CreatorItemView destView = creatorItemViews.get(3005);
								boolean needUpdateDestAddr = false;
								Address curDestAddr = destView.getToAddr();
								if (curDestAddr == null
										|| (! curDestAddr.getCityId().equals(cityId)
											&& ! CityUtils.isCityOpenForAddr(curDestAddr.getCityId())) ) {
									needUpdateDestAddr = true;
								}

								if (needUpdateDestAddr) {
									Address destAddrModel = new Address();
									destAddrModel.setCityId(cityId);
									destAddrModel.setCityName(cityName);
									destAddrModel.setDisplayname("");
									destView.setToAddr(destAddrModel);
								}

								if (null != orderSelectListener) {
									orderSelectListener.onCityChanged(currentCityId, cityId);
								}

							}

							// The origin update and the airport update mirror the flight branch:
							// the address is sent only when the city did not change.
							if (orderSelectListener != null && !cityChanged) {
                                orderSelectListener.onFromAddrChanged(airportTo.getAddressObj());
                            }
							if (null != orderSelectListener) {
								orderSelectListener.onPickupAirportChanged(airportTo, cityChanged);
							}
						}
					}
					break;
				}
				case 3010: {
					// A delay of 0 or less, or a missing extra, hides the delay row.
					int delayTime = data.getIntExtra("delayTime", 0);
					if (delayTime > 0) {
						targetItemView.setVisibility(View.VISIBLE);
						targetItemView.setDelayMinute(delayTime);
						CreatorItemView flightInfoView = creatorItemViews.get(3007);
						// Without a flight item or a flight there is nothing to offset, so the row
						// is hidden again.
						if (flightInfoView == null) {
							targetItemView.setVisibility(View.GONE);
							break;
						}

						FlightInfoModel flightInfoModel = flightInfoView.getFlightInfoModel();
						if (flightInfoModel == null) {
							targetItemView.setVisibility(View.GONE);
							break;
						}

						String formattedDepartureTime = null;
						try {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							sdf.setTimeZone(TimeUtil2.getTimeZone()); // the flight's times are the service's (GMT+8)
							// Same arrival-plus-delay computation as the flight branch.
							long millis = sdf.parse(flightInfoModel.getAirArrivedTime()).getTime() + delayTime * 60 * 1000;
							formattedDepartureTime = this.formatUseTime(millis);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// When the arrival time fails to parse, the fragment receives null.
						curFragment.onDepartTimeChanged(formattedDepartureTime);

					} else {
						targetItemView.setVisibility(View.GONE);
					}

					break;
				}
				case 3005:
					if (data != null) {
						Address toAddr = data.getParcelableExtra("result");
						if (null != toAddr) {
							Logger.log("toAddr=" + toAddr);

							// The setter returns the previous address, so an unchanged choice
							// fires no callback.
							Address curToAddr = targetItemView.setToAddr(toAddr);
							if (! toAddr.equals(curToAddr) && orderSelectListener != null) { // 只在地址变化时才回调
                                orderSelectListener.onToAddrChanged(toAddr);
                            }
						}
					}
					break;
				case 3006: {
					AirPortModel sendAirportTo = data.getParcelableExtra("airport");

					String cityId = data.getStringExtra("cityid");
					String cityName = data.getStringExtra("cityname");

					// Stops before touching the item if either city extra is missing.
					if (cityId == null || cityName == null) {
						break;
					}
					sendAirportTo.setCityId(cityId);
					sendAirportTo.setCityName(cityName);

					DebugLog.log("MakeOrderConditionsView", "RC_IT_TO_ADDR_SEND_TO_AIRPORT",
							"sendAirPort=" + sendAirportTo);
					Logger.log("RC_IT_TO_ADDR_SEND_TO_AIRPORT sendAirPort=" + sendAirportTo);
					boolean cityChangeFlag = false;

					AirPortModel oldAirPort = targetItemView.updateAirPort(sendAirportTo);
					// A change is counted only when there was a previous airport in another city,
					// so a first selection never counts.
					if (oldAirPort != null && !cityId.equals(oldAirPort.getCityId())) {
						cityChangeFlag = true;
						if (null != orderSelectListener) {
							orderSelectListener.onCityChanged(oldAirPort.getCityId(), cityId);
						}
					}

					if (null != orderSelectListener) {
						orderSelectListener.onSendAirportChanged(sendAirportTo, cityChangeFlag);
					}
					// Like the other airport branches, the address callback fires only when the
					// city did not change.
					if (orderSelectListener != null && ! cityChangeFlag) {
						orderSelectListener.onToAddrChanged(sendAirportTo.getAddressObj());
					}
					break;
				}
				case 3008: {
					String rentDuration = data.getStringExtra("rentDuration");
					targetItemView.setRentCarDuration(rentDuration);
					break;
				}

				case 3009:
					if (data != null) {
						// Business and travel scenes hide the rule row's arrow after a selection,
						// the same as setSceneId does.
						Rule rule = data.getParcelableExtra("rule_key");
						String rulerId = rule.getRuleId();
						targetItemView.onRuleSelected(rule, rulerId,
								data.getBooleanExtra("rule_from_pay_status", false));

						if (SceneId.BUSINESS.equals(sceneId) || SceneId.TRAVEL.equals(sceneId)) {
							targetItemView.setRightArrowVisible(false);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	public void setTabChangeListener(PickupTabCreatorItemView.TabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	/**
	 * Sends the now label and the current HH:mm to the fragment as the departure time.
	 */
	private void updateUseTimeNow() {
      	curFragment.onDepartTimeChanged(ResourceUtils.getString(R.string.date_time_now) + ","
		                                + new TimeFormatter().format("HH:mm"));
	}

	/**
	 * Posts the tab switch to the main thread. The item under 3011 must be a
	 * PickupTabCreatorItemView.
	 */
	private void refreshPickupTab() {
		ThreadUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				((PickupTabCreatorItemView)creatorItemViews.get(3011)).selectNowTab();
			}
		});
	}

	/**
	 * Labels millis by day relative to server time. It shifts the device clock by the configured
	 * offset, takes the day-of-month for tomorrow and the day after in the service time zone, and
	 * compares only those two-digit day strings with the target's day. Example: on the 10th, a
	 * target on the 12th gets the after-tomorrow label. Any day that matches neither gets the
	 * today label.
	 */
	private String formatUseTime(long millis) {
		long serverCurrentTime = System.currentTimeMillis() - ConfigUtils.getServerTimeOffset();
		java.util.Calendar c = Calendar.getInstance(TimeUtil2.getTimeZone());
		c.setTimeInMillis(serverCurrentTime);
		c.add(Calendar.DATE, 1);
		int day = c.get(Calendar.DAY_OF_MONTH);
		String strTomorrow = day < 10 ? "0" + day : day + "";

		c.add(Calendar.DATE, 1);
		day = c.get(Calendar.DAY_OF_MONTH);
		String strAfterTomorrow = day < 10 ? "0" + day : day + "";
		// The same calendar is reused, so its time zone also applies to the target's day.
		c.setTimeInMillis(millis);
		day = c.get(Calendar.DAY_OF_MONTH);
		String strDate = day < 10 ? "0" + day : day + "";

		String today = ResourceUtils.getString(R.string.date_time_today);

		String strDay = strDate.equals(strTomorrow) ? ResourceUtils.getString(R.string.date_time_tomorrow) : strDate.equals(strAfterTomorrow) ? ResourceUtils.getString(R.string.date_time_after_tomorrow) : today;
		// The chosen label is placed into the format pattern between the month-day part and the
		// full date-time.
		return TimeUtil2.format("MM月dd日 " + strDay + ",yyyy-MM-dd HH:mm", millis);
	}

	public PassengerInfo getCurPassenger() {
		return creatorItemViews.get(3001).getPassenger();
	}

	public FlightInfoModel getFlight() {
		return creatorItemViews.get(3007).getFlightInfoModel();
	}

	/**
	 * True only when a new passenger exists and differs from the previous one. A null current
	 * selection never counts as a change.
	 */
	public boolean isPassengerChanged(PassengerInfo lastSelectedItme, PassengerInfo curSelectItem) {
		return curSelectItem != null && !curSelectItem.equals(lastSelectedItme);
	}

	public boolean isAllValid(boolean showTip) {
		// Stops at the first invalid item, so only that item gets the chance to show a tip.
		for (Integer rc : creatorItemViews.keySet()) {
			if (!creatorItemViews.get(rc).validateItem(showTip)) {
				return false;
			}
		}

		return true;
	}

	public boolean areItemsValid(Integer[] itemRcs) {
		return areItemsValid(itemRcs, false);
	}

	public boolean areItemsValid(Integer[] itemRcs, boolean isTip) {
		// A null or empty list is valid. Each code given must be present in the map.
		if (itemRcs == null || itemRcs.length == 0)
			return true;

		for (Integer rc : itemRcs) {
				if (!creatorItemViews.get(rc).validateItem(isTip)) {
					return false;
				}
		}

		return true;
	}

	/**
	 * These getters read the item under a fixed key, so that key must be present for the current
	 * service type.
	 */
	public Address getFromAddr() {
		return creatorItemViews.get(3003).getFromAddr();
	}

	public AirPortModel getPicupAirport() {
		return creatorItemViews.get(3004).getAirPortModel();
	}

	public Address getToAddr() {
		return creatorItemViews.get(3005).getToAddr();
	}

	public AirPortModel getSendAirport() {
		return creatorItemViews.get(3006).getAirPortModel();
	}

	public String getUseCarTime() {
		return creatorItemViews.get(3002).getUseCarTime();
	}

	public String getRentDuration() {
		return creatorItemViews.get(3008).getRentCarDuration();
	}

	/**
	 * Left empty on purpose.
	 */
	public void initInflater() {
	}

	/**
	 * Must run after setServiceTypeAndScene, since it reads the map. The passenger row is hidden
	 * for every scene except REPLACE.
	 */
	public void setSceneId(SceneId sceneId) {
		this.sceneId = sceneId;
		CreatorItemView creatorItemView = creatorItemViews.get(3001);
		if (creatorItemView != null && !SceneId.REPLACE.equals(sceneId)) {
			creatorItemView.setVisibility(View.GONE);
		}

		creatorItemView = creatorItemViews.get(3009);
		// Business and travel scenes hide the rule row's right arrow.
		if (SceneId.BUSINESS.equals(sceneId) || SceneId.TRAVEL.equals(sceneId)) {
			if (creatorItemView != null) {
				creatorItemView.setRightArrowVisible(false);
			}
		}
	}
}
