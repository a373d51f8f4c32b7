/*
 * Hosts the schedule detail screen. onCreate places a ScheduleDetailFragment in the layout's
 * container and hands it the launching intent's extras as its arguments. The two static starters
 * build that intent with the schedule id under ScheduleDetailFragment.KEY_TRAVEL_ID, which the
 * fragment reads when it loads. Both starters then apply a slide transition.
 */
package com.didi.es.biz.travel.traveldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.didi.es.biz.activitymgr.BaseActivity;
import com.didi.es.psngr.R;

public class ScheduleDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail_layout);
        Bundle b = getIntent().getExtras();
        // A launch without extras still gets an argument bundle, so the flag below can always be
        // stored.
        if(b==null)
        {
            b = new Bundle();
        }
        // The flag goes into the same bundle that becomes the fragment's arguments.
        b.putBoolean(ScheduleDetailFragment.KEY_HIDE_TITLE, false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment f= Fragment.instantiate(ScheduleDetailActivity.this, ScheduleDetailFragment.class
                .getName());
        f.setArguments(b);
        // replace swaps out any fragment already in the container, so the container ends up
        // holding only this one.
        ft.replace(R.id.fragment_schedule,f);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 启动行程详情页
     *
     * @param context
     * @param scheduleId
     */
    public static void startScheduleDetail(Activity context, String scheduleId) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra(ScheduleDetailFragment.KEY_TRAVEL_ID, scheduleId);
        context.startActivity(intent);
        // overridePendingTransition has to follow startActivity for the slide animations to apply
        // to this transition.
        context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * 启动行程详情页
     *
     * @param context
     * @param scheduleId
     * @param requestCode
     */
    public static void startScheduleDetailForResult(Activity context, String scheduleId, int requestCode) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra(ScheduleDetailFragment.KEY_TRAVEL_ID, scheduleId);
        // The result returns to the caller's onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
