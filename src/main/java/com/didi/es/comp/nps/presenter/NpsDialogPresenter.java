/*
 * Drives the NPS dialog: it holds the questionnaire, reacts to the view's close, resize and submit
 * clicks, and posts the user's feedback to the server. The fragment sets a size listener, binds
 * the click listener to the view and then hands over the questionnaire. A submit fills in survey
 * id, order id and token from the stored questionnaire and preferences, then sends the request. On
 * success it publishes the answer as a comments model on ON_GET_NPS_COMMENTS, shows a toast and
 * dismisses the view; on failure it only shows a toast.
 */
package com.didi.es.comp.nps.presenter;

import android.text.TextUtils;

import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.ComponentContext;
import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.nps.NpsEvents;
import com.didi.es.comp.nps.model.DialogWindowSize;
import com.didi.es.comp.nps.model.NpsCommentsModel;
import com.didi.es.comp.nps.model.NpsPostModel;
import com.didi.es.comp.nps.model.NpsQuestionnaireModel;
import com.didi.es.comp.nps.view.INpsDialogView;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.http.callback.HttpCallback;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description：nps问卷dialog样式的presenter
 */
public class NpsDialogPresenter extends IPresenter<INpsDialogView> {

    /**
     * Set by the hosting fragment; resize requests are dropped while it is null.
     */
    public INpsDialogView.DialogSizeListener dialogListener;
    /**
     * Created lazily on the first submit.
     */
    private OrderApi httpRequester;

    private NpsQuestionnaireModel questionnaire;

    public NpsDialogPresenter(ComponentContext context) {
        super(context);
    }

    /**
     * set the questionnaire data
     */
    public void setQuestionnaire(NpsQuestionnaireModel questionnaire) {
        // Ignores null models and models without data, keeping any earlier questionnaire; onSubmit
        // relies on data being non-null once a questionnaire is stored.
        if (questionnaire == null || questionnaire.data == null) {
            return;
        }
        this.questionnaire = questionnaire;

        // If the view is not attached yet, the data is only stored.
        if (view != null) {
            view.setData(this.questionnaire);
        }
    }

    /**
     * use comma to join the map's keys
     */
    private String joinKeys(Map<String, String> m) {
        // Joins keys in the map's iteration order, e.g. keys "2" and "5" give "2,5"; a null or
        // empty map gives an empty string.
        if (m == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String k : m.keySet()) {
            if (sb.length() < 1) {
                sb.append(k);
            } else {
                sb.append("," + k);
            }
        }
        return sb.toString();
    }

    /**
     * submit feedback
     */
    private void submitFeedback(final NpsPostModel npsPost) {
        RequestParams params = new RequestParams();
        params.setUrl(ApiConstants.NPS_FEEDBACK_URL);

        params.put("surveyId", npsPost.surveyId);
        params.put("facialStatus", npsPost.emoticonId);
        // Only the label keys are sent; the label texts are used locally in buildCommentsModel.
        params.put("labelKey", joinKeys(npsPost.labels));
        params.put("comment", npsPost.comments);
        params.put("order_id", npsPost.orderId);
        params.put("token", npsPost.token);
        if (httpRequester == null) {
            httpRequester = new BannerService();
        }
        httpRequester.getService().submitNpsFeedback(params,
                new HttpCallback() {


                    @Override
                    public void onSuccess(Object requestId) {
                        handleSuccess((BaseResult) requestId);
                    }

                    @Override
                    public void onError(Object requestId) {
                        handleError((BaseResult) requestId);
                    }

                    @Override
                    public void onFailure(Object requestId) {
                        handleFailure((BaseResult) requestId);
                    }

                    /**
                     * success
                     */
                    public void handleSuccess(BaseResult baseResult) {
                        // A null result is handled as a failure.
                        if (baseResult != null) {
                            BaseEventPublisher.getPublisher().publish(NpsEvents.ON_GET_NPS_COMMENTS, buildCommentsModel(npsPost));
                            EsToastHelper.showSuccess(R.string.fb_succeed);
                            // The published model reaches NpsPresenter's comments listener, which
                            // shows it when it is available.
                            view.dismiss();
                        } else {
                            handleFailure(null);
                        }
                    }

                    /**
                     * failed
                     */
                    public void handleFailure(BaseResult baseResult) {
                        super.onFailure(baseResult);
                        // Uses the server's errmsg when present, otherwise the generic failure
                        // string.
                        EsToastHelper.showFailure(baseResult != null && !TextUtils.isEmpty(baseResult.getErrmsg()) ?
                                baseResult.getErrmsg() : ResourceUtil.getString(R.string.fb_fail));
                    }

                    /**
                     * error
                     */
                    public void handleError(BaseResult baseResult) {
                        // Errors and failures get the same toast.
                        handleFailure(baseResult);
                    }

                });
    }

