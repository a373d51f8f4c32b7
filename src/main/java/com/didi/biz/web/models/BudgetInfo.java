package com.didi.biz.web.models;

import org.json.JSONObject;

/**
 * The budget that the budget page submits (on_submit_callback): the budget item, project, cost
 * centre, project explanation and free text, sent with the order under the same names.
 */
public class BudgetInfo {

	public String budgetItemId;

	public String budgetProjectId;

	public String budgetCenterId;

	public String budgetProjectExplainId;

	public String budgetProjectOther;

	public void parse(JSONObject pObject) {
		if (pObject != null) {
			budgetItemId = pObject.optString("budget_item_id", "");
			budgetProjectId = pObject.optString("budget_project_id", "");
			budgetCenterId = pObject.optString("budget_center_id", "");
			budgetProjectExplainId = pObject.optString("budget_project_explain_id", "");
			budgetProjectOther = pObject.optString("budget_project_other", "");
		}
	}
}
