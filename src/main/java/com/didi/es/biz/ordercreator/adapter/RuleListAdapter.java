/*
 * Backs a list of rules. Each row shows the rule's name, is grayed and checked when it equals the
 * preselected rule, and opens a web detail page when its detail view is tapped. getView records
 * each row's checkbox by position, and clearOtherChecks walks those recorded boxes, so it reaches
 * only rows that getView has already built. The context must be an Activity, because the detail
 * click casts it.
 */
package com.didi.es.biz.ordercreator.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class RuleListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Each row is compared with this rule by equals to decide whether it starts checked; when it
     * is null, no row is marked.
     */
    private final Rule selectedRule;

    public RuleListAdapter(Context context, List<Rule> rules, Rule selectedRule) {
        this.context = context;
        this.rules = rules;
        this.selectedRule = selectedRule;
    }

    /**
     * The constructor's list replaces this initial list and may be null; getCount and getRule
     * treat a null or empty list as having no rows.
     */
    private List<Rule> rules = new ArrayList<>();

    private final List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    public int getCount() {
        if (rules != null && rules.size() > 0)
            return rules.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        return getRule(position);
    }

    /**
     * Returns null for a null or empty list; for a non-empty list the position goes straight to
     * List.get.
     */
    public Rule getRule(int position) {
        if (rules != null && rules.size() > 0)
            return rules.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final class ViewHolder {
        public TextView nameView;
        public TextView detailView;
        public CheckBox checkBox;
        public View rootView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call instead of reusing convertView, so each call yields
        // a new checkbox to record.
        convertView = LayoutInflater.from(context).inflate(R.layout.rule_list_item, null);

        holder.rootView = convertView.findViewById(R.id.rl_root);
        holder.nameView = convertView.findViewById(R.id.tv_name);
        holder.detailView = convertView.findViewById(R.id.tv_detail);
        holder.checkBox = convertView.findViewById(R.id.ck_selector);

        convertView.setTag(holder);

        // Each row's latest checkbox is kept at its position so clearOtherChecks can reach it;
        // a newer view for the same position replaces the older one.
        while (checkBoxes.size() <= position) {
            checkBoxes.add(null);
        }
        checkBoxes.set(position, holder.checkBox);

        final Rule rule =getRule(position);

        // Only the matching row gets the gray background and the check; other rows keep the layout
        // defaults.
        if(selectedRule != null && rule.equals(selectedRule)) {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_sss_gray));
            holder.checkBox.setChecked(true);
        }
        if (null != rule) {
            holder.nameView.setText(rule.getRuleName());
            holder.detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != rule && !StringUtils2.isEmpty(rule.getRuleId())) {
                        String ruleId = rule.getRuleId();
                        // The page URL is the fixed base with the rule id appended; nothing opens
                        // when the id is empty.
                        EsFusionWebActivity.launch((Activity) context, ApiConstants.RULE_DETAIL_URL + ruleId, "");
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Unchecks every recorded checkbox that is not equal to ck, skips null slots, and leaves ck
     * itself as it is.
     */
    public void clearOtherChecks(CheckBox ck) {
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox != null && !checkBox.equals(ck)) {
                checkBox.setChecked(false);
            }
        }
    }

}
