/*
 * Lets the user pick an address and a category for a new favorite address, then saves it. The
 * screen is driven by two ViewState objects. It starts in the empty state, and the first address
 * chosen switches it to the filled state. Each state calls setContentView with its own layout and
 * wires the triggers and title bar again. Addresses come back from the search screen through
 * onActivityResult (request 100), and categories through a Handler message (what 101) handed to
 * TagPickerPopup; both are forwarded to the current state. Save sends an Add operation to
 * FavoriteAddressManager, with this activity as the listener whose onSaveSuccess closes the
 * screen.
 */
package com.didi.biz.addr.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.didi.biz.addr.AddressTagOp;
import com.didi.biz.addr.search.AddressSaveListener;
import com.didi.biz.addr.search.SearchAddressActivity;
import com.didi.biz.addr.search.SearchConfig;
import com.didi.es.address.FavoriteAddressManager;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.Address;
import com.didi.es.psngr.R;

/**
 * 收藏地址的添加界面
 */
public class FavoriteAddressAddActivity extends BaseActivity implements AddressSaveListener{

    /**
     * 启动添加收藏地址页面。
     */
    public static void start(Activity activity, int requestCode) {
        // Does nothing when activity is null. The caller receives RESULT_OK only when both an
        // address and a category were set at save time.
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, FavoriteAddressAddActivity.class), requestCode);
        }
    }

    /**
     * Stays null until onCreate switches to the empty state. The callbacks below call mState
     * without a null check, so they rely on that switch having happened.
     */
    private ViewState mState = null; //当前View的状态。
    private ViewState mEmptyState = new EmptyViewState();  //空状态的实例。
    private ViewState mFilledState = new FilledViewState(); //输入完毕的状态实例。

    /**
     * Released in onDestroy.
     */
    private FavoriteAddressManager mFavoriteManager = new FavoriteAddressManager(); // 保存收藏地址的辅助工具
    private Address mSelectedAddress; //选择的地址，未选择则为null。
    private Address.AddressTag mSelectedTag; //选择的分类，未选择则为null。

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 刚启动一个Activity的时候，总是进入输入地址状态。
        switchState(mEmptyState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFavoriteManager.destroy();
    }

    /**
     * 切换到指定的状态
     *
     * @param state 需要切换到的状态。
     */
    private void switchState(ViewState state) {
        // Null and the current state are ignored, so enter never runs twice in a row for the same
        // state. The old state exits before the new one enters, and mState is updated last.
        if (state != null && state != mState) {
            if (mState != null) {
                mState.exit();
            }
            state.enter();
            mState = state;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 matches the code passed in openAddressSearch. The address is stored here and
        // then given to the current state; in the empty state, that triggers the switch to the
        // filled layout.
        if (resultCode == RESULT_OK && data != null) { //数据正常
            switch (requestCode){
                case 100: //搜索地址
                    Address address = data.getParcelableExtra("result");
                    if (address != null) {
                        mSelectedAddress = address;
                        mState.onAddressSelected(address);
                    }
                    break;
            }
        }

    }

    /**
     * 打开搜索页面，用于输入地址信息。
     */
    private void openAddressSearch() {
        SearchConfig config = new SearchConfig();
        config.mAddressType = SearchConfig.AddressType.NoTag;
        SearchAddressActivity.start(FavoriteAddressAddActivity.this, config, 100);
    }

    /**
     * 打开地址分类选择列表
     *
     * @param anchor 显示tag选择框的锚点view。
     */
    private void openTagPicker(final View anchor) {
        // The message comes from mHandler with what set to 101, the code handleMessage checks for,
        // so the picker's choice is routed back to the current state.
        final Message message = mHandler.obtainMessage();
        message.what = 101;
        final TagPickerPopup picker = new TagPickerPopup(FavoriteAddressAddActivity.this, anchor, message);
        picker.show();
    }

    /**
     * 标题栏初始化。
     * @param titleBar 标题栏。
     */
    protected void setupTitleBar(TitleBar titleBar){
        // Called from each state's enter, because setContentView replaces the title bar view and
        // its listeners.
        titleBar.setTitle(getResources().getString(R.string.fav_add_address));

        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.setRightTextWithColor(getString(R.string.fav_add_save), R.drawable.biz_title_bar_clickable_text_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断合法性。
                if (mSelectedAddress == null) { //地址未选择。
                    ToastHelper.showShortInfoRes(R.string.fav_address_empty);
                } else if (mSelectedTag == null) { //地址分类未选择。
                    ToastHelper.showShortInfoRes(R.string.fav_address_tag_empty);
                } else { //选择正常。
                    int type = AddressTagOp.Add.mId;
                    // The category id is copied into the address object before it is sent with the
                    // Add operation.
                    mSelectedAddress.setTag(mSelectedTag.mId);
                    mFavoriteManager.updateFavorite(type, mSelectedAddress,FavoriteAddressAddActivity.this);
                }
            }
        });
    }

    @Override
    public void requestReverseGeo() {

    }

    @Override
    public void onSaveSuccess() {
        // The result is RESULT_OK only when both selections exist; otherwise it is
        // RESULT_CANCELED. In both cases the screen then finishes.
        ToastHelper.showShortInfoRes(R.string.addr_tag_save_sucess);
        if(mSelectedAddress!=null&&mSelectedTag!=null){
            setResult(RESULT_OK);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
    }


    /**
     * 状态接口。
     */
    interface ViewState {
        /**
         * Each state rebuilds the screen in enter and receives the two kinds of selection through
         * the callbacks below.
         */
        void enter();

        void exit();

        void onTagSelected(Address.AddressTag tag);

        void onAddressSelected(Address address);
    }

    /**
     * 输入前的空状态。
     */
    class EmptyViewState implements ViewState {

        private View addressTrigger;
        private View tagTrigger;
        private TextView tagContent;
        private TextView tagHint;

        @Override
        public void enter() {
            // Replaces the whole content view and looks up this layout's views. Views found by
            // another state are no longer shown after this call.
            setContentView(R.layout.address_fav_add_empty);

            addressTrigger = findViewById(R.id.address_fav_add_input_address_trigger);

            tagTrigger = findViewById(R.id.address_fav_add_input_tag_trigger);

            tagContent = (TextView) findViewById(R.id.address_fav_add_input_address_tag_content);

            tagHint = (TextView) findViewById(R.id.address_fav_add_input_address_tag_hint);

            addressTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //打开地址搜索框。
                    openAddressSearch();
                }
            });

            tagTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTagPicker(v);
                }
            });

            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);

            setupTitleBar(titleBar);
        }

        @Override
        public void exit() {
            //什么都不用做。
        }

        @Override
        public void onTagSelected(Address.AddressTag tag) {
            // Stores the category and shows its name in place of the hint. The screen stays in the
            // empty state until an address is chosen.
            mSelectedTag = tag;
            tagContent.setText(tag.getName());
            tagContent.setVisibility(View.VISIBLE);
            tagHint.setVisibility(View.GONE);
        }

        @Override
        public void onAddressSelected(Address address) {
            // Switches to the filled layout and passes on the same address so the new state fills
            // its address lines. This works only because switchState has already set mState to
            // mFilledState.
            mSelectedAddress = address;
            switchState(mFilledState);
            mState.onAddressSelected(address);
        }
    }

    /**
     * 已经填写完的状态。
     */
    class FilledViewState implements ViewState {

        private View addressTrigger;
        private View tagTrigger;
        private TextView tagContent;
        private TextView tagHint;
        private TextView addressLine1;
        private TextView addressLine2;

        @Override
        public void enter() {
            // Rebuilds the screen from the filled layout. Any category picked in the empty state
            // is copied into the new views through onTagSelected, which skips a null category.
            setContentView(R.layout.address_fav_add_filled);

            addressTrigger = findViewById(R.id.address_fav_add_input_address_trigger);

            tagTrigger = findViewById(R.id.address_fav_add_input_tag_trigger);

            tagContent = (TextView) findViewById(R.id.address_fav_add_input_address_tag_content);

            tagHint = (TextView) findViewById(R.id.address_fav_add_input_address_tag_hint);

            addressLine1 = (TextView) findViewById(R.id.address_fav_add_input_address_content1);

            addressLine2 = (TextView) findViewById(R.id.address_fav_add_input_address_content2);

            addressTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressSearch();
                }
            });

            tagTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTagPicker(v);
                }
            });

            TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);

            setupTitleBar(titleBar);

            onTagSelected(mSelectedTag);
        }

        @Override
        public void exit() {

        }

        @Override
        public void onTagSelected(Address.AddressTag tag) {
            // A null category leaves the hint visible and the stored selection unchanged.
            if (tag != null) {
                mSelectedTag = tag;
                tagContent.setText(tag.getName());
                tagContent.setVisibility(View.VISIBLE);
                tagHint.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAddressSelected(Address address) {
            // A null address leaves both address lines unchanged.
            if (address != null) {
                mSelectedAddress = address;
                addressLine1.setText(address.getDisplayname());
                addressLine2.setText(address.getAddress());
            }
        }
    }

    /**
     * Reads the picked category from the message data under "tag", defaulting to 0, and forwards
     * it to the current state. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 101) {
                int intValue = msg.getData().getInt("tag", 0);
                mState.onTagSelected(Address.AddressTag.from(intValue));
            }
            return false;
        }
    });
}
