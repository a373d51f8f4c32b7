/*
 * Holds one banner card read from a JSON object, covering titles, texts, a time in seconds, a
 * format code, icons, colors and push texts. parse fills the fields from the server keys. assign
 * copies a parsed card into another instance, which lets a holder keep one long-lived object and
 * mark whether the copy is the first one.
 */
package com.didi.es.comp.compWaitRspTaxiBanner.model;

import com.didi.es.psngr.esbase.http.model.PBaseObject;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxiPredictTimeCardModel extends PBaseObject {

    /**
     * Codes for the value read from "show_format" into showFormat.
     */
    public static final int SHOWFORMAT_DEFAULT = 0;
    public static final int SHOWFORMAT_SECOND = 1; //秒
    public static final int SHOWFORMAT_MINUTE = 2; //分钟
    public static final int SHOWFORMAT_FLIER_VIP = 3; //航旅通VIP
    public static final int SHOWFORMAT_ANYCAR = 4;

    public static final int SHOWFORMAT_CHEAPER = 5; //有更便宜车型


    public String title;
    public String loadTitle;
    public String text;
    public int time;
    public int showFormat;  //  1:秒; 2:分钟;  3：航旅通VIP
    public String iconUrl;
    public int memberLevelId; //航旅通等级
    public String startColor;
    public String endColor;
    public int styleType;
    public String tip;  // 底部tip
    public String pushTitle;
    public String pushContent;

    public String font_color;

    /**
     * parse never sets this, so it stays false on parsed cards, and only assign writes it.
     */
    public boolean isFirst = false;  //是否第一次返回

    public List<String> iconUrlList;

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        title = jsonObject.optString("title");
        loadTitle = jsonObject.optString("load_title");
        text = jsonObject.optString("text");
        // The time arrives as a string, so it is parsed only when non-empty. Text that is not a
        // whole number, such as "12.5", makes parseInt throw NumberFormatException, and an absent
        // key leaves time at its prior value, which is 0 on a new card.
        if (!StringUtils2.isEmpty(jsonObject.optString("time"))) {
            time = Integer.parseInt(jsonObject.optString("time"));
        }
        iconUrl = jsonObject.optString("icon_url");
        showFormat = jsonObject.optInt("show_format");
        tip = jsonObject.optString("tip");
        memberLevelId = jsonObject.optInt("member_level_id");
        font_color = jsonObject.optString("font_color");

        // iconUrlList stays null when the key is absent or not an array. Otherwise it keeps the
        // array's order and length.
        if (jsonObject.has("icon_url_list")) {
            JSONArray iconUrlListArr = jsonObject.optJSONArray("icon_url_list");
            if (iconUrlListArr != null) {
                iconUrlList = new ArrayList<>();
                for (int i = 0; i < iconUrlListArr.length(); i++) {
                    String url = iconUrlListArr.optString(i);
                    iconUrlList.add(url);
                }
            }
        }


        JSONArray colorListArr = jsonObject.optJSONArray("color_list");
        // Colors are taken only from a list of exactly two entries. A one-entry or three-entry
        // list is ignored, and startColor and endColor keep their prior values, which are null on
        // a new card.
        if (colorListArr != null && colorListArr.length() == 2) {
            startColor = colorListArr.optString(0);
            endColor = colorListArr.optString(1);
        }
        styleType = jsonObject.optInt("style_type");
    }


    /**
     * Returns a new empty card, and neither argument is read.
     */
    public static TaxiPredictTimeCardModel get(TaxiPredictTimeCardModel model, boolean isFirst) {
        return new TaxiPredictTimeCardModel();
    }

    // Copies the fields of other into entity and returns entity
    public static TaxiPredictTimeCardModel assign(TaxiPredictTimeCardModel entity, TaxiPredictTimeCardModel other, boolean isFirst) {
        entity.title = other.title;
        entity.loadTitle = other.loadTitle;
        entity.text = other.text;
        entity.time = other.time;
        entity.showFormat = other.showFormat;
        entity.iconUrl = other.iconUrl;
        entity.memberLevelId = other.memberLevelId;
        entity.startColor = other.startColor;
        entity.endColor = other.endColor;
        entity.tip = other.tip;
        entity.pushTitle = other.pushTitle;
        entity.pushContent = other.pushContent;
        entity.font_color = other.font_color;
        // The list reference is shared rather than copied, so both cards point to the same list.
        entity.iconUrlList = other.iconUrlList;
        entity.isFirst = isFirst;
        return entity;
    }
}
