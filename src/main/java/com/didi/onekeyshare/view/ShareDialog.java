/*
 * Fills a Dialog with a vertical list of TextView rows, one per entry that has a platform, each
 * labelled by the platform's string resource. A tap dismisses the dialog, then passes the activity
 * and that entry to ShareApiLauncher.show with null as the third argument.
 */
package com.didi.onekeyshare.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onekeyshare.channel.ShareApiLauncher;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/**
 * The share panel as a dialog over an activity: one row a platform; a tap shares through that
 * platform's channel and closes the panel.
 */
public class ShareDialog extends Dialog implements ShareView {

    private final Activity activity;
    private final LinearLayout rows;

    public ShareDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        setContentView(rows);
    }

    @Override
    public void setList(List<OneKeyShareInfo> list) {
        // Clearing first lets a later call replace the rows; a null list leaves the dialog empty.
        rows.removeAllViews();
        if (list == null) {
            return;
        }
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (final OneKeyShareInfo info : list) {
            // Entries without a platform are skipped, since the label comes from platform.alias().
            if (info == null || info.platform == null) {
                continue;
            }
            TextView row = new TextView(activity);
            row.setText(info.platform.alias());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    ShareApiLauncher.show(activity, info, null);
                }
            });
            rows.addView(row);
        }
    }
}
