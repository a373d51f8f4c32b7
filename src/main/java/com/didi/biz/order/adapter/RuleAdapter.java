/*
 * Feeds a list view with rules: each row shows a rule's name and pay type text, and its check box
 * is ticked when the rule equals the one given as selected. The list and the selected rule are
 * fixed when the adapter is built, so showing another selection takes a new adapter.
 */
package com.didi.biz.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.didi.biz.order.creator.bean.Rule;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's use-car rules to pick one from; the rule in force is ticked.
 */
public class RuleAdapter extends BaseAdapter {

    private final Context context;
    private final List<Rule> rules;
    private final Rule selected;

    public RuleAdapter(Context context, List<Rule> rules, Rule selected) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 and the list shows no rows
        // instead of failing.
        this.rules = rules == null ? new ArrayList<Rule>() : rules;
        this.selected = selected;
    }

    public Rule getRule(int position) {
        return rules.get(position);
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public Object getItem(int position) {
        return getRule(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than the rule itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field it shows is set again below, so nothing
        // from its earlier rule stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rule_list_item, parent, false);
        Rule rule = getRule(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(rule.getRuleName());
        ((TextView) view.findViewById(R.id.tv_detail)).setText(rule.getPayTypeInfo());
        ((CheckBox) view.findViewById(R.id.ck_selector)).setChecked(rule.equals(selected));
        return view;
    }
}
