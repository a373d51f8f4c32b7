/*
 * Submits a rating comment for the current order and keeps the returned model, which a later
 * voice-grant submission reads its grant options from. It also shows a ban confirmation dialog and
 * posts the ban request. All three requests share one lazily created BannerService. The comment
 * and voice-grant paths publish "event_on_comment_finish" when they end. commentType starts at "4"
 * and becomes "5" once a comment is sent, which changes what a later ban request carries. The NPS
 * dialog listener publishes a close event and forwards size changes to an optional callback.
 */
package com.didi.es.comp.comComment.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentContext;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.car.model.EBanSubmitModel;
import com.didi.es.car.model.ECommentTagsModel;
import com.didi.es.car.model.ECommentedModel;
import com.didi.es.car.model.EHasBannedModel;
import com.didi.es.car.model.ESubmitVoiceGrantModel;
import com.didi.es.comp.comComment.CommentContract;
import com.didi.es.comp.nps.model.DialogWindowSize;
import com.didi.es.comp.nps.model.NpsPostModel;
import com.didi.es.comp.nps.view.INpsDialogView;
import com.didi.es.data.OrderStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.fw.ui.toast.EsToastHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.util.ResourceUtil;

import java.util.ArrayList;

public class CommentPresenterImpl extends CommentContract.Presenter {

    private ECommentTagsModel tagsModel;
    /**
     * Holds "4" until submitCommentRequest sets "5", and confirmBanned sends whichever value is
     * current at confirm time.
     */
    private String commentType = "4";
    /**
     * Created on first use by whichever submit method runs first, then reused.
     */
    private OrderApi requester;
    public INpsDialogView.DialogSizeListener npsDialogCallback;

    /**
     * Set only by a non-null comment-submit success, so submitVoiceGrant does nothing until a
     * comment has been sent successfully.
     */
    private ECommentedModel commentedModel;
    private final ComponentContext component;

