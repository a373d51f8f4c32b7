/*
 * Collects banner items from a response JSON object, keyed first by resource names and then by sid
 * names, with both sets of names supplied to the constructor. For each resource-sid pair that is
 * present, parseBannerList turns that pair's "data" array into MisBannerItemModel entries. Each
 * entry is tagged with the sid and takes the resource name as its senceId, and only entries with a
 * non-empty activityId are kept. Results from every pair are appended to dataList in
 * resource-major order.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MisBannerData extends BaseObject {

    public List<MisBannerItemModel> dataList;
    private String[] resourceArray;
    private String[] sidArray;

    /**
     * Both arrays are kept as given; if either is null, parse leaves dataList unset.
     */
    public MisBannerData(String[] resourceArray, String[] sidArray) {
        this.resourceArray = resourceArray;
        this.sidArray = sidArray;
    }

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (json != null) {
            String[] resources = this.resourceArray;
            if (resources != null) {
                String[] sids = this.sidArray;
                if (sids != null) {
                    // dataList is replaced on each parse; if an exception is thrown inside the
                    // loops, the items gathered so far are kept.
                    this.dataList = new ArrayList<>();
                    try {
                        // For example, resources {"a","b"} and sids {"x"} read json.a.x and then
                        // json.b.x, and missing keys are skipped.
                        for (int i = 0; i < resources.length; i++) {
                            JSONObject resourceObject = json.optJSONObject(resources[i]);
                            if (resourceObject != null) {
                                for (int j = 0; j < sids.length; j++) {
                                    JSONObject sidObject = resourceObject.optJSONObject(sids[j]);
                                    if (sidObject != null) {
                                        List<MisBannerItemModel> bannerList = parseBannerList(sidObject, sids[j], resources[i]);
                                        if (bannerList.size() > 0) {
                                            this.dataList.addAll(bannerList);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private MisBannerItemModel parseBanner(JSONObject json, String sid, String senceId) {
        JSONObject data = json.optJSONObject("data");
        MisBannerItemModel misBannerItemModel = new MisBannerItemModel();
        misBannerItemModel.sid = sid;
        misBannerItemModel.senceId = senceId;
        misBannerItemModel.parse(data);
        if (StringUtil.isEmpty(misBannerItemModel.activityId)) {
            return null;
        }
        return misBannerItemModel;
    }

    /**
     * Always returns a non-null list, so the caller can test its size directly.
     */
    private List<MisBannerItemModel> parseBannerList(JSONObject json, String sid, String senceId) {
        JSONArray dataArray = json.optJSONArray("data");
        List<MisBannerItemModel> list = new ArrayList<>();
        // An entry without a "data" array contributes no banners
        if (dataArray == null) {
            return list;
        }
        // Each array element is parsed into a fresh item, and elements whose activityId comes out
        // empty are left out of the list.
        int i = 0;
        while (i < dataArray.length()) {
            MisBannerItemModel misBannerItemModel = new MisBannerItemModel();
            misBannerItemModel.sid = sid;
            misBannerItemModel.senceId = senceId;
            misBannerItemModel.parse(dataArray.optJSONObject(i));
            if (!StringUtil.isEmpty(misBannerItemModel.activityId)) {
                list.add(misBannerItemModel);
            }
            i++;
        }
        return list;
    }
}
