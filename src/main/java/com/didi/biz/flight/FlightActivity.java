/*
 * Hosts a flight lookup flow in a single container: an information screen, then a flight list for
 * a chosen date, then a transfer screen, each pushed onto the back stack by showFragment. The
 * fragments call back into this activity through the implemented callback interfaces to move
 * forward, go back or finish with a result. onSelect returns the chosen flight to the caller and
 * records it through FlightDao. Back presses, from the system or from the title bar, pop one
 * fragment and finish the activity once nothing can be popped.
 */
package com.didi.biz.flight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.didi.biz.db.FlightDao;
import com.didi.biz.flight.model.FlightInfoModel;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.EFlightListModel;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

public class FlightActivity extends BaseActivity implements PickHostCallback, DatePickCallback, TransferListener, PickSelectionCallback {

    private FragmentManager fragmentManager;

    /**
     * Enter, exit, pop-enter and pop-exit animations, in the order setCustomAnimations expects.
     * initAnimations must run before the first showFragment.
     */
    private int[] animations;

    private void initAnimations() {
        animations = new int[]{R.anim.slide_in, R.anim.slide_out, R.anim.slide_back_in, R.anim.slide_back_out};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        initTitleBar();
        initAnimations();
        FlightInformationFragment informationFragment = new FlightInformationFragment();
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the stack itself, so adding the fragment
        // again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(informationFragment, "flight_infor");
        }
    }

    private void initTitleBar() {
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.flight_title_bar);
        mTitleBar.setTitle(R.string.flight_information);
        mTitleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public void showFlightPick(Long date) {
        FlightPickFrgment flightFragment = new FlightPickFrgment();
        Bundle bundle = new Bundle();
        bundle.putLong("datetime", date);
        flightFragment.setArguments(bundle);
        showFragment(flightFragment, "flight_list");
    }

    @Override
    public void onTransfer(List<FlightInfoModel> infoModels) {
        FlightTransferFragment transferFragment = new FlightTransferFragment();
        Bundle bundle = new Bundle();
        // The cast needs infoModels to be an ArrayList at runtime.
        bundle.putParcelableArrayList("flightlist", (ArrayList) infoModels);
        transferFragment.setArguments(bundle);
        showFragment(transferFragment, "flight_tran");
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
        ft.replace(R.id.flight_container, fragment, tag);
        // The tag is also the back-stack entry name, which getFragmentAt relies on to find the
        // fragment again.
        ft.addToBackStack(tag);
        // Lets the transaction go through even after the state has been saved; in that case it is
        // not part of the saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void handleBack() {
        if (!popFragmentIfNotRoot()) {
            finish();
        }
    }

    /**
     * The result is set before finish, so the caller receives the flight and the isMultipleUsed
     * flag under "outtime". Only the flight number and the two airport names are saved to
     * FlightDao.
     */
    @Override
    public void onSelect(FlightInfoModel info, boolean isMultipleUsed) {
        Intent data = new Intent();
        data.putExtra("flightinfo", info);
        data.putExtra("outtime", isMultipleUsed);
        setResult(RESULT_OK, data);
        EFlightListModel.FlightModel mFlight = new EFlightListModel.FlightModel();
        mFlight.setFlightNo(info.getFlightNo());
        mFlight.setAirportDepartName(info.getAirportDepartName());
        mFlight.setAirportArrivedName(info.getAirportArrivedName());
        FlightDao.getInstance().saveFlight(mFlight);
        finish();
    }

    /**
     * Pops only when getFragmentAt(1) finds a fragment, which needs at least two back-stack
     * entries. With a single entry, such as the information screen alone, nothing is popped and
     * handleBack finishes the activity.
     */
    public boolean popFragmentIfNotRoot() {

        boolean popResult = false;
        Fragment current = getFragmentAt(1);
        if (!isRootFragment() && current != null)  {
            fragmentManager.popBackStack();
            popResult = true;
        }
        return popResult;
    }

    /**
     * Counts from the top of the stack: i = 0 is the newest entry and i = 1 the one below it. For
     * example, with three entries and i = 1, the entry at index 1 is read. Returns null when the
     * stack is too short, the entry has no name, or no fragment has that tag.
     */
    public Fragment getFragmentAt(int i){

        Fragment ret = null;
        int size = fragmentManager.getBackStackEntryCount();

        if (size > i) {
            FragmentManager.BackStackEntry backEntry =
                    fragmentManager.getBackStackEntryAt(size - 1 - i);

            if (backEntry != null) {
                String name = backEntry.getName();
                if (!TextUtils.isEmpty(name)) {
                    Fragment fm = fragmentManager.findFragmentByTag(name);
                    if (fm != null) {
                        ret = fm;
                    }
                }
            }
        }
        return ret;
    }

    private boolean isRootFragment() {
        return fragmentManager.getBackStackEntryCount() == 0;
    }
}
