/*
 * Shows one apply-entrance entry as a titled icon with a new-mark dot. On click it reports an
 * event, clears the dot and opens the entry's schema. bind must store a complete item before a
 * click does anything, because the click handler reads that stored item.
 */
package com.didi.es.biz.common.home.v3.home.comApplyEntrance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.es.biz.common.home.v3.home.comApplyEntrance.model.EApplyEntranceModel;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.biz.common.home.SchemeJumper;

import java.util.HashMap;
import java.util.Map;

public class ApplyEntranceItemView extends FrameLayout {

    private View contentView;
    EApplyEntranceModel.ApplyEntranceItem item;
    private Context context;

    public ApplyEntranceItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ApplyEntranceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplyEntranceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        // With attachToRoot true, inflate returns this frame, so contentView is the item view
        // itself, and that is the view the list adds to its row.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_approval_entrance_item, this, true);
        contentView.setOnClickListener(v-> onItemClick(v));
    }

    private void onItemClick(View v) {
        if (item == null) {
            return;
        }

        // An entry with no schema does nothing on click: no event, no mark change and no jump.
        if (StringUtils2.isEmpty(item.schema)) {
            return;
        }

        reportClick();

        // 设置标记为已读
        item.isShowNewMark = false;
        // Clears the flag here and passes institutionId to HomeCardManager; the dot is then
        // refreshed from the flag just set, so after a click it is always hidden.
        HomeCardManager.getInstance().removeNewInstitution(item.institutionId);
        // 红点隐藏
        contentView.findViewById(R.id.img_new_mark).setVisibility(item.isShowNewMark ? View.VISIBLE : View.GONE);

        SchemeJumper.jump(ActivityTracker.getInstance().getCurrentActivity(), item.schema, null);

    }

    public View getContentView() {
        return contentView;
    }

    public void bind(EApplyEntranceModel.ApplyEntranceItem item) {
        if (item == null) {
            return;
        }
        // An incomplete entry (no name, no icon or no icon URL) returns early without touching
        // item or the shown views, so the view keeps its earlier item and content.
        if (StringUtils2.isEmpty(item.institutionName) || item.itemIcon == null || StringUtils2.isEmpty(item.itemIcon.iconUrl)) {
            return;
        }
        this.item = item;
        TextView tv = contentView.findViewById(R.id.text_apply_title);
        tv.setText(item.institutionName);
        ImageView iv = contentView.findViewById(R.id.img_apply_icon);
        ImageLoader2.load(context, item.itemIcon.iconUrl, iv);

        contentView.findViewById(R.id.img_new_mark).setVisibility(item.isShowNewMark ? View.VISIBLE : View.GONE);
    }

    //申请入口的点击事件埋点上报
    public void reportClick() {
        // Called only from onItemClick, after item was checked as non-null; an empty id sends no
        // event.
        if (StringUtils2.isEmpty(item.institutionId)) {
            return;
        }
        int apply_type = 0;
        // apply_type is 1 only for institutionId "-102" and 0 for every other id.
        if (item.institutionId.equals("-102")) {
            apply_type = 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("apply_type", apply_type);
        EventTracker.track("es_esapp_home_apply_button_ck",map);
    }
}
