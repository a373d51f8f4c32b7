/*
 * Lets the user pick a budget center and remark on a web page, then brings the choice back into
 * the shared FormStore. launch builds an EsWebModel whose parameter string carries the estimate
 * fee and any budget values already stored, then starts this activity for a result. When the page
 * reports a submission, onPageStateChanged parses the JSON into a BudgetNoteModel, stores it and
 * closes the page. Each call to finish publishes "event_budget_set_over", whether or not anything
 * was submitted.
 */
package com.didi.es.comp.compReimbursement.budgetWeb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.comp.compCarTypesContainer.model.CarTypesContainerItem;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetCenterNoteActivity extends EsFusionWebActivity {

  /**
   * Request code for callers to pass in; launch itself uses whatever req_code it is given.
   */
  public static final int REQUEST_CODE = 100;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  /**
   * The fragment, not its activity, starts the page, so the result returns to that fragment under
   * req_code; a tracking event is sent right after the start.
   */
  public static void launch(Fragment fragment, int req_code) {
    Intent intent = new Intent(fragment.getActivity(), BudgetCenterNoteActivity.class);

    EsWebModel model = new EsWebModel();
    model.url = ApiConstants.budgetCenterNoteUrl;
    // cost always comes first, so every later param starts with "&". For example, fee 25 and id A1
    // give "cost=25&budget_center_id=A1". The v6 confirm page keeps no estimate price (only the older
    // car types do), so its cost is left empty.
    EstimatePrice price = FormStore.getInstance().getEstimatePrice();
    model.customParams = "cost=" + (price == null ? "" : price.estimateFee);
    BudgetNoteModel budget = FormStore.getInstance().getBudgetNoteModel();
    if (budget != null) {
      // Each value is URI-encoded so a name holding "&" or "=" cannot split the parameter string;
      // empty or null fields are left out.
      if (!StringUtils2.isEmpty(budget.budgetCenterId)) model.customParams += "&budget_center_id=" + Uri.encode(budget.budgetCenterId);
      if (!StringUtils2.isEmpty(budget.budgetCenterName)) model.customParams += "&budget_center_name=" + Uri.encode(budget.budgetCenterName);
      if (!StringUtils2.isEmpty(budget.remarkName)) model.customParams += "&remark_name=" + Uri.encode(budget.remarkName);
      if (!StringUtils2.isEmpty(budget.remarkNote)) model.customParams += "&remark_note=" + Uri.encode(budget.remarkNote);
    }

    intent.putExtra("data_model", model);
    fragment.startActivityForResult(intent, req_code);
    EventTracker.trackEvent("es_budget_center_page_created");
  }

  @Override
  public void onPageStateChanged(String jsonData) {
    TraceLogger.trace("ESJsModule", "on_submit_callback", jsonData + "");
    if (!StringUtils2.isEmpty(jsonData)) {
      try {
        JSONObject json = new JSONObject(jsonData);
        BudgetNoteModel budgetNoteModel = new BudgetNoteModel();
        budgetNoteModel.parse(json);
        FormStore.getInstance().setBudgetNoteModel(budgetNoteModel);
        if (!StringUtils2.isEmpty(budgetNoteModel.budgetCenterId)) {
          // Asks the car types container to refresh only when a budget center was actually chosen.
          BaseEventPublisher.getPublisher().publishData("event_cartypes_show", CarTypesContainerItem.CARTYPES_SHOW_GETTING_ITEM);
        }
        // Runs after the model is stored, so listeners of "event_budget_set_over" already see the
        // new values.
        finish();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void finish() {
    super.finish();
    BaseEventPublisher.getPublisher().publish("event_budget_set_over");
  }
}
