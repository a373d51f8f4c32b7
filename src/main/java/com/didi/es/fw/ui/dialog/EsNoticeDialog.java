/*
 * Builds a notice dialog piece by piece: each chained setter appends its views to one vertical
 * layout in call order, so the order of calls decides the order on screen, and show wraps that
 * layout in an AlertDialog. Setters given null or empty input add nothing. Pictures load through
 * Glide into views already added, so the layout takes its place before the images arrive. The
 * dialog field is set only in show, so a button tapped before then opens its page but closes
 * nothing.
 */
package com.didi.es.fw.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.es.biz.web.launcher.WebLauncher;
import com.didi.es.fw.ui.dialog.util.EsDialogModule;
import com.didi.es.psngr.esbase.util.ColorUtil;

import java.util.List;

/**
 * The notice the server asks the order page to show (EsDialogModule): an icon, a title, a picture,
 * lines of text, buttons and a bottom line, each shown when given. A button opens its page, if it
 * has one, and closes the notice.
 */
public class EsNoticeDialog {

    private final Activity activity;
    private final LinearLayout content;
    /**
     * Null until show builds the dialog.
     */
    private AlertDialog dialog;

    public EsNoticeDialog(Activity activity) {
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
    }

    public EsNoticeDialog setIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageView icon = new ImageView(activity);
            content.addView(icon);
            // Glide.with(activity) ties the load to the activity's lifecycle.
            Glide.with(activity).load(url).into(icon);
        }
        return this;
    }

    public EsNoticeDialog setTitle(String title, String color) {
        if (!TextUtils.isEmpty(title)) {
            content.addView(text(title, color));
        }
        return this;
    }

    public EsNoticeDialog setImage(String url, int height, int width) {
        if (!TextUtils.isEmpty(url)) {
            ImageView image = new ImageView(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            // Sizes are in dp, e.g. width 300 at density 2 gives 600 px; zero or negative width
            // fills the row, zero or negative height wraps the picture.
            content.addView(image, new LinearLayout.LayoutParams(
                    width > 0 ? (int) (width * density) : LinearLayout.LayoutParams.MATCH_PARENT,
                    height > 0 ? (int) (height * density) : LinearLayout.LayoutParams.WRAP_CONTENT));
            Glide.with(activity).load(url).into(image);
        }
        return this;
    }

    public EsNoticeDialog setTextList(List<String> lines, String color) {
        if (lines != null) {
            // Each entry becomes its own TextView in the same color.
            for (String line : lines) {
                content.addView(text(line, color));
            }
        }
        return this;
    }

    public EsNoticeDialog setButtons(List<EsDialogModule.Button> buttons) {
        if (buttons != null) {
            // Final so the click listener can capture this button's text and url.
            for (final EsDialogModule.Button button : buttons) {
                Button view = new Button(activity);
                view.setText(button.text);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page opens only for a non-empty url, with the button text as its
                        // title; the notice closes either way.
                        if (!TextUtils.isEmpty(button.url)) {
                            WebLauncher.open(activity, button.text, button.url);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                content.addView(view);
            }
        }
        return this;
    }

    public EsNoticeDialog setBottomText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // No color string is passed, leaving the black fallback that text gives parseColor.
            content.addView(text(text, null));
        }
        return this;
    }

    public void show() {
        // Skipped while the activity is finishing, so no window is attached to a page that is
        // going away.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).setView(content).create();
        dialog.show();
    }

    private TextView text(String text, String color) {
        TextView view = new TextView(activity);
        view.setText(text);
        // The color string is parsed with black as the fallback.
        view.setTextColor(ColorUtil.parseColor(color, Color.BLACK));
        return view;
    }
}
