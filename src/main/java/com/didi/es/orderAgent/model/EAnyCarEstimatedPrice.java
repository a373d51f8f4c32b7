/*
 * Holds a multi-car-type estimate response and the helpers that read and rewrite it.
 * EAnyCarEstimatedPrice wraps an AnyCarEstimateDetails, whose product_list holds one
 * CarTypeEstimateInfo per car type, each with optional seat choices (CarpoolSeatInfo) and upgrade
 * data (UpgradeInfo). The four nested data types are inner (non-static) classes, so each instance
 * is tied to an enclosing EAnyCarEstimatedPrice, and their copy() methods build deep copies
 * through that same enclosing instance. The static EstimateUtils scans product_list, mostly for
 * entries that are selected and not disabled, serializes chosen fields to JSON array strings, and
 * rewrites match_title and match_sub_title in place.
 */
package com.didi.es.orderAgent.model;

import com.didi.es.biz.http.model.BaseResult;
import com.didi.hotpatch.Hack;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多车型叫车预估数据模型
 */
public class EAnyCarEstimatedPrice extends BaseResult {

    /**
     * Null when the response carried no details; isValid() checks this together with the base
     * result's success flag.
     */
    public AnyCarEstimateDetails data;

    public EAnyCarEstimatedPrice() {
        // 引用 Hack 类供热修复使用，永不执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public String toString() {
        return "EAnyCarEstimatedPrice{" +
                "data=" + data +
                '}';
    }

    /**
     * True only when isSuccess() reports success and data is present, so a successful response
     * without details still counts as invalid.
     */
    public boolean isValid() {
        return this.isSuccess() && this.data != null;
    }

    /**
     * 预估数据
     */
    public class AnyCarEstimateDetails implements Serializable {
        /**
         * Both titles are overwritten in place by EstimateUtils.updateMatchTexts.
         */
        public String match_title;//匹配标题
        public String match_sub_title;//匹配副标题
        public String confirm_button_title;//确认按钮文案
        public String estimate_id;//预估id
        public String estimate_trace_id;
        public int disabled;
        /**
         * May be null or hold null entries; every method in this file that walks it checks for
         * both and skips null entries.
         */
        public ArrayList<CarTypeEstimateInfo> product_list;//预估列表
        public String multi_require_secret;

        public AnyCarEstimateDetails() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return "AnyCarEstimateDetails{" +
                    "match_title='" + match_title + '\'' +
                    ", match_sub_title='" + match_sub_title + '\'' +
                    ", confirm_button_title='" + confirm_button_title + '\'' +
                    ", estimate_id='" + estimate_id + '\'' +
                    ", estimate_trace_id='" + estimate_trace_id + '\'' +
                    ", disabled=" + disabled +
                    ", product_list=" + product_list +
                    ", multi_require_secret=" + multi_require_secret +

                    '}';
        }

        /**
         * Scalar and string fields are assigned directly, while product_list is rebuilt from
         * copies of each entry. The copy's product_list is never null: a null source list yields
         * an empty list, and null entries are dropped, so a source list [A, null, B] gives a copy
         * of size 2.
         */
        public AnyCarEstimateDetails copy() {
            AnyCarEstimateDetails details = new AnyCarEstimateDetails();
            details.match_title = match_title;
            details.match_sub_title = match_sub_title;
            details.confirm_button_title = confirm_button_title;
            details.estimate_id = estimate_id;
            details.estimate_trace_id = estimate_trace_id;
            details.multi_require_secret = multi_require_secret;
            details.disabled = disabled;
            details.product_list = new ArrayList<>();
            if (product_list != null) {
                for (int i = 0; i < product_list.size(); i++) {
                    CarTypeEstimateInfo carType = product_list.get(i);
                    if (carType != null) {
                        details.product_list.add(carType.copy());
                    }
                }
            }
            return details;
        }

