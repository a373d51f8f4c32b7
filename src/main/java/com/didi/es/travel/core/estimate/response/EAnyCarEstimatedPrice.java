/*
 * Wraps a multi-product price estimate. data carries the product list and screen texts, and each
 * product carries its price, selection flags, optional carpool seat options and an optional
 * upgrade reminder. Callers check isValid before reading data. The copy chain runs from the
 * details object down to each product and its seat and upgrade entries, so adding, removing or
 * editing products or seats in a copy does not change the source. PriceSummaryUtils reads a
 * details object to count or name selected products, turn product fields into JSON strings, find
 * the chosen carpool seat count and rewrite the title texts. The details tree goes into the Parcel
 * as one Java-serialised value, written after the base result fields.
 */
package com.didi.es.travel.core.estimate.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EAnyCarEstimatedPrice extends BaseResult {

    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<EAnyCarEstimatedPrice> CREATOR = new Parcelable.Creator<EAnyCarEstimatedPrice>() {
        @Override
        public EAnyCarEstimatedPrice createFromParcel(Parcel source) {
            return new EAnyCarEstimatedPrice(source);
        }

        @Override
        public EAnyCarEstimatedPrice[] newArray(int size) {
            return new EAnyCarEstimatedPrice[size];
        }
    };

    /**
     * Parsed response body. It is parceled as one Serializable, so every nested type reachable
     * from it must stay Serializable.
     */
    public AnyCarEstimateDetails data;

    /**
     * True only when the base result reports success and data is present; code that reads data
     * without this check must handle null itself.
     */
    public boolean isValid() {
        return isSuccess() && data != null;
    }

    @Override
    public String toString() {
        return "EAnyCarEstimatedPrice{" +
                "data=" + data +
                '}';
    }

    public EAnyCarEstimatedPrice() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before it reads
        // data; the two orders must stay matched.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(data);
    }

    protected EAnyCarEstimatedPrice(Parcel in) {
        super(in);
        // Reads back the value that writeToParcel wrote with writeSerializable; a null data comes
        // back as null.
        data = (AnyCarEstimateDetails) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Estimate payload with title texts, identifiers, a disabled code and the product list. As a
     * non-static inner class, each instance is tied to an enclosing EAnyCarEstimatedPrice.
     */
    public class AnyCarEstimateDetails implements Serializable {
        public String match_title;
        public String match_sub_title;
        public String confirm_button_title;
        public String estimate_id;
        public String estimate_trace_id;
        public int disabled;
        public ArrayList<CarTypeEstimateInfo> product_list;
        public String multi_require_secret;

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
         * Builds a deep copy: scalar and String fields are assigned directly, and product_list
         * becomes a new list of copied products.
         */
        public AnyCarEstimateDetails copy() {
            AnyCarEstimateDetails estimateDetails = new AnyCarEstimateDetails();
            estimateDetails.match_title = match_title;
            estimateDetails.match_sub_title = match_sub_title;
            estimateDetails.confirm_button_title = confirm_button_title;
            estimateDetails.estimate_id = estimate_id;
            estimateDetails.estimate_trace_id = estimate_trace_id;
            estimateDetails.multi_require_secret = multi_require_secret;
            estimateDetails.disabled = disabled;
            // The copy always gets a non-null list, even when the source list is null, and null
            // entries are dropped, so a source of [p, null] copies to a one-element list.
            estimateDetails.product_list = new ArrayList<>();
            if (product_list != null) {
                for (int i = 0; i < product_list.size(); i++) {
                    CarTypeEstimateInfo oldValue = product_list.get(i);
                    if (oldValue != null) {
                        estimateDetails.product_list.add(oldValue.copy());
                    }
                }
            }
            return estimateDetails;
        }

        /**
         * Returns true when at least one product is selected, enabled and of carpool type. The
         * loop scans the whole list instead of stopping at the first match, which gives the same
         * result.
         */
        public boolean isCarpoolSelected() {
            boolean isSelected = false;
            if (product_list != null) {
                for (int i = 0; i < product_list.size(); i++) {
                    CarTypeEstimateInfo productInfo = product_list.get(i);
                    if (productInfo != null && productInfo.isSelected() && !productInfo.isDisabled() && productInfo.isCarpoolType()) {
                        isSelected = true;
                    }
                }
            }
            return isSelected;
        }

        /**
         * Returns the selected seat count of the first carpool product in list order, whether or
         * not that product is selected or disabled; later carpool products are never examined.
         */
        public int getCarpoolSeatNum() {
            if (product_list != null) {
                for (int i = 0; i < product_list.size(); i++) {
                    CarTypeEstimateInfo productInfo = product_list.get(i);
                    if (productInfo != null && productInfo.isCarpoolType()) {
                        return productInfo.getSeatNum();
                    }
                }
            }
            // Defaults to one seat when the list is null or has no carpool product; getSeatNum
            // uses the same default when no seat option is selected.
            return 1;
        }
    }


    /**
     * One product in the estimate list. The int codes disabled and is_selected count as true only
     * when equal to 1, which is how the helper methods below test them.
     */
    public class CarTypeEstimateInfo implements Serializable {
        public int business_id;
        public int require_level;
        public int combo_type;
        public String business_name;
        public String price_tip;
        public String label_text;
        public double price;
        public String price_desc;
        public String price_extra_desc;
        public String time_desc;
        public int disabled;
        public String disabled_text;
        public int is_selected;
        public int show_seat;
        public ArrayList<CarpoolSeatInfo> seat_nums;
        public int settlement_type;
        public double company_pay;
        public double personal_pay;
        //额外文案的话术 apollo文案
        public String price_tip_apollo;
        //动态价格标识： 0否 1是
        public int dynamic_price_tag;
        //升级提醒
        public UpgradeInfo upgrade_remind;
        //该类型价格的优惠券秘钥
        public String coupon_secret;
        //价格预估id
        public String estimate_id;
        /**
         * Gson reads this field from the count_price_type key, not from the field's own name.
         */
        @SerializedName("count_price_type")
        public int countPriceType;
        //产品类型
        public int level_type;
        // 产品品类 ID
        public int product_category;
        // 活动信息
        @SerializedName("activity_info")
        public EstimatePrice.ActivityInfo activityInfo;

        //是否合乘低价
        @SerializedName("is_dual_carpool_price")
        public boolean isDualCarpoolPrice;

        //合乘的低价类型
        @SerializedName("carpool_price_type")
        public int carpoolPriceType;

        /**
         * True only when an upgrade reminder exists, its upgrade_level equals this product's
         * require_level and is_upgrade is 1. For example, require_level 1000 with upgrade_level
         * 1000 and is_upgrade 1 qualifies, while upgrade_level 900 does not.
         */
        public boolean isUpgradeType() {
            return upgrade_remind != null && upgrade_remind.upgrade_level == require_level && upgrade_remind.is_upgrade == 1;
        }

        /**
         * Carpool is identified by both codes together, require_level 600 with combo_type 4;
         * ECarPriceRequestResult tests the same pair on its price list.
         */
        public boolean isCarpoolType() {
            return (require_level == 600 && combo_type == 4);
        }

        /**
         * Any value other than 1, including 0 or 2, counts as enabled.
         */
        public boolean isDisabled() {
            return disabled == 1;
        }

        /**
         * Any value other than 1 counts as not selected.
         */
        public boolean isSelected() {
            return is_selected == 1;
        }

        /**
         * Returns num of the first seat option whose is_selected is 1. With options [num 1 not
         * selected, num 2 selected] it returns 2; with no option selected or a null list it
         * returns 1.
         */
        public int getSeatNum() {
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

        @Override
        public String toString() {
            return "CarTypeEstimateInfo{" +
                    "business_id=" + business_id +
                    ", require_level=" + require_level +
                    ", combo_type=" + combo_type +
                    ", business_name='" + business_name + '\'' +
                    ", price_tip='" + price_tip + '\'' +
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
                    ", dynamic_price_tag=" + dynamic_price_tag +
                    ", upgrade_remind=" + upgrade_remind +
                    ", coupon_secret='" + coupon_secret + '\'' +
                    ", estimate_id='" + estimate_id + '\'' +
                    ", countPriceType=" + countPriceType +
                    ", level_type=" + level_type +
                    ", product_category=" + product_category +
                    ", activityInfo=" + activityInfo +
                    ", isDualCarpoolPrice=" + isDualCarpoolPrice +
                    ", carpoolPriceType=" + carpoolPriceType +
                    '}';
        }

        /**
         * Deep copy: upgrade_remind and activityInfo are copied through their own copy methods
         * when present, seat_nums is rebuilt, and every other field is assigned directly.
         */
        public CarTypeEstimateInfo copy() {
            CarTypeEstimateInfo estimateInfo = new CarTypeEstimateInfo();
            estimateInfo.business_id = business_id;
            estimateInfo.require_level = require_level;
            estimateInfo.combo_type = combo_type;
            estimateInfo.business_name = business_name;
            estimateInfo.price_tip = price_tip;
            estimateInfo.label_text = label_text;
            estimateInfo.price = price;
            estimateInfo.price_desc = price_desc;
            estimateInfo.price_extra_desc = price_extra_desc;
            estimateInfo.time_desc = time_desc;
            estimateInfo.disabled = disabled;
            estimateInfo.disabled_text = disabled_text;
            estimateInfo.is_selected = is_selected;
            estimateInfo.show_seat = show_seat;
            estimateInfo.settlement_type = settlement_type;
            estimateInfo.company_pay = company_pay;
            estimateInfo.personal_pay = personal_pay;
            estimateInfo.price_tip_apollo = price_tip_apollo;
            estimateInfo.dynamic_price_tag = dynamic_price_tag;
            estimateInfo.upgrade_remind = upgrade_remind == null ? null : upgrade_remind.copy();
            estimateInfo.activityInfo = activityInfo == null ? null : activityInfo.copy();
            estimateInfo.coupon_secret = coupon_secret;
            estimateInfo.isDualCarpoolPrice = isDualCarpoolPrice;
            estimateInfo.carpoolPriceType = carpoolPriceType;
            estimateInfo.estimate_id = estimate_id;
            estimateInfo.countPriceType = countPriceType;
            estimateInfo.level_type = level_type;
            estimateInfo.product_category = product_category;

            // As in the details copy, the result always holds a non-null seat list, and null seat
            // entries are dropped.
            estimateInfo.seat_nums = new ArrayList<>();
            if (seat_nums != null) {
                for (int i = 0; i < seat_nums.size(); i++) {
                    CarpoolSeatInfo oldValue = seat_nums.get(i);
                    if (oldValue != null) {
                        estimateInfo.seat_nums.add(oldValue.copy());
                    }
                }
            }
            return estimateInfo;
        }
    }

    /**
     * One seat-count option for a carpool product. is_selected equal to 1 marks the chosen option,
     * and num is the count that getSeatNum returns.
     */
    public class CarpoolSeatInfo implements Serializable {
        public String text;
        public int num;
        public int is_selected;

        @Override
        public String toString() {
            return "CarpoolSeatInfo{" +
                    "text='" + text + '\'' +
                    ", num=" + num +
                    ", is_selected=" + is_selected +
                    '}';
        }

        /**
         * Every field is a primitive or an immutable String, so this field-by-field copy shares
         * nothing mutable with the source.
         */
        public CarpoolSeatInfo copy() {
            CarpoolSeatInfo seatInfo = new CarpoolSeatInfo();
            seatInfo.text = text;
            seatInfo.num = num;
            seatInfo.is_selected = is_selected;
            return seatInfo;
        }
    }

    /**
     * Upgrade reminder attached to a product. isUpgradeType compares upgrade_level with the
     * product's require_level, and toDetailedJson exports all six fields.
     */
    public class UpgradeInfo implements Serializable {
        public int upgrade_level;
        public int base_upgrade_level;
        public int is_upgrade;
        public double base_upgrade_pay_quota;
        public int base_combo_type;
        public int base_level_type;

        @Override
        public String toString() {
            return "UpgradeInfo{" +
                    "upgrade_level=" + upgrade_level +
                    ", base_upgrade_level=" + base_upgrade_level +
                    ", is_upgrade=" + is_upgrade +
                    ", base_upgrade_pay_quota=" + base_upgrade_pay_quota +
                    ", base_combo_type=" + base_combo_type +
                    ", base_level_type=" + base_level_type +
                    '}';
        }

        /**
         * Only primitive fields, so this field-by-field copy is fully independent of the source.
         */
        public UpgradeInfo copy() {
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.upgrade_level = upgrade_level;
            upgradeInfo.base_upgrade_level = base_upgrade_level;
            upgradeInfo.is_upgrade = is_upgrade;
            upgradeInfo.base_upgrade_pay_quota = base_upgrade_pay_quota;
            upgradeInfo.base_combo_type = base_combo_type;
            upgradeInfo.base_level_type = base_level_type;
            return upgradeInfo;
        }

    }

    /**
     * Stateless helpers over an AnyCarEstimateDetails. Each one that takes details accepts null
     * details or a null product list, and skips null products instead of throwing.
     */
    public static class PriceSummaryUtils {

        /**
         * 返回基础数据json
         */
        public static String toBasicJson(AnyCarEstimateDetails estimateDetails) {
            // Stays an empty string when details or the list is null or empty, or when building
            // the JSON throws.
            String jsonObject = "";
            if (estimateDetails != null && estimateDetails.product_list != null && estimateDetails.product_list.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < estimateDetails.product_list.size(); i++) {
                        CarTypeEstimateInfo carTypeEstimateInfo = estimateDetails.product_list.get(i);
                        if (carTypeEstimateInfo == null) {
                            continue;
                        }
                        // Each non-null product becomes one object with its require_level,
                        // combo_type, is_selected, product_category and level_type, so a two-entry
                        // list with one null entry yields a one-element array.
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("require_level", carTypeEstimateInfo.require_level);
                        jsonObject1.put("combo_type", carTypeEstimateInfo.combo_type);
                        jsonObject1.put("is_selected", carTypeEstimateInfo.is_selected);
                        jsonObject1.put("product_category", carTypeEstimateInfo.product_category);
                        jsonObject1.put("level_type", carTypeEstimateInfo.level_type);
                        jsonArray.put(jsonObject1);
                    }
                    // Assigned only after the whole array is built, so a JSONException partway
                    // through yields the empty string and never a partial array.
                    jsonObject = jsonArray.toString();
                } catch (JSONException e) {
                    // The exception is only logged, so callers cannot tell this failure from an
                    // empty product list.
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }

        /**
         * 返回详细数据json
         */
        public static String toDetailedJson(AnyCarEstimateDetails estimateDetails) {
            // Returns an empty string in the same cases as toBasicJson: null or empty input, or a
            // JSONException.
            String jsonObject = "";
            if (estimateDetails != null && estimateDetails.product_list != null && estimateDetails.product_list.size() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < estimateDetails.product_list.size(); i++) {
                        CarTypeEstimateInfo carTypeEstimateInfo = estimateDetails.product_list.get(i);
                        if (carTypeEstimateInfo == null) {
                            continue;
                        }
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("require_level", carTypeEstimateInfo.require_level);
                        jsonObject1.put("combo_type", carTypeEstimateInfo.combo_type);
                        jsonObject1.put("settlement_type", carTypeEstimateInfo.settlement_type);
                        // JSONObject rejects a NaN or infinite double with a JSONException, which
                        // ends the whole conversion with an empty result.
                        jsonObject1.put("price", carTypeEstimateInfo.price);
                        jsonObject1.put("is_selected", carTypeEstimateInfo.is_selected);
                        // A null coupon_secret or estimate_id leaves that key out of the object,
                        // because JSONObject.put with a null value removes the mapping.
                        jsonObject1.put("coupon_secret", carTypeEstimateInfo.coupon_secret);
                        jsonObject1.put("estimate_id", carTypeEstimateInfo.estimate_id);
                        jsonObject1.put("level_type", carTypeEstimateInfo.level_type);
                        jsonObject1.put("product_category", carTypeEstimateInfo.product_category);
                        // Upgrade keys appear only for products that have a reminder.
                        // base_level_type and base_combo_type are exported under the
                        // base_upgrade_level_type and base_upgrade_combo_type keys.
                        if (carTypeEstimateInfo.upgrade_remind != null) {
                            jsonObject1.put("base_upgrade_level", carTypeEstimateInfo.upgrade_remind.base_upgrade_level);
                            jsonObject1.put("base_upgrade_pay_quota", carTypeEstimateInfo.upgrade_remind.base_upgrade_pay_quota);
                            jsonObject1.put("is_upgrade", carTypeEstimateInfo.upgrade_remind.is_upgrade);
                            jsonObject1.put("upgrade_level", carTypeEstimateInfo.upgrade_remind.upgrade_level);
                            jsonObject1.put("base_upgrade_level_type", carTypeEstimateInfo.upgrade_remind.base_level_type);
                            jsonObject1.put("base_upgrade_combo_type", carTypeEstimateInfo.upgrade_remind.base_combo_type);
                        }
                        jsonArray.put(jsonObject1);
                    }
                    jsonObject = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return jsonObject;
        }

        /**
         * 获取选中车型
         */
        public static ArrayList<String> getSelectedProductNames(AnyCarEstimateDetails estimateDetails) {
            // Collects names in list order for products that are selected and not disabled, and
            // adds a null business_name as null. Returns an empty list, never null.
            ArrayList<String> selectedProducts = new ArrayList<>();
            if (estimateDetails != null && estimateDetails.product_list != null) {
                for (int i = 0; i < estimateDetails.product_list.size(); i++) {
                    CarTypeEstimateInfo carTypeEstimateInfo = estimateDetails.product_list.get(i);
                    if (carTypeEstimateInfo != null && carTypeEstimateInfo.isSelected() && !carTypeEstimateInfo.isDisabled()) {
                        selectedProducts.add(carTypeEstimateInfo.business_name);
                    }
                }
            }
            return selectedProducts;
        }

        /**
         * Counts the same products whose names getSelectedProductNames returns, so the result
         * equals that list's size.
         */
        public static int countSelectedProducts(AnyCarEstimateDetails estimateDetails) {
            int count = 0;
            if (estimateDetails != null && estimateDetails.product_list != null) {
                for (int i = 0; i < estimateDetails.product_list.size(); i++) {
                    CarTypeEstimateInfo carTypeEstimateInfo = estimateDetails.product_list.get(i);
                    if (carTypeEstimateInfo != null && carTypeEstimateInfo.isSelected() && !carTypeEstimateInfo.isDisabled()) {
                        count++;
                    }
                }
            }
            return count;
        }

        /**
         * Returns true as soon as one selected, enabled product has dynamic_price_tag 1; otherwise
         * false.
         */
        public static boolean hasDynamicPriceSelected(AnyCarEstimateDetails estimateDetails) {
            boolean hasDynamicPrice = false;
            if (estimateDetails != null && estimateDetails.product_list != null) {
                for (int i = 0; i < estimateDetails.product_list.size(); i++) {
                    CarTypeEstimateInfo carTypeEstimateInfo = estimateDetails.product_list.get(i);
                    if (carTypeEstimateInfo != null && carTypeEstimateInfo.isSelected() && !carTypeEstimateInfo.isDisabled()) {
                        if (carTypeEstimateInfo.dynamic_price_tag == 1) {
                            return true;
                        }
                    }
                }
            }
            return hasDynamicPrice;
        }

        /**
         * Returns true as soon as one selected, enabled product has settlement_type 1 or 2; any
         * other code, such as 0 or 3, does not count.
         */
        public static boolean hasSettlementSelected(AnyCarEstimateDetails estimateDetails) {
            boolean hasSettlement = false;
            if (estimateDetails != null && estimateDetails.product_list != null) {
                for (int i = 0; i < estimateDetails.product_list.size(); i++) {
                    CarTypeEstimateInfo carTypeEstimateInfo = estimateDetails.product_list.get(i);
                    if (carTypeEstimateInfo != null && carTypeEstimateInfo.isSelected() && !carTypeEstimateInfo.isDisabled()) {
                        if (carTypeEstimateInfo.settlement_type == 1 || carTypeEstimateInfo.settlement_type == 2) {
                            return true;
                        }
                    }
                }
            }
            return hasSettlement;
        }

        /**
         * 获取第一个合乘车型中用户选择的合乘人数
         */
        public static int getSelectedSeatNum(AnyCarEstimateDetails estimateDetails) {
            // Gives the same result as AnyCarEstimateDetails.getCarpoolSeatNum: only the first
            // carpool product is examined, with no check of its selected or disabled flags.
            if (estimateDetails != null && estimateDetails.product_list != null) {
                for (int i = 0; i < estimateDetails.product_list.size(); i++) {
                    CarTypeEstimateInfo carTypeEstimateInfo = estimateDetails.product_list.get(i);
                    if (carTypeEstimateInfo != null && carTypeEstimateInfo.isCarpoolType()) {
                        if (carTypeEstimateInfo.seat_nums != null) {
                            for (int j = 0; j < carTypeEstimateInfo.seat_nums.size(); j++) {
                                CarpoolSeatInfo seatInfo = carTypeEstimateInfo.seat_nums.get(j);
                                if (seatInfo != null && seatInfo.is_selected == 1) {
                                    return seatInfo.num;
                                }
                            }
                        }
                        // The first carpool product decides the answer: if none of its seat
                        // options is selected, the method returns 1 without looking at later
                        // carpool products.
                        return 1;
                    }
                }
            }
            return 1;
        }

        /**
         * 设置标题、子标题
         *
         * @param selectedCount 用户选择的车型数量
         */
        public static AnyCarEstimateDetails applyMatchTitles(boolean didAccept, boolean isHomeGuide, boolean isFirst,
                                                             int selectedCount, AnyCarEstimateDetails details) {
            // Changes details in place and returns the same instance; null input gives null.
            if (details == null) {
                return null;
            }
            // When didAccept is true or at most one product is selected, both texts are
            // overwritten with fixed values and the settlement scan is skipped; isHomeGuide has no
            // effect on this branch.
            if (didAccept || selectedCount <= 1) {
                details.match_title = "确认您想呼叫的车型";
                details.match_sub_title = "至少选择{2个}可用车型";
                return details;
            }

            // A true isHomeGuide forces the settlement subtitle even when no selected product has
            // settlement_type 1 or 2; the subtitle is then only the fixed suffix, because the name
            // list is empty.
            boolean hasSettlement = isHomeGuide;
            String dynamicPriceProductNames = "";
            String settlementProductNames = "";
            if (details.product_list != null) {
                for (int i = 0; i < details.product_list.size(); i++) {
                    CarTypeEstimateInfo carTypeEstimateInfo = details.product_list.get(i);
                    // Only products that are selected and enabled add names.
                    if (carTypeEstimateInfo == null || carTypeEstimateInfo.isDisabled() || !carTypeEstimateInfo.isSelected()) {
                        continue;
                    }
                    if (carTypeEstimateInfo.dynamic_price_tag == 1) {
                        dynamicPriceProductNames += carTypeEstimateInfo.business_name + "、";
                    }
                    if (carTypeEstimateInfo.settlement_type == 1 || carTypeEstimateInfo.settlement_type == 2) {
                        hasSettlement = true;
                        // Names are joined with the 、 separator, leaving one at the end; for
                        // example, products A and C give A、C、.
                        settlementProductNames += carTypeEstimateInfo.business_name + "、";
                    }
                }
            }
            // With A and C collected, stripTrailingSeparator turns A、C、 into A、C before the fixed
            // suffix is appended. When hasSettlement stays false, the subtitle keeps whatever
            // value details already had.
            if (hasSettlement) {
                //包含需个人支付的车型时，子标题列出这些车型
                details.match_sub_title = stripTrailingSeparator(settlementProductNames) + "应答需全部或部分{个人支付}";
            }
            // This title is set on every path past the early return, whether or not the subtitle
            // changed.
            details.match_title = "部分车费需确认费用";
            return details;
        }

        /**
         * Removes only one trailing 、: A、C、 becomes A、C, while null and empty input come back
         * unchanged.
         */
        private static String stripTrailingSeparator(String names) {
            if (names != null && names.length() > 0
                    && names.charAt(names.length() - 1) == '、') {
                return names.substring(0, names.length() - 1);
            }
            return names;
        }
    }

}
