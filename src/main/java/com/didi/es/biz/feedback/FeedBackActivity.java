/*
 * Collects free-text feedback and sends it, with the stored token, through an OrderApi service,
 * then closes the screen once the server accepts it. The submit button is shared state: the text
 * watcher enables it only for non-blank input, the click handler disables it while a request is in
 * flight, and the request's onFinish re-checks the text to restore it. onCreate must run initViews
 * before initListeners, because the listeners and watcher read the view fields that initViews
 * assigns. Every exit path, whether back press, title-bar back or success, goes through exit() and
 * its slide-back transition.
 */
package com.didi.es.biz.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.es.base.util.CommonUtil2;
import com.didi.es.biz.common.BaseActivity;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class FeedBackActivity extends BaseActivity {

    private Button submitButton;
    private EditText feedbackEdit;
    private ImageView editIcon;
    /**
     * Created on the first submit and reused for later submits.
     */
    private OrderApi presenter;


    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Drops taps that ClickUtil counts as too fast, so rapid double taps don't send
            // duplicates.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // isEmpty catches zero-length text and isBlank catches whitespace-only text such as "
            // ". Either case only shows a hint toast.
            if (TextUtils.isEmpty(feedbackEdit.getText()) || StringUtils2.isBlank(feedbackEdit.getText().toString())) {
                EsToastHelper.show(R.string.feedback_hit);
                return;
            }
            // Disabled before the request starts so it cannot be sent twice. onFinish decides
            // whether to enable it again.
            submitButton.setEnabled(false);
            // Trimmed, so "  late driver " is sent as "late driver".
            final String describe = feedbackEdit.getText().toString().trim();
            String token = CarPreferences.getInstance().getToken();
            if (presenter == null) {
                presenter = new BannerService();
            }
            CommonUtil2.hideSoftInput(FeedBackActivity.this, feedbackEdit);
            RequestParams requestParams = new RequestParams();
            requestParams.setType("eAdvice");
            requestParams.put("token", (Object) token);
            requestParams.put("describe", (Object) describe);
            requestParams.put("can_contact", (Object) "1");
            // The same callback object toasts the outcome. Only success closes the screen; after a
            // failure the typed text stays for a retry.
            presenter.getService(new int[0]).submitFeedback(requestParams, new HttpCallback2<BaseResult>() {
                @Override
                public void onSuccess(BaseResult result) {
                    EsToastHelper.show(R.string.fb_succeed);
                    CommonUtil2.hideSoftInput(FeedBackActivity.this, feedbackEdit);
                    exit();
                }

                @Override
                public void onFailure(BaseResult baseResult) {
                    super.onFailure(baseResult);
                    EsToastHelper.showFailure(R.string.fb_fail);
                }

                @Override
                public void onFinish(BaseResult result) {
                    super.onFinish(result);
                    // Re-reads the live field rather than the sent text, so edits made during the
                    // request count. Whitespace-only text trims to "" and keeps the button
                    // disabled.
                    String feedback = feedbackEdit.getText().toString().trim();
                    submitButton.setEnabled(!TextUtils.isEmpty(feedback));
                }
            });
        }
    };
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A whitespace-only string counts as blank. It gets the same state as an empty field:
            // button disabled, edit icon shown, cursor hidden.
            String editContent = feedbackEdit.getText().toString();
            if (!StringUtils2.isBlank(editContent)) {
                submitButton.setEnabled(true);
                editIcon.setVisibility(View.GONE);
                feedbackEdit.setCursorVisible(true);
            } else {
                submitButton.setEnabled(false);
                editIcon.setVisibility(View.VISIBLE);
                feedbackEdit.setCursorVisible(false);
            }
        }
    };

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_layout);
        initTitleBar();
        initViews();
        initListeners();
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.submit_bt);
        editIcon = (ImageView) findViewById(R.id.edit_icon);
        feedbackEdit = (EditText) findViewById(R.id.feedback_ed);
        // Starts in the same state the watcher gives an empty field, because the watcher only runs
        // after the first edit.
        feedbackEdit.setCursorVisible(false);
        submitButton.setEnabled(false);
    }


    private void initListeners() {
        submitButton.setOnClickListener(submitClickListener);
        feedbackEdit.addTextChangedListener(inputWatcher);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.feedback);
        titleBar.setBackDrawableListener(backClickListener);
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * The animation override comes before finish() here.
     */
    private void exit() {
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        finish();
    }



}
