/*
 * Collects free-text feedback and submits it to the server. The submit button starts disabled, and
 * a text watcher enables it only while the text is non-blank; the watcher also hides the edit icon
 * and shows the cursor. On submit, the trimmed text is sent with the stored token through a lazily
 * created AuthService. The button stays disabled while the request runs, and onFinish re-enables
 * it based on the current text. A successful submit closes the screen.
 */
package com.didi.biz.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.biz.config.ConfigManager;
import com.didi.biz.net.model.RequestParams;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.log.ViewLogger;
import com.didi.es.service.AuthService;
import com.didi.es.util.ClickUtils;
import com.didi.es.util.StringUtils;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.BaseResult;
import com.didi.es.net.listener.ResponseListener;
import com.didi.es.psngr.R;

/**
 * 投诉建议界面
 */
public class FeedBackActivity extends BaseActivity {

    private EditText feedbackEdit;
    private Button submitButton;
    private ImageView editIcon;
    /**
     * Created on the first submit and reused for later ones.
     */
    private AuthService feedbackRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_layout);
        initTitleBar();
        // Must run before setListeners, since it looks up the views the listeners attach to and
        // sets their initial state.
        requestReverseGeo();
        setListeners();
    }

    private void requestReverseGeo() {
        submitButton = (Button) findViewById(R.id.submit_bt);
        editIcon = (ImageView) findViewById(R.id.edit_icon);
        feedbackEdit = (EditText) findViewById(R.id.feedback_ed);
        // The cursor appears only once text exists; the watcher toggles it.
        feedbackEdit.setCursorVisible(false);  //隐藏光标
        submitButton.setEnabled(false);  //提交按钮不可点击
    }

    private void setListeners() {
        submitButton.setOnClickListener(submitClickListener);
        feedbackEdit.addTextChangedListener(textWatcher);
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Both checks matter: empty text and whitespace-only text such as "   " each show the
            // hint instead of sending.
            if (TextUtils.isEmpty(feedbackEdit.getText()) ||  StringUtils.isBlank(feedbackEdit.getText().toString())) {
                ToastHelper.showInfo(R.string.feedback_hit);
            } else {
                ViewLogger.log(feedbackEdit);
                // Disabled before the request, so a second tap cannot send the same feedback again
                // while it is in flight.
                submitButton.setEnabled(false);
                String feedbackStr = feedbackEdit.getText().toString().trim();
                String token = ConfigManager.getInstance().getToken();
                if (feedbackRequest == null) {
                    feedbackRequest = new AuthService();
                }
                ClickUtils.hideKeyboard(FeedBackActivity.this, feedbackEdit);
                RequestParams params = new RequestParams();
                // The server method is "eAdvice", and can_contact is always sent as "1".
                params.setMethod("eAdvice");
                params.put("token", token);
                params.put("describe", feedbackStr);
                params.put("can_contact", "1");
                // Each callback casts its result to BaseResult and hands it to a helper; the
                // onFinish helper decides whether the button comes back.
                feedbackRequest.request(params, new ResponseListener() {

                    @Override
                    public void onFail(Object result) {
                        handleFail((BaseResult) result);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((BaseResult) result);
                    }

                    @Override
                    public void onFinish(Object result) {
                        handleFinish((BaseResult) result);
                    }

                    public void handleSuccess(BaseResult result) {
                        ToastHelper.showInfo(R.string.fb_succeed);
                        ClickUtils.hideKeyboard(FeedBackActivity.this, feedbackEdit);
                        // Hides the keyboard again, then closes the screen with the slide-back
                        // animation.
                        goBack();
                    }

                    public void handleFail(BaseResult result) {
                        super.onFail(result);
                        ToastHelper.showError(R.string.fb_fail);
                    }

                    public void handleFinish(BaseResult result) {
                        super.onFinish(result);
                        // The text is trimmed here, so whitespace such as "  " keeps the button
                        // disabled, matching the watcher.
                        if (TextUtils.isEmpty(feedbackEdit.getText().toString().trim())) {
                            submitButton.setEnabled(false);
                        } else {
                            submitButton.setEnabled(true);
                        }
                    }
                });
            }
        }

    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the state flips each time the text crosses between blank
            // and non-blank.
            if (!StringUtils.isBlank(feedbackEdit.getText().toString())) {
                submitButton.setEnabled(true);
                editIcon.setVisibility(View.GONE);
                feedbackEdit.setCursorVisible(true);
            } else {
                submitButton.setEnabled(false);
                editIcon.setVisibility(View.VISIBLE);
                feedbackEdit.setCursorVisible(false);//隐藏光标
            }
        }
    };

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.feedback);
        titleBar.setBackDrawableListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
        finish();
    }
}