        /**
         * 获取拼车座位数
         */
        public int getCarpoolSeatNum() {
            // Only the first carpool-type entry in list order is used; later carpool entries are
            // ignored. Falls back to 1 when the list is null, holds no carpool entry, or that
            // entry has no selected seat. Example: [non-carpool, carpool with seats 1 and 2 where
            // 2 is selected] gives 2.
            if (product_list != null) {
                for (int i = 0; i < product_list.size(); i++) {
                    CarTypeEstimateInfo carType = product_list.get(i);
                    if (carType != null && carType.isCarpoolType()) {
                        return carType.getSeatNum();
                    }
                }
            }
            return 1;
        }
    }

    /**
     * 车型信息
     */
    public class CarTypeEstimateInfo implements Serializable {
        public int business_id;//业务线id
        public int require_level;//车型
        public int combo_type;//组合类型
        public String business_name;//车型名称
        public String label_text;//文案标签
        public double price;//预估价格
        public String price_desc;//预估价格描述
        public String price_extra_desc;//价格附加文案
        public String time_desc;//预估时长
        /**
         * Only the value 1 means disabled (see isDisabled()); any other value counts as
         * selectable.
         */
        public int disabled;//1不可选0可选
        public String disabled_text;//置灰文案
        /**
         * Only the value 1 counts as selected (see isSelected()).
         */
        public int is_selected;//是否选中 1被选中0未被选中
        public int show_seat;//座位选择开关1展示座位，0不展示
        /**
         * May be null; copy() turns null into an empty list, and getSeatNum() then returns 1.
         */
        public ArrayList<CarpoolSeatInfo> seat_nums;//座位数选择
        /**
         * The values 1 and 2 are the ones EstimateUtils checks for in hasPaidSettlementSelected
         * and updateMatchTexts; other values do not count.
         */
        public int settlement_type;//结算方式
        public double company_pay;//企业预估支付金额
        public double personal_pay;//个人预估支付金额
        public String price_tip_apollo;//价格提示
        /**
         * Compared against 1 only; any other value is treated as no surcharge tag.
         */
        public int dynamic_price_tag;//是否有加价标签 1:是 0:否
        /**
         * Null when there is no upgrade data; isUpgradeType(), copy() and toDetailedJson() all
         * check for null.
         */
        public UpgradeInfo upgrade_remind;

        public CarTypeEstimateInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return "CarTypeEstimateInfo{" +
                    "business_id=" + business_id +
                    ", require_level=" + require_level +
                    ", combo_type=" + combo_type +
                    ", business_name='" + business_name + '\'' +
                    ", label_text='" + label_text + '\'' +
                    ", price=" + price +
                    ", price_desc='" + price_desc + '\'' +
                    ", price_extra_desc='" + price_extra_desc + '\'' +
                    ", time_desc='" + time_desc + '\'' +
                    ", disabled=" + disabled +
                    ", disabled_text='" + disabled_text + '\'' +
                    ", is_selected=" + is_selected +
                    ", show_seat=" + show_seat +
                    ", seat_nums=" + seat_nums +
                    ", settlement_type=" + settlement_type +
                    ", company_pay=" + company_pay +
                    ", personal_pay=" + personal_pay +
                    ", price_tip_apollo='" + price_tip_apollo + '\'' +
                    ", dynamic_price_tag='" + dynamic_price_tag + '\'' +
                    ", upgrade_remind=" + upgrade_remind +
                    '}';
        }

        /**
         * upgrade_remind is copied when present, and seat_nums is rebuilt from copies of its
         * non-null entries, becoming an empty list when the source is null; other fields are
         * assigned directly.
         */
        public CarTypeEstimateInfo copy() {
            CarTypeEstimateInfo info = new CarTypeEstimateInfo();
            info.business_id = business_id;
            info.require_level = require_level;
            info.combo_type = combo_type;
            info.business_name = business_name;
            info.label_text = label_text;
            info.price = price;
            info.price_desc = price_desc;
            info.price_extra_desc = price_extra_desc;
            info.time_desc = time_desc;
            info.disabled = disabled;
            info.disabled_text = disabled_text;
            info.is_selected = is_selected;
            info.show_seat = show_seat;
            info.settlement_type = settlement_type;
            info.company_pay = company_pay;
            info.personal_pay = personal_pay;
            info.price_tip_apollo = price_tip_apollo;
            info.dynamic_price_tag = dynamic_price_tag;
            info.upgrade_remind = upgrade_remind == null ? null : upgrade_remind.copy();
            info.seat_nums = new ArrayList<>();
            if (seat_nums != null) {
                for (int i = 0; i < seat_nums.size(); i++) {
                    CarpoolSeatInfo seat = seat_nums.get(i);
                    if (seat != null) {
                        info.seat_nums.add(seat.copy());
                    }
                }
            }
            return info;
        }

        /**
         * 是否是被提级车型
         */
        public boolean isUpgradeType() {
            // True only when upgrade data exists, its is_upgrade is exactly 1, and its
            // upgrade_level equals this entry's own require_level; for example require_level 200
            // with upgrade_level 200 and is_upgrade 1 gives true, but upgrade_level 300 gives
            // false.
            return this.upgrade_remind != null && this.upgrade_remind.upgrade_level == this.require_level && this.upgrade_remind.is_upgrade == 1;
        }

        /**
         * 是否是拼车车型
         */
        public boolean isCarpoolType() {
            // Both values must match exactly; an entry with require_level 600 but any other
            // combo_type is not treated as carpool.
            return require_level == 600 && combo_type == 4;
        }

        public boolean isDisabled() {
            return disabled == 1;
        }

        public boolean isSelected() {
            return is_selected == 1;
        }

        /**
         * 获取选中的拼车座位数
         */
        public int getSeatNum() {
            // Returns num of the first seat entry whose is_selected is 1, scanning in list order;
            // a null list, an empty list, or no selected entry gives the default of 1. The chosen
            // num is returned as is, so a selected entry with num 0 yields 0.
            if (seat_nums != null) {
                for (int i = 0; i < seat_nums.size(); i++) {
                    CarpoolSeatInfo seatInfo = seat_nums.get(i);
                    if (seatInfo != null && seatInfo.is_selected == 1) {
                        return seatInfo.num;
                    }
                }
            }
            return 1;
        }
    }

    /**
     * 座位信息
     */
    public class CarpoolSeatInfo implements Serializable {
        public String text;//描述文案
        public int num;//座位数
        /**
         * Only 1 counts as selected in getSeatNum() and getSelectedCarpoolSeatNum().
         */
        public int is_selected;//是否被选中

        public CarpoolSeatInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return "CarpoolSeatInfo{" +
                    "text='" + text + '\'' +
                    ", num=" + num +
                    ", is_selected=" + is_selected +
                    '}';
        }

        public CarpoolSeatInfo copy() {
            CarpoolSeatInfo info = new CarpoolSeatInfo();
            info.text = text;
            info.num = num;
            info.is_selected = is_selected;
            return info;
        }
    }

    /**
     *  提级和补贴的数据
     */
    public class UpgradeInfo implements Serializable {
        /**
         * Compared with the car entry's require_level in isUpgradeType().
         */
        public int upgrade_level;//提级后的车型级别
        /**
         * Passed through to toDetailedJson() together with the other three upgrade fields.
         */
        public int base_upgrade_level;
        /**
         * Only 1 counts as upgraded in isUpgradeType().
         */
        public int is_upgrade;//是否被提级
        public double base_upgrade_pay_quota;

        public UpgradeInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return "UpgradeInfo{" +
                    "upgrade_level=" + upgrade_level +
                    ", base_upgrade_level=" + base_upgrade_level +
                    ", is_upgrade=" + is_upgrade +
                    ", base_upgrade_pay_quota=" + base_upgrade_pay_quota +
                    '}';
        }

        public UpgradeInfo copy() {
            UpgradeInfo info = new UpgradeInfo();
            info.upgrade_level = upgrade_level;
            info.base_upgrade_level = base_upgrade_level;
            info.is_upgrade = is_upgrade;
            info.base_upgrade_pay_quota = base_upgrade_pay_quota;
            return info;
        }
    }

    /**
     * Every method takes the details as a parameter and is static, so none depends on an
     * EstimateUtils instance.
     */
    public static class EstimateUtils {

        public EstimateUtils() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         *  将车型列表（车型、组合类型、是否选中）转换为json数组格式
         */
        public static String toSimpleJson(AnyCarEstimateDetails details) {
            // Returns an empty string for null details or a null or empty list, and also when a
            // JSONException is raised, so callers cannot tell these cases apart. If every entry is
            // null the loop adds nothing and the result is "[]". Each kept entry becomes one
            // object holding require_level, combo_type and is_selected.
            if (details == null || details.product_list == null || details.product_list.size() <= 0) {
                return "";
            }
            try {
                JSONArray list = new JSONArray();
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType == null) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("require_level", carType.require_level);
                    jsonObject.put("combo_type", carType.combo_type);
                    jsonObject.put("is_selected", carType.is_selected);
                    list.put(jsonObject);
                }
                return list.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         *  将车型详情列表转换为json数组格式
         */
        public static String toDetailedJson(AnyCarEstimateDetails details) {
            // Same guards and empty-string fallbacks as toSimpleJson. Each entry always gets five
            // keys; the four upgrade keys are added only when upgrade_remind is non-null, so
            // objects in one array can hold either 5 or 9 keys.
            if (details == null || details.product_list == null || details.product_list.size() <= 0) {
                return "";
            }
            try {
                JSONArray list = new JSONArray();
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType == null) {
                        continue;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("require_level", carType.require_level);
                    jsonObject.put("combo_type", carType.combo_type);
                    jsonObject.put("settlement_type", carType.settlement_type);
                    // org.json rejects NaN and infinite doubles with a JSONException, which makes
                    // the whole method return an empty string rather than a partial array.
                    jsonObject.put("price", carType.price);
                    jsonObject.put("is_selected", carType.is_selected);
                    if (carType.upgrade_remind != null) {
                        jsonObject.put("base_upgrade_level", carType.upgrade_remind.base_upgrade_level);
                        jsonObject.put("base_upgrade_pay_quota", carType.upgrade_remind.base_upgrade_pay_quota);
                        jsonObject.put("is_upgrade", carType.upgrade_remind.is_upgrade);
                        jsonObject.put("upgrade_level", carType.upgrade_remind.upgrade_level);
                    }
                    list.put(jsonObject);
                }
                return list.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         *  获取被选中的车型名
         */
        public static ArrayList<String> getSelectedBusinessNames(AnyCarEstimateDetails details) {
            // Collects business_name for each entry that is selected and not disabled, in list
            // order; a null business_name is added as null. Always returns a list, empty when
            // details or its list is null.
            ArrayList<String> names = new ArrayList<>();
            if (details != null && details.product_list != null) {
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType != null && carType.isSelected() && !carType.isDisabled()) {
                        names.add(carType.business_name);
                    }
                }
            }
            return names;
        }

        /**
         *  获取选中车型的数量
         */
        public static int countSelectedCars(AnyCarEstimateDetails details) {
            // Uses the same selected-and-not-disabled test as getSelectedBusinessNames, so for the
            // same details the count equals the size of that list.
            int count = 0;
            if (details != null && details.product_list != null) {
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType != null && carType.isSelected() && !carType.isDisabled()) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         *  选中的车型里是否有加价
         */
        public static boolean hasDynamicPriceSelected(AnyCarEstimateDetails details) {
            // Stops at the first selected, non-disabled entry whose dynamic_price_tag is exactly
            // 1; a selected entry that is disabled never counts.
            if (details != null && details.product_list != null) {
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType != null && carType.isSelected() && !carType.isDisabled() && carType.dynamic_price_tag == 1) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         *  选中的车型里是否有结算方式为1或2的（需全部或部分个人支付）
         */
        public static boolean hasPaidSettlementSelected(AnyCarEstimateDetails details) {
            // Same filter as hasDynamicPriceSelected, but matches settlement_type 1 or 2; other
            // values such as 0 or 3 do not count.
            if (details != null && details.product_list != null) {
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType != null && carType.isSelected() && !carType.isDisabled() &&
                            (carType.settlement_type == 1 || carType.settlement_type == 2)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         *  获取选中的拼车座位数
         */
        public static int getSelectedCarpoolSeatNum(AnyCarEstimateDetails details) {
            // Gives the same value as AnyCarEstimateDetails.getCarpoolSeatNum(): only the first
            // carpool-type entry is checked, and 1 is returned when it has no selected seat,
            // without looking at later carpool entries.
            if (details != null && details.product_list != null) {
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType != null && carType.isCarpoolType()) {
                        if (carType.seat_nums != null) {
                            for (int j = 0; j < carType.seat_nums.size(); j++) {
                                CarpoolSeatInfo seatInfo = carType.seat_nums.get(j);
                                if (seatInfo != null && seatInfo.is_selected == 1) {
                                    return seatInfo.num;
                                }
                            }
                        }
                        return 1;
                    }
                }
            }
            return 1;
        }

        /**
         * 组装匹配文案
         * @param isSingle 是否是单车型的下单流程
         * @param hasPaidSettlement 选中的车型是否需全部或部分个人支付
         * @param hasDynamicPrice 选中的车型是否需加高峰费
         * @param selectedCarsNum 选中的车型数量
         */
        public static AnyCarEstimateDetails updateMatchTexts(boolean isSingle, boolean hasPaidSettlement, boolean hasDynamicPrice, int selectedCarsNum, AnyCarEstimateDetails details) {
            // Mutates and returns the same details object; null in gives null out.
            if (details == null) {
                return null;
            }
            // A single-type flow or at most one selected car sets both titles to the fixed prompt
            // and returns before the surcharge and payment scan. selectedCarsNum is taken as given
            // and not recomputed from product_list.
            if (isSingle || selectedCarsNum <= 1) {
                details.match_title = "确认您想呼叫的车型";
                details.match_sub_title = "至少选择{2个}可用车型";
                return details;
            }
            // Builds two name lists, each name followed by 、, from entries that are selected and
            // not disabled. The scan can only turn the two flags on, never off, so a caller
            // passing true keeps that flag true even when no selected entry matches, and the name
            // prefix is then empty.
            String payPerson = "";
            String dynamicPrice = "";
            if (details.product_list != null) {
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carType = details.product_list.get(i);
                    if (carType == null || carType.isDisabled() || !carType.isSelected()) {
                        continue;
                    }
                    if (carType.dynamic_price_tag == 1) {
                        dynamicPrice = dynamicPrice + carType.business_name + "、";
                        hasDynamicPrice = true;
                    }
                    if (carType.settlement_type == 1 || carType.settlement_type == 2) {
                        payPerson = payPerson + carType.business_name + "、";
                        hasPaidSettlement = true;
                    }
                }
            }
            // Worked example: selected entries A (dynamic_price_tag 1, settlement_type 1) and B
            // (settlement_type 2) give payPerson "A、B、" and dynamicPrice "A、", so match_sub_title
            // becomes "A、B应答需全部或部分{个人支付}", a newline, then "A需加{高峰费}". If neither flag is set,
            // match_sub_title keeps its earlier value.
            if (hasPaidSettlement) {
                details.match_sub_title = stripTrailingSeparator(payPerson) + "应答需全部或部分{个人支付}";
            }
            if (hasDynamicPrice) {
                String dynamicPriceText = stripTrailingSeparator(dynamicPrice) + "需加{高峰费}";
                if (hasPaidSettlement) {
                    details.match_sub_title = details.match_sub_title + "\n" + dynamicPriceText;
                } else {
                    details.match_sub_title = dynamicPriceText;
                }
            }
            // Set on every path that gets past the early return, whether or not either flag is on.
            details.match_title = "部分车费需确认费用";
            return details;
        }

        /**
         * 去掉最后一个、号
         */
        private static String stripTrailingSeparator(String text) {
            // Removes only one trailing 、, so "A、B、" becomes "A、B"; null and empty input are
            // returned unchanged.
            if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == '、') {
                return text.substring(0, text.length() - 1);
            }
            return text;
        }
    }
}
