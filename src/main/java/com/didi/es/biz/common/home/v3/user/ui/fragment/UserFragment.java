/*
 * Fragment that rebuilds a single vertical LinearLayout of plain TextViews from UserHomeApi's data
 * on every onResume. The network callback draws only while the fragment is still attached. show
 * clears the layout and adds, in order, the header lines, a VIP row and one row per menu item
 * across all groups. If the model or its data is missing, a single retry row calls load again.
 * Menu rows go to CustomUriUtil, and the VIP row goes through JumpRouter as a scheme.
 */
package com.didi.es.biz.common.home.v3.user.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.es.biz.common.home.v3.JumpRouter;
import com.didi.es.biz.common.home.v3.JumpTarget;
import com.didi.es.biz.common.home.v3.user.api.UserHomeApi;
import com.didi.es.biz.common.home.v3.user.model.UserDataHeaderBean;
import com.didi.es.biz.common.home.v3.user.model.UserDataModel;
import com.didi.es.fw.router.CustomUriUtil;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;

import java.util.Collections;
import java.util.List;

/**
 * The "我的" tab: the rider's mine-center data (UserHomeApi.fetchUserData): the header (name,
 * company, remaining quota), the VIP service entry and the menu groups; an entry opens its
 * scheme. The data is asked for again each time the tab shows.
 */
public class UserFragment extends Fragment {

    /**
     * Created in onCreateView, so load must not run before the view exists.
     */
    private UserHomeApi api;
    private LinearLayout sections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user, container, false);
        sections = (LinearLayout) root.findViewById(R.id.user_sections);
        // A new API object each time the view is created.
        api = new UserHomeApi();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume, so returning to the tab refreshes the data.
        load();
    }

    private void load() {
        api.fetchUserData(new HttpCallback2<UserDataModel>() {
            @Override
            public void onFinish(UserDataModel model) {
                // The answer can arrive after the fragment has left its activity; isAdded keeps
                // getString and getResources from running without a host.
                if (sections != null && isAdded()) {
                    show(model);
                }
            }
        });
    }

    private void show(UserDataModel model) {
        // Cleared first, so repeated loads or retries replace the rows instead of adding to them.
        sections.removeAllViews();
        // A null model and a model without data both take the failure path.
        UserDataModel.UserData data = model == null ? null : model.getData();
        if (data == null) {
            addText(getString(R.string.user_load_failed), 14, false).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load();
                }
            });
            return;
        }
        UserDataHeaderBean header = data.getUserinfo();
        if (header != null) {
            addText(header.getNickname(), 20, true);
            addText(header.getCompanyName(), 14, false);
            // The quota line appears only when the value is non-empty and is formatted into the
            // string resource.
            if (!TextUtils.isEmpty(header.getLeftLimit())) {
                addText(getString(R.string.user_left_limit, header.getLeftLimit()), 14, false);
            }
        }
        if (data.getVipConfig() != null && !TextUtils.isEmpty(data.getVipConfig().getUrl())) {
            // Opened through the app's router, as its own user page does: the router takes the
            // whole rest after "url=" as the address, ampersands included.
            final String vipScheme = "esapp://native?target=EsFusionWebActivity&url=" + data.getVipConfig().getUrl();
            addText(getString(R.string.user_vip_service), 16, false).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole built scheme is handed to the router under the SCHEME key.
                    JumpRouter.INSTANCE.routeJump(new JumpTarget(JumpTarget.SCHEME, Collections.singletonMap(JumpTarget.SCHEME, vipScheme)));
                }
            });
        }
        // Groups are flattened: their items follow one another with nothing marking where a group
        // ends.
        List<List<UserDataModel.MenuItem>> groups = data.getMenuItems();
        if (groups != null) {
            for (List<UserDataModel.MenuItem> items : groups) {
                for (UserDataModel.MenuItem item : items) {
                    // Extra text follows the name after two spaces; for example, "Invoices" with
                    // extra "3" shows "Invoices  3", and a null or empty extra shows only the
                    // name.
                    String extra = item.getExtraInfo() == null ? null : item.getExtraInfo().getText();
                    addLink(TextUtils.isEmpty(extra) ? item.getDisplayName() : item.getDisplayName() + "  " + extra,
                            item.getSchema());
                }
            }
        }
    }

    /**
     * Each row gets the text at the given size in sp, an optional bold face, and 8 dp of padding
     * above and below, added at the end of the layout.
     */
    private TextView addText(String text, int sizeSp, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The cast drops the fraction: at density 1.5 the padding is 12 px, and at 2.75 it is 22
        // px, not 22.5.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        sections.addView(view);
        return view;
    }

    /**
     * Menu rows are 16 sp; a row with an empty link still shows but does nothing when tapped.
     */
    private void addLink(String text, final String link) {
        addText(text, 16, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link)) {
                    CustomUriUtil.handleCustomUri(v.getContext(), link);
                }
            }
        });
    }
}