    /**
     * comments Model for submiting
     */
    public NpsCommentsModel buildCommentsModel(NpsPostModel npsPost) {
        // Rebuilds the submitted answer in the shape of a comments model: the emoticon id, its
        // text, the comment and the title are copied, and each label entry becomes a key/value
        // label. Label keys must be numeric strings, because Integer.valueOf throws
        // NumberFormatException otherwise; with no labels the list stays empty but non-null.
        NpsCommentsModel model = new NpsCommentsModel();
        NpsCommentsModel.Data data = new NpsCommentsModel.Data();
        model.data = data;
        data.setFacialStatus(npsPost.emoticonId);
        data.setFacialInfo(npsPost.emoticonText);
        data.setComment(npsPost.comments);
        data.setTitle(npsPost.title);

        List<NpsQuestionnaireModel.NpsEmoticonLabel> labelInfos = new ArrayList<>();
        data.setLabelInfos(labelInfos);

        if (npsPost.labels != null) {
            Iterator<Map.Entry<String, String>> iterator = npsPost.labels.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                NpsQuestionnaireModel.NpsEmoticonLabel label = new NpsQuestionnaireModel.NpsEmoticonLabel();
                label.setKey(Integer.valueOf(entry.getKey()));
                label.setValue(entry.getValue());
                labelInfos.add(label);
            }
        }

        return model;
    }


    /**
     * dialog click listener.
     */
    private final INpsDialogView.DialogClickListener dialogClickListener = new INpsDialogView.DialogClickListener() {
        // Only broadcasts ON_GET_NPS_DIALOG_CLOSE with no payload; it does not dismiss the view
        // itself.
        @Override
        public void onDismiss() {
            // close nps dialog
            BaseEventPublisher.getPublisher().publish(NpsEvents.ON_GET_NPS_DIALOG_CLOSE, (Object) null);
        }

        @Override
        public void onSizeSelected(DialogWindowSize size) {
            if (dialogListener != null) {
                // Note:用于通知dialogFragment修改尺寸
                dialogListener.onSizeChanged(size);
            }
        }

        @Override
        public void onSubmit(NpsPostModel model) {
            // Returns without sending when no questionnaire was set; setQuestionnaire guarantees
            // its data is non-null here.
            if (model == null || questionnaire == null) {
                return;
            }

            model.surveyId = questionnaire.data.getSurveyId();
            model.orderId = questionnaire.data.getOrderId();
            // The token is read at submit time, not when the dialog opened.
            model.token = CarPreferences.getInstance3().getToken();
            // submit the comment feedback
            submitFeedback(model);
        }
    };

    /**
     * Set the dialog size listener
     */
    public void setDialogListener(INpsDialogView.DialogSizeListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Bind the click listener to the view
     */
    public void bindDialogListener() {
        // Must be called after the view exists; otherwise clicks never reach this presenter.
        if (view != null) {
            view.setDialogClickListener(dialogClickListener);
        }
    }
}
