/*
 * Opens the flight booking web page by posting the ticket's credentials to its action URL. `start`
 * stores the ticket model in a static field and launches this activity, and `loadUrl` later reads
 * that field to build a form-encoded POST body. `start` must therefore run before the activity
 * loads. A null model launches nothing.
 */
package com.didi.es.biz.hotel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.didi.es.biz.travel.model.FlightTicketResponse;
import com.didi.es.fw.fusion.EsFusionWebActivity;
import com.didi.es.fw.fusion.EsWebModel;

public class BookFlightFusionActivity extends EsFusionWebActivity {

    /**
     * Static, so it is the only channel from `start` to `loadUrl`; a second `start` call replaces
     * the ticket used by any later load.
     */
    private static FlightTicketResponse.FlightTicketModel ticketModel;

    @Override
    public void loadUrl() {
        // The loading view is hidden even when there is no ticket and nothing is posted.
        loadingView.setVisibility(View.GONE);
        if(ticketModel!=null) {
            // The booking page expects the ticket credentials as a form-encoded POST body
            String postData = "AccessUserId=" + Uri.encode(String.valueOf(ticketModel.getAccessUserId())) +
                    "&EmployeeId=" + Uri.encode(String.valueOf(ticketModel.getEmployeeId())) +
                    "&Token=" + Uri.encode(String.valueOf(ticketModel.getToken())) +
                    "&Appid=" + Uri.encode(String.valueOf(ticketModel.getAppid())) +
                    "&Signature=" + Uri.encode(String.valueOf(ticketModel.getSignature())) +
                    "&InitPage=" + Uri.encode(String.valueOf(ticketModel.getInitPage())) +
                    "&Callback=" + Uri.encode(String.valueOf(ticketModel.getCallback()));
            // Every value is passed through `Uri.encode`, so the body is plain ASCII and
            // `getBytes()` gives the same bytes under any default charset.
            webView.postUrl(ticketModel.getActionUrl(), postData.getBytes());
        }
    }

    public static void start(Context context, FlightTicketResponse.FlightTicketModel model) {
        ticketModel = model;
        if (ticketModel != null) {
            EsWebModel esmodel = new EsWebModel();
            // The action URL is also put into the web model passed as the intent extra, while the
            // real request is the POST made in `loadUrl`.
            esmodel.url = model.getActionUrl();
            esmodel.canGoBack = true;
            Intent intent = new Intent();
            intent.setClass(context, BookFlightFusionActivity.class);
            intent.putExtra("data_model", esmodel);
            context.startActivity(intent);
        }
    }

}
