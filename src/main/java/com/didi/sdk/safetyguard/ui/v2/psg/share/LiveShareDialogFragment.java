/*
 * Shows a centered confirmation dialog for sharing a live trip. Its logo and texts come from a
 * serialized ShareCardInfoResponse passed in the fragment arguments under DATA_INFO. The confirm
 * button hands off to a LiveShareDialogPresenter created in the constructor, which sends the share
 * request and dismisses this dialog on success, while cancel only dismisses it with animation.
 * setISceneParameters must be called before confirm is tapped, because the presenter sends nothing
 * without a scene callback. onDestroy clears the presenter's link back to this fragment and drops
 * the presenter.
 */
package com.didi.sdk.safetyguard.ui.v2.psg.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.didi.sdk.safetyguard.R;
import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.net.passenger.respone.ShareCardInfoResponse;
import com.didi.sdk.safetyguard.ui.view.AbstractCenterDialogFragment;

public class LiveShareDialogFragment extends AbstractCenterDialogFragment{

    /**
     * Argument key under which callers put the ShareCardInfoResponse that refreshView reads back;
     * the stored value must be Serializable.
     */
    public static final String DATA_INFO = "data_info";
    private ImageView mIvLogo;
    private TextView mTvTitle;
    private TextView mTvIntroduceTitle;
    private TextView mTvIntroduceContent;
    private TextView mTvCancel;
    private TextView mTvSure;
    private LiveShareDialogPresenter mPresenter;
    private ISceneParameters mParameterCallback;

    public LiveShareDialogFragment(){
        super();
        // Built eagerly so the click handlers set up in initView can use it; the presenter holds
        // this fragment only through a weak reference.
        mPresenter = new LiveShareDialogPresenter(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.nz_live_share_dialog;
    }

    @Override
    protected void initView(View rootView) {
        mIvLogo = (ImageView) rootView.findViewById(R.id.iv_logo);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvIntroduceTitle = (TextView) rootView.findViewById(R.id.tv_introduce_title);
        mTvIntroduceContent = (TextView) rootView.findViewById(R.id.tv_introduce_content);
        mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mTvSure = (TextView) rootView.findViewById(R.id.tv_sure);
        // Confirm delegates entirely to the presenter, so the dialog stays open until a successful
        // response dismisses it.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestShare();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
        // Runs only after every view is looked up, because refreshView writes into all of them.
        refreshView();
    }

    /**
     * Overrides only the texts the response supplies as non-empty; a missing bundle, a missing
     * response or an empty field leaves the layout's default. The icon loads through Glide with
     * the shield drawable shown while loading and on error, and an empty icon URL keeps whatever
     * the layout set.
     */
    private void refreshView() {
        Bundle arguments = getArguments();
        if(arguments!=null) {
            ShareCardInfoResponse infoResponse=(ShareCardInfoResponse) arguments.getSerializable(DATA_INFO);
            if(infoResponse!=null) {
                if(!TextUtils.isEmpty(infoResponse.icon)) {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(mActivity).load(infoResponse.icon)
                            .placeholder(R.drawable.nz_live_share_dialog_shield)).error(R.drawable.nz_live_share_dialog_shield))
                            .into(mIvLogo);
                }
                if (!TextUtils.isEmpty(infoResponse.title)){
                    mTvTitle.setText(infoResponse.title);
                }
                if (!TextUtils.isEmpty(infoResponse.introduceTitle)){
                    mTvIntroduceTitle.setText(infoResponse.introduceTitle);
                }
                if (!TextUtils.isEmpty(infoResponse.introduceContent)){
                    mTvIntroduceContent.setText(infoResponse.introduceContent);
                }
                if (!TextUtils.isEmpty(infoResponse.buttonText)){
                    mTvSure.setText(infoResponse.buttonText);
                }
                if (!TextUtils.isEmpty(infoResponse.closeButtonText)){
                    mTvCancel.setText(infoResponse.closeButtonText);
                }
            }
        }
    }

    /**
     * Stores the scene callback and passes it to the presenter; without this call, tapping confirm
     * sends no request.
     */
    public void setISceneParameters(ISceneParameters callback) {
        mParameterCallback = callback;
        mPresenter.setISceneParameters(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's weak link means a network callback that arrives later finds no
        // host and returns without touching this fragment.
        mPresenter.destroy();
        mPresenter = null;
    }
}
