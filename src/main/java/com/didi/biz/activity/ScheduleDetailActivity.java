/*
 * Hosts ScheduleDetailFragment full screen for one trip, given by the travel_id extra. The
 * fragment receives the activity's extras plus isHideTitle=false, so it shows its title bar and
 * loads the trip by id.
 */
package com.didi.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;

/**
 * 行程详情页
 */
public class ScheduleDetailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail_layout);

        Bundle param = getIntent().getExtras();
        if (null == param) {
            param = new Bundle();
        }

        param.putBoolean("isHideTitle", false);
        // On recreation the FragmentManager restores the fragment that was added before, so adding
        // it again would create a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        Fragment scheduleListFragment = Fragment.instantiate(this, ScheduleDetailFragment.class.getName());
        scheduleListFragment.setArguments(param);
        ft.add(R.id.fragment_schedule, scheduleListFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public static void start(Activity activity, String travelid) {
        Intent intent = new Intent(activity, ScheduleDetailActivity.class);
        intent.putExtra("travel_id", travelid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
