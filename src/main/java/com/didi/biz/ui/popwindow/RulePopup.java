/*
 * Shows a closable list of rules in a popup, reports the tapped rule to a listener, then closes.
 * The adapter and listener are plain fields read later. The adapter is handed to the list when the
 * content is bound, and the listener is called on each row tap, so both should be set before those
 * points.
 */
package com.didi.biz.ui.popwindow;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.didi.biz.order.adapter.RuleAdapter;
import com.didi.biz.order.creator.RuleSelectListener2;
import com.didi.biz.order.creator.bean.Rule;
import com.didi.es.psngr.R;

public class RulePopup extends SimplePopupBase{

    private ListView listView;
    private RuleAdapter adapter;
    private RuleSelectListener2 ruleListener;
    @Override
    protected int getLayoutId() {
        return R.layout.rule_popwindow;
    }

    @Override
    protected void initContent() {
        // Views are looked up in the inherited rootView, so it must already hold the
        // rule_popwindow layout when this runs.
        bindViews(rootView);

    }
    public void setAdapter(@NonNull RuleAdapter adapter){
        this.adapter =adapter;
    }

    public void setRuleListener(RuleSelectListener2 listener){
        this.ruleListener =listener;
    }

    private void bindViews(View view){

        ((ImageView) rootView.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        listView =(ListView)view.findViewById(R.id.lv_listView);

        // The adapter field is read only here, so a setAdapter call made after binding never
        // reaches the list.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CheckBox checkBox =(CheckBox) view.findViewById(R.id.ck_selector);
                // Ticks the tapped row's checkbox before the popup closes.
                checkBox.setChecked(true);


                Rule selectedRule = adapter.getRule(position);
                // The other two arguments are always null and false. Without a listener set, this
                // call would throw, so setRuleListener is required before any row is tapped.
                ruleListener.onRuleSelected(selectedRule,null,false);
                dismiss();
            }
        });

    }
}
