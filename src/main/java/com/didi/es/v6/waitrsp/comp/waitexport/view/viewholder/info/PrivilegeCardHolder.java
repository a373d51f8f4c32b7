/*
 * Reuses the common card layout and behaviour, changing only which privilege id a guide request
 * sends.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.info;

import android.view.View;

import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.psngr.R;

import java.util.List;

public class PrivilegeCardHolder extends CommonCardHolder {
    public static final int LAYOUT_ID;

    static {
        LAYOUT_ID = R.layout.esapp_export_single_car_right_vh;
    }

    public static final int TYPE_PRIVILEGE = 55;

    public PrivilegeCardHolder(View itemView) {
        super(itemView);
    }

    /**
     * 遍历选择第一个未置灰的特权id
     */
    @Override
    protected String getSelectPrivIds() {
        // Picks the privilege id of the first subtitle whose disabled flag is explicitly false,
        // skipping null flags. For flags [true, null, false] the third entry's id is sent. With no
        // match, or no subtitles, the config's own ids are used.
        List<ReserveRuleConfig.Subtitle> subtitles = currentItem.getSubtitles();
        if (subtitles != null && !subtitles.isEmpty()) {
            for (ReserveRuleConfig.Subtitle temp : subtitles) {
                if (temp.getDisabled() != null && !temp.getDisabled()) {
                    return temp.getPrivId();
                }
            }
        }
        return super.getSelectPrivIds();
    }
}
