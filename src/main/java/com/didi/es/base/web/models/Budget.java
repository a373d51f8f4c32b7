package com.didi.es.base.web.models;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The budget the budget page submits (on_submit_callback): cost centre, cost type (the budget
 * project) and project (the budget item), sent with the order as budget_center_id,
 * budget_project_id and budget_item_id.
 */
public class Budget implements Serializable {

    public String costCenterID;

    public String costTypeID;

    public String projectID;

    public void parse(JSONObject data) {
        if (data != null) {
            costCenterID = data.optString("budget_center_id", "");
            costTypeID = data.optString("budget_project_id", "");
            projectID = data.optString("budget_item_id", "");
        }
    }
}
