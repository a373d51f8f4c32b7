/*
 * Describes one entry of the operation panel: an action type plus a title, an icon, an optional
 * description, a text color and a label. Common entries are ready-made shared constants. Other
 * entries are assembled with Builder, which fixes the type up front and sets the rest by chaining.
 */
package com.didi.es.comp.compOperationPanel.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.didi.es.psngr.R;

public class OperationItem {

    /**
     * Action codes 0 to 8, one for each preset below, stored in the item's type field.
     */
    public static final int ACTION_ALARM = 0;
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_SEND_MESSAGE = 2;
    public static final int ACTION_CALL_PHONE = 3;
    public static final int ACTION_SHARE = 4;
    public static final int ACTION_MODIFY_DESTINATION = 5;
    public static final int ACTION_CLOSE_ORDER = 6;
    public static final int ACTION_CUSTOM_SERVICE = 7;
    public static final int ACTION_MULTI_ROUTE = 8;

    /**
     * Each preset is a single shared instance with public mutable fields, so assigning a field on
     * it changes that item for every user of the constant.
     */
    public static final OperationItem ITEM_ALARM =
            new OperationItem(ACTION_ALARM, R.string.one_alarm_text, R.drawable.trip_sj_baojing);

    public static final OperationItem ITEM_MODIFY_DESTINATION =
            new OperationItem(ACTION_MODIFY_DESTINATION, R.string.modify_destination_address, R.drawable.trip_sj_xiugai);

    public static final OperationItem ITEM_CANCEL =
            new OperationItem(ACTION_CANCEL, R.string.more_action_cancel, R.drawable.trip_sj_quxiao);

    public static final OperationItem ITEM_SEND_MESSAGE =
            new OperationItem(ACTION_SEND_MESSAGE, R.string.order_operate_send_message, R.drawable.trip_sj_xiaoxi);

    public static final OperationItem ITEM_CALL_PHONE =
            new OperationItem(ACTION_CALL_PHONE, R.string.order_operate_call_phone, R.drawable.trip_sj_dianhua);

    public static final OperationItem ITEM_SHARE =
            new OperationItem(ACTION_SHARE, R.string.route_info_share, R.drawable.trip_sj_fenxiang);

    public static final OperationItem ITEM_CLOSE_ORDER =
            new OperationItem(ACTION_CLOSE_ORDER, R.string.order_operate_close_order, R.drawable.trip_sj_meishangche);

    public static final OperationItem ITEM_CUSTOM_SERVICE =
            new OperationItem(ACTION_CUSTOM_SERVICE, R.string.order_operate_custom_service, R.drawable.op_custom_service);

    public static final OperationItem ITEM_MULTI_ROUTE =
            new OperationItem(ACTION_MULTI_ROUTE, R.string.order_operate_multi_route, R.drawable.op_multi_route);

    /**
     * Fields are public and read directly. Presets leave description and label null and textColor
     * at 0.
     */
    public int type;
    @StringRes
    public int titleRes;
    public CharSequence description;
    @DrawableRes
    public int iconRes;
    public int textColor;
    /**
     * Neither constructor sets label, so it stays null unless it is assigned directly.
     */
    public String label;

    private OperationItem(int type, @StringRes int titleRes, @DrawableRes int iconRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    /**
     * Builder has no label setter, so built items also start with a null label.
     */
    private OperationItem(Builder builder) {
        this.type = builder.type;
        this.titleRes = builder.titleRes;
        this.description = builder.description;
        this.iconRes = builder.iconRes;
        this.textColor = builder.textColor;
    }

    public static class Builder {

        private final int type;
        private int titleRes;
        private CharSequence description;
        @DrawableRes
        private int iconRes;
        private int textColor;

        /**
         * type is final and set only here, so every item built from this Builder keeps the action
         * it was started with.
         */
        public Builder(int type) {
            this.type = type;
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Each call returns a new item, so one Builder can produce several independent copies. For
         * example, new Builder(ACTION_SHARE).setTitleRes(r).build() gives type 4, a null
         * description and textColor 0.
         */
        public OperationItem build() {
            return new OperationItem(this);
        }

    }

}