    public CommentPresenterImpl(ComponentContext componentContext) {
        super(componentContext);
        component = componentContext;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    public void setTags(ECommentTagsModel tagsModel, int from) {
        // A null model or null data is ignored, and the earlier tags and view stay as they were.
        if (tagsModel == null || tagsModel.getData() == null) {
            return;
        }
        this.tagsModel = tagsModel;
        if (view != null) {
            view.showTags(tagsModel, from);
        }
    }

    @Override
    public void submitComment(String remark, int level, String tags) {
        submitCommentRequest(remark, level, tags);
    }

    @Override
    public void submitVoiceGrant(boolean agree) {
        String oid = OrderStore.getInstance().getOrderId2();
        if (null == requester) {
            requester = new BannerService();
        }
        if (commentedModel == null) {
            return;
        }
        ECommentedModel.ECommentedDataModel data = commentedModel.getData();
        if (data == null) {
            return;
        }
        ECommentedModel.RecordingGrant grant = data.getGrant();
        if (grant == null) {
            return;
        }
        int mediaType = grant.getMediaType();
        ArrayList<Integer> answerState = grant.getAnswerState();
        // An empty or missing list returns before any request, so get(0) below always has an
        // element.
        if (answerState == null || answerState.isEmpty()) {
            return;
        }
        int vt;
        // The second entry is used only when the user agrees and the list has exactly two entries,
        // otherwise the first. Example: with [a, b], agree sends b and disagree sends a. With [a],
        // agree sends a.
        if (agree && answerState != null && answerState.size() == 2) {
            vt = answerState.get(1);
        } else {
            vt = answerState.get(0);
        }
        requester.getService().submitVoiceGrant(oid, vt, 1, mediaType, new HttpCallback2<ESubmitVoiceGrantModel>() {
            @Override
            public void onSuccess(ESubmitVoiceGrantModel o) {
                if (o != null) {
                    ESubmitVoiceGrantModel.ESubmitVoiceGrantData data = o.getData();
                    if (data != null) {
                        EsToastHelper.show(data.getToastText());
                        // onSubmitFinished runs on success only when the response has data, but
                        // the finish event is published in every success case.
                        view.onSubmitFinished();
                    }
                }
                BaseEventPublisher.getPublisher().publish("event_on_comment_finish");
            }

            @Override
            public void onError(ESubmitVoiceGrantModel o) {
                // On error or failure the server message is shown if there is one, and the view is
                // always reset before the finish event.
                super.onError(o);
                if (o != null) {
                    EsToastHelper.show(o.getErrmsg());
                }
                view.onSubmitFinished();
                BaseEventPublisher.getPublisher().publish("event_on_comment_finish");
            }

            @Override
            public void onFailure(ESubmitVoiceGrantModel o) {
                super.onFailure(o);
                if (o != null) {
                    EsToastHelper.show(o.getErrmsg());
                }
                view.onSubmitFinished();
                BaseEventPublisher.getPublisher().publish("event_on_comment_finish");
            }
        });
    }

    @Override
    public void confirmBanned() {
        // Each missing level of the banned-order data returns silently and no dialog is shown.
        EHasBannedModel hasBanned = OrderStore.getInstance().getHasBanned();
        if (hasBanned == null) {
            return;
        }
        EHasBannedModel.EHasBannedDataModel data = hasBanned.getData();
        if (data == null) {
            return;
        }
        EHasBannedModel.EBannedEonfirm confirm = data.getConfirm();
        if (confirm == null) {
            return;
        }
        DialogHelper.showConfirmDialog(confirm.getTitle(), confirm.getSubTitle(), confirm.getButtonRight(), confirm.getButtonLeft(),
                false, new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        super.onConfirmClick();
                        // The order id is read when confirm is pressed, not when the dialog opens,
                        // and bannedType is always "0".
                        submitBan(OrderStore.getInstance().getOrderId2(), commentType, "0");
                    }
                });
    }

    private void submitBan(String oid, String commentType, String bannedType) {
        if (null == requester) {
            requester = new BannerService();
        }
        requester.getService().submitBan(oid, commentType, bannedType, new HttpCallback2<EBanSubmitModel>() {
            @Override
            public void onSuccess(EBanSubmitModel o) {
                // Only a non-null success reaches the view. Errors and failures get just the base
                // callback handling.
                if (o != null) {
                    view.showBanSubmitResult(o);
                }
            }

            @Override
            public void onError(EBanSubmitModel o) {
                super.onError(o);
            }

            @Override
            public void onFailure(EBanSubmitModel o) {
                super.onFailure(o);
            }
        });
    }

    private void submitCommentRequest(String remark, int level, String tagIds) {
        String oid = OrderStore.getInstance().getOrderId2();
        if (null == requester) {
            requester = new BannerService();
        }
        // Set before the request is sent, so even a failed comment switches later ban requests to
        // "5".
        commentType = "5";
        // A raw callback is used, so each result is cast to ECommentedModel in the handlers below.
        requester.getService().submitComment(oid, remark, level, tagIds, null, new HttpCallback2() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((ECommentedModel) o);
            }

            // an error runs the failure handling first, then resets the view and posts the finish event again
            @Override
            public void onError(Object o) {
                handleError((ECommentedModel) o);
            }

            @Override
            public void onFailure(Object o) {
                handleFailure((ECommentedModel) o);
            }

            public void handleSuccess(ECommentedModel o) {
                // A null result is treated as a failure, and a non-null one becomes the model that
                // submitVoiceGrant reads.
                if (o != null) {
                    EsToastHelper.showSuccess(R.string.fb_succeed);
                    if (o != null) {
                        CommentPresenterImpl.this.commentedModel = o;
                        view.showCommentedData(o.getData());
                    }
                } else {
                    handleFailure(null);
                }
                BaseEventPublisher.getPublisher().publish("event_on_comment_finish");
            }

            public void handleFailure(ECommentedModel o) {
                // super here is the anonymous HttpCallback2, so this runs its base failure
                // handling, not the presenter's.
                super.onFailure(o);
                // Shows the server message when it is present and non-empty, otherwise the local
                // fb_fail string.
                EsToastHelper.showFailure(o != null && !TextUtils.isEmpty(o.getErrmsg()) ? o.getErrmsg() : ResourceUtil.getString(R.string.fb_fail));
                view.showSubmitFailure();
                BaseEventPublisher.getPublisher().publish("event_on_comment_finish");
            }

            public void handleError(ECommentedModel o) {
                handleFailure(o);
                view.showSubmitFailure();
                BaseEventPublisher.getPublisher().publish("event_on_comment_finish");
            }

        });
    }

    /**
     * Dismissal publishes the close event with a null payload, submit does nothing, and a size
     * pick reaches npsDialogCallback only if one was set.
     */
    private final INpsDialogView.DialogClickListener dialogClickListener = new INpsDialogView.DialogClickListener() {
        @Override
        public void onDismiss() {
            BaseEventPublisher.getPublisher().publish("on_get_nps_dialog_close", (Object) null);
        }

        @Override
        public void onSubmit(NpsPostModel postModel) {

        }

        @Override
        public void onSizeSelected(DialogWindowSize dialogWindowSize) {
            if (npsDialogCallback != null) {
                npsDialogCallback.onSizeChanged(dialogWindowSize);
            }
        }
    };

    public void setNpsDialogCallback(INpsDialogView.DialogSizeListener call) {
        this.npsDialogCallback = call;
    }

    public void bindDialogListener() {
        // Does nothing while no view is attached, so it must be called again once the view is set.
        if (view != null) {
            view.setDialogClickListener(dialogClickListener);
        }
    }
}
