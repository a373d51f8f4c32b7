package com.didi.es.orderflow.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.es.psngr.R;
import com.didi.es.travel.core.estimate.response.EAnyCarEstimatedPrice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls more car types for a waiting order: the estimate's car types, one row each
 * (AnyCarSelectorItemView); checking a row or a seat count asks for a new estimate of the checked
 * types, the confirm button calls them. The checked types go to the server as a JSON list of their
 * require level and combo type.
 */
public class AnyCarSelectorPopup extends DialogFragment {

    public interface AnyCarSelectorListener {
        void onSelected(int amount, String level, String levelName, boolean everCalced);

        void onLevelSelected(int amount, String levelName);

        void onCancel();

        void onDismiss();
    }

    private AnyCarSelectorListener listener;
    private EAnyCarEstimatedPrice.AnyCarEstimateDetails details;
    private boolean everCalced;
    private int amount = 1;
    private TextView title;
    private TextView subTitle;
    private LinearLayout rows;
    private Button confirm;

    public void setListener(AnyCarSelectorListener listener) {
        this.listener = listener;
    }

    /** The estimate of the checked types, or null when it failed (nothing can be called then). */
    public void setEstimateDetails(EAnyCarEstimatedPrice.AnyCarEstimateDetails details) {
        this.details = details;
        everCalced |= details != null;
        bind();
    }

    /** Back to one seat, the estimate to come. */
    public void reset() {
        amount = 1;
        details = null;
        bind();
    }

    protected int cancelText() {
        return R.string.cancel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(requireContext());
        subTitle = new TextView(requireContext());
        rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        confirm = new Button(requireContext());
        Button cancel = new Button(requireContext());
        cancel.setText(cancelText());
        root.addView(title);
        root.addView(subTitle);
        root.addView(rows);
        root.addView(confirm);
        root.addView(cancel);
        confirm.setOnClickListener(v -> {
            if (listener != null && details != null) {
                listener.onSelected(amount, checkedLevels(), checkedNames(), everCalced);
            }
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        bind();
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void bind() {
        if (rows == null) {
            return;
        }
        rows.removeAllViews();
        confirm.setEnabled(details != null && details.disabled == 0);
        if (details == null) {
            title.setText(R.string.anycar_popup_loading);
            subTitle.setText("");
            confirm.setText(R.string.anycar_popup_confirm);
            return;
        }
        title.setText(details.match_title);
        subTitle.setText(details.match_sub_title);
        confirm.setText(TextUtils.isEmpty(details.confirm_button_title)
                ? getString(R.string.anycar_popup_confirm) : details.confirm_button_title);
        if (details.product_list == null) {
            return;
        }
        for (int i = 0; i < details.product_list.size(); i++) {
            AnyCarSelectorItemView row = new AnyCarSelectorItemView(requireContext());
            row.bind(i, details.product_list.get(i));
            row.setItemClickedListener(new AnyCarSelectorItemView.ItemClickListener() {
                @Override
                public void onItemChecked(int index, boolean checked) {
                    details.product_list.get(index).is_selected = checked ? 1 : 0;
                    levelsChanged();
                }

                @Override
                public void onSeatSelected(int seat) {
                    amount = seat;
                    levelsChanged();
                }

                @Override
                public boolean canSelectSeat() {
                    return true;
                }
            });
            rows.addView(row);
        }
    }

    private void levelsChanged() {
        if (listener != null) {
            listener.onLevelSelected(amount, checkedLevels());
        }
    }

    private String checkedLevels() {
        JSONArray levels = new JSONArray();
        if (details != null && details.product_list != null) {
            for (EAnyCarEstimatedPrice.CarTypeEstimateInfo info : details.product_list) {
                if (info.is_selected != 1) {
                    continue;
                }
                try {
                    levels.put(new JSONObject().put("business_id", info.business_id)
                            .put("require_level", info.require_level).put("combo_type", info.combo_type));
                } catch (JSONException e) {
                    // the values are plain numbers
                }
            }
        }
        return levels.toString();
    }

    private String checkedNames() {
        StringBuilder names = new StringBuilder();
        if (details != null && details.product_list != null) {
            for (EAnyCarEstimatedPrice.CarTypeEstimateInfo info : details.product_list) {
                if (info.is_selected == 1) {
                    names.append(names.length() == 0 ? "" : "、").append(info.business_name);
                }
            }
        }
        return names.toString();
    }
}
