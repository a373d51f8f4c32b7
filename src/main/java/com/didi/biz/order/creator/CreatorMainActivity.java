/*
 * Hosts the order-creation screen. The static starters put the service type and, when given, a
 * scene, a non-empty rule list, an airport-tab flag or a previous order into the Intent. onCreate
 * reads creatorType and places one BaseFragment subclass in the container. Each show method checks
 * the current fragment's class first, so calling it for the type already showing does nothing.
 * Otherwise it sets the title or the selected tab, swaps the fragment and rebinds the price-policy
 * button. That button reads the shared fragment field when clicked, so it follows whichever
 * fragment was shown last.
 */
package com.didi.biz.order.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.biz.order.SceneId;
import com.didi.biz.order.ServiceType;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.biz.web.activity.PricePolicyWebActivity;
import com.didi.es.analytics.Analytics;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.R;

import java.util.ArrayList;

/**
 * 下单页主Activity，由多个BaseFragment 组成
 */
public class CreatorMainActivity extends BaseActivity {

    private TitleBar titleBar;
    private BaseFragment fragment;
    private ServiceType serviceType;
    private boolean showAirportTab;

    /**
     * A null activity starts nothing. The int type goes through ServiceType.from, the scene is
     * added only when non-null, and the rule list is added only when it is non-empty.
     */
    public static void startCreator(Activity fromActivity, int creatorType, SceneId sceneId,
                              boolean showAirportTab, ArrayList<Rule> ruleList) {
        if (fromActivity != null) {
            Intent newIntent = new Intent(fromActivity, CreatorMainActivity.class);
            newIntent.putExtra("creatorType", ServiceType.from(creatorType)); // 下单服务类型

            if (sceneId != null) {
                newIntent.putExtra("sceneTypeId", sceneId);
            }

            if (null != ruleList && ruleList.size() > 0) {
                newIntent.putParcelableArrayListExtra("rule_list", ruleList);
            }
            newIntent.putExtra("show_airport_tab", showAirportTab);
            fromActivity.startActivity(newIntent);
        }
    }

    /***
     *
     * @param fromActivity
     * @param creatorType @see ServiceType
     * @param lastOrder
     */
    public static void startCreatorWithOrder(Activity fromActivity, int creatorType, EOrderInfoModel lastOrder) {
        // The order and its raw int service type are added together, and only when an order is
        // given.
        if (fromActivity != null) {
            Intent newIntent = new Intent(fromActivity, CreatorMainActivity.class);
            newIntent.putExtra("creatorType", ServiceType.from(creatorType)); // 下单服务类型
            if (lastOrder != null) {
                newIntent.putExtra("order", lastOrder);
                newIntent.putExtra("orderServiceType", creatorType);
            }
            fromActivity.startActivity(newIntent);
        }
    }

    /**
     * Starts a creator with no previous order.
     */
    public static void startCreatorByType(Activity fromActivity, int creatorType) {
        startCreatorWithOrder(fromActivity, creatorType, null);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_creator_main);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        Intent argIntent = getIntent();
        if (argIntent != null) {
            serviceType = (ServiceType) argIntent.getSerializableExtra("creatorType");
            showAirportTab = argIntent.getBooleanExtra("show_airport_tab", false);
            // With no creatorType, no fragment is attached; only the back button gets wired.
            // Unknown types fall back to the booking fragment.
            if (serviceType != null) {
                switch (serviceType) {
                    case Booking:
                        requestReverseGeo();
                        break;
                    case PickupAtAirport: // 接机送机
                        showPickupFragment();
                        break;
                    case SendToAirport:
                        showSendToAirportFragment();
                        break;
                    case RentCar:
                        showRentFragment();
                        break;
                    default:
                        requestReverseGeo();
                        break;
                }
            }
        }
        // The back button finishes the activity first and then logs the analytics event, for
        // Booking only.
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                if (serviceType == ServiceType.Booking) {
                    Analytics.trackEvent("zeusapp_x_reser_back10_ck");
                }
            }
        });

    }

    //预约
    private void requestReverseGeo() {
        // The instanceof guard makes a repeat call for the current type a no-op, which avoids a
        // new fragment and a new transaction.
        if (!(fragment instanceof FragmentBooking)) {
            titleBar.setTitle(getString(R.string.main_activity_call_type_yuyue));
            fragment = new FragmentBooking();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.order_creator_main_fragment_container, fragment).commitAllowingStateLoss();
            setupPricePolicyButton(ServiceType.Booking);
        }
    }

    //包车
    private void showRentFragment(){
        if (!(fragment instanceof FragmentRent)) {
            titleBar.setTitle(getString(R.string.main_activity_call_type_baoche));
            fragment = new FragmentRent();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.order_creator_main_fragment_container, fragment).commit();
            setupPricePolicyButton(ServiceType.RentCar);
        }
    }

    /**
     * 接机
     */
    private void showPickupFragment() {
        if (!(fragment instanceof FragmentPickAtAirport)) {
            // With the tab bar shown, both tab listeners are rebound here and in the
            // send-to-airport path. Tapping the current tab then hits the instanceof guard and
            // does nothing.
            if (showAirportTab) {
                titleBar.selectTabLeft();
                titleBar.setTabLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPickupFragment();
                    }
                });
                titleBar.setTabRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSendToAirportFragment();
                    }
                });
            } else {
                titleBar.setTitle(R.string.fee_note_pickup);
            }

            fragment = new FragmentPickAtAirport();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.order_creator_main_fragment_container, fragment).commitAllowingStateLoss();
            setupPricePolicyButton(ServiceType.PickupAtAirport);
        }
    }

    /**
     * 送机
     */
    private void showSendToAirportFragment() {
        if (!(fragment instanceof FragmentSendToAirport)) {
            if (showAirportTab) {
                titleBar.selectTabRight();

                titleBar.setTabLeftButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPickupFragment();
                    }
                });
                titleBar.setTabRightButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSendToAirportFragment();
                    }
                });
            } else {
                titleBar.setTitle(R.string.fee_note_sendto);
            }
            fragment = new FragmentSendToAirport();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.order_creator_main_fragment_container, fragment).commit();
            setupPricePolicyButton(ServiceType.SendToAirport);
        }
    }

    /**
     * 设置价格说明
     *
     * @param serviceType 服务类型
     */
    private void setupPricePolicyButton(final ServiceType serviceType) {
        // title
        titleBar.setRightText(getString(R.string.flee_order), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serviceType == ServiceType.Booking) {
                    Analytics.trackEvent("zeusapp_x_reser_vrules1_ck");
                }
                String providerId = fragment.getCityId2();
                PricePolicyWebActivity.startMe(CreatorMainActivity.this, serviceType, "", providerId);
            }
        });
    }


}
