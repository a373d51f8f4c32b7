/*
 * Shows a company admin sidebar made of a company name, a quota text and a list of menu rows built
 * from a user profile. When the view is created, the profile is first read from the cached config
 * value. It is drawn again after a login success and after a profile model notification. Eight
 * seconds after a journey-finished push, a fresh profile is fetched over HTTP and drawn. Each
 * render removes every row before adding new ones, so repeated refreshes do not stack duplicates.
 * onDetach clears the support Fragment's child fragment manager field through reflection.
 */
package com.didi.es.biz.sidebar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.base.util.ThreadUtils;
import com.didi.es.base.util.LogUtils;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.http.model.EUserProfileModel;
import com.didi.es.biz.http.model.listener.NotifyListener;
import com.didi.es.biz.login.manager.LoginListener;
import com.didi.es.biz.login.manager.LoginManager;
import com.didi.es.psngr.esbase.push.helper.EsPushHelper;
import com.didi.es.psngr.esbase.push.core.listener.JourneyFinishedListener;
import com.didi.es.biz.rpchttp.service.ApiService;
import com.didi.es.biz.rpchttp.service.ApiServiceImpl;
import com.didi.es.biz.ui.view.UsernameAutoScaleTextView;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.protobuf.ESJourneyFinishedReq;

import java.util.List;

public class CompanyMenuFragment extends Fragment {

    private static final String TAG = CompanyMenuFragment.class.getSimpleName();

    private UsernameAutoScaleTextView userNameView;
    private TextView balanceView;
    private LinearLayout menuContainer;
    /**
     * This request service is created once per fragment instance and is used only by
     * requestUserProfile for the network refresh.
     */
    private ApiService profileRequester = new ApiServiceImpl();

    public CompanyMenuFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot set to false because the fragment framework
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.menufragment_manager, container, false);
        // Views must be bound before any render, because renderProfile returns early while the
        // name or balance view is null.
        bindViews(view);
        refreshUserProfile();
        registerProfileListener();
        // registerListeners is public, and each call adds one more login listener and registers a
        // push listener under TAG.
        registerListeners();
        return view;
    }

    public void registerListeners() {
        LoginManager.addListener(new LoginListener() {
            @Override
            public void onLoginSuccess() {
                refreshUserProfile();
            }

            @Override
            public void onLoginFailure() {

            }
        });
        EsPushHelper.registerListener(TAG, new JourneyFinishedListener() {
            @Override
            public void onJourneyFinished(ESJourneyFinishedReq order, Object... param) {
                // The fetch is posted with an 8000 ms delay, and requestUserProfile runs inside
                // the posted Runnable rather than right away.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestUserProfile();
                    }
                },8000L);
            }
        });
    }

    private void clearMenuItems() {
        menuContainer.removeAllViews();
    }

    private void bindViews(View view) {
        menuContainer = (LinearLayout) view.findViewById(R.id.menuContainer);
        menuContainer.setClickable(true);
        userNameView = (UsernameAutoScaleTextView) view.findViewById(R.id.user_name_tv);
        balanceView = (TextView) view.findViewById(R.id.tv_account_balance);
    }

    private void refreshUserProfile() {
        EUserProfileModel model = ConfigManager.getInstance().getUserProfile();
        if(model != null){
            renderProfile(model);
        }
    }

    private void requestUserProfile() {
        profileRequester.buildProfileRequest(2).execute(new HttpCallback<EUserProfileModel>() {

            @Override
            public void onSuccess(EUserProfileModel model) {
                // The result is drawn only while the fragment still has a live activity, so a null
                // model or a finishing activity leaves the current rows in place.
                if (model != null && getActivity() != null && !getActivity().isFinishing()) {
                    // renderProfile also empties the container, so after this pair the rows match
                    // the new model exactly.
                    clearMenuItems();
                    renderProfile(model);
                }
            }
        },true);
    }

    private void renderProfile(final EUserProfileModel model) {
        // A render that comes before bindViews, or one with no profile, changes nothing on screen.
        if(model == null || userNameView == null || balanceView == null) {
            return;
        }
        userNameView.setText(model.getCompanyName());
        // Fake bold is set on the paint at each render, so it applies to the whole name text.
        userNameView.getPaint().setFakeBoldText(true);
        balanceView.setText(model.getCompanyQuota());
        // Rows are cleared before the list check, so a profile whose admin item list is null
        // leaves the menu empty.
        menuContainer.removeAllViews();
        List<MenuItemModel> adminMenuItems = model.getAdminMenuItem();
        if (adminMenuItems == null) {
            return;
        }
        for (int i = 0; i < adminMenuItems.size(); i++) {
            MenuItemModel itemModel = adminMenuItems.get(i);
            // Each row is built with the fragment's context, and MenuItem sets up its own click
            // handling from the model.
            MenuItem item = new MenuItem(getContext(), itemModel);
            item.setClickable(true);
            menuContainer.addView(item);
        }
    }

    private void registerProfileListener() {
        EUserProfileModel.addNotifyListener(new NotifyListener("") {
            @Override
            public void onNotify() {
                LogUtils.e("user fee NotifyListener update");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The refresh reads the cached profile from ConfigManager rather than any data
                    // carried by the notification.
                    refreshUserProfile();
                }
            }
        });
    }

    /**
     * Clears the support library's child fragment manager so it is not reused after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The private field is looked up by name on the support Fragment class, and a missing
            // field or denied access is rethrown from onDetach as a RuntimeException.
            java.lang.reflect.Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
