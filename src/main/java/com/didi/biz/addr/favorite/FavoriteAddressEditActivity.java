/*
 * Edits or deletes an existing favorite address passed in under the "input_address" extra.
 * onCreate sets the layout, binds the views and title bar actions, and fills the screen from the
 * intent, closing with a toast when no address was given. A new address comes from the search
 * screen through onActivityResult (request 100), and a new category through a Handler message
 * (what 101) handed to TagPickerPopup; both are kept apart from the original until save. Save
 * sends a Modify operation and delete sends a Cancel operation to FavoriteAddressManager, with
 * this activity as the listener.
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

public class FavoriteAddressEditActivity extends BaseActivity implements AddressSaveListener {
    /**
     * 启动编辑收藏地址页面。
     */
    public static void start(Activity activity, Address address, int requestCode) {
        // Does nothing when activity is null. The address travels as a Parcelable extra, which
        // fillFromIntent reads back.
        if (activity != null) {
            Intent intent = new Intent(activity, FavoriteAddressEditActivity.class);
            intent.putExtra("input_address", address);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private TextView addressLine1;
    private TextView addressLine2;
    private TextView tagContent;

    private FavoriteAddressManager favoriteManager = new FavoriteAddressManager();
    /**
     * editedAddress stays null until a search result arrives, and selectedTag until a category is
     * picked. Save uses these nulls to tell what changed.
     */
    private Address editedAddress;
    private Address.AddressTag selectedTag;
    private Address originalAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_fav_edit);
        // bindViews must run first, because fillFromIntent writes into the views it finds.
        bindViews();
        fillFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        favoriteManager.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is also accepted here, reading the category from an int extra "tag" that
        // defaults to 0.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 100: { //地址搜索结果
                    Address result = data.getParcelableExtra("result");
                    if (result != null) {
                        this.editedAddress = result;
                        addressLine1.setText(editedAddress.getDisplayname());
                        addressLine2.setText(editedAddress.getAddress());
                    }
                }
                break;
                case 101: { //Tag Picker Result
                    int intValue = data.getIntExtra("tag", 0);
                    selectedTag = Address.AddressTag.from(intValue);
                    tagContent.setText(selectedTag.getName());
                }
                break;
            }
        }
    }

    /**
     * 从上一个页面获取地址，然后暂时显示。
     */
    private void fillFromIntent() {
        Intent intent = getIntent();
        // The error flag starts true and is cleared only when an address is found. A missing
        // intent or a missing extra both show a toast and close the screen.
        boolean error = true;
        if (intent != null) {
            Address address = intent.getParcelableExtra("input_address");
            if (address != null) {
                this.originalAddress = address;
                addressLine1.setText(address.getDisplayname());
                addressLine2.setText(address.getAddress());
                tagContent.setText(Address.AddressTag.from(address.getTag()).getName());
                error = false;
            }
        }

        if (error) {
            ToastHelper.showShortInfoRes(R.string.fav_add_address_edit_error);
            finish();
        }
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stores the picked category, read from the message data under "tag" with a default of
            // 0, and shows its name straight away.
            if (msg.what == 101) {
                int intValue = msg.getData().getInt("tag", 0);
                selectedTag = Address.AddressTag.from(intValue);
                tagContent.setText(selectedTag.getName());
            }
            return false;
        }
    });

    /**
     * 设置View
     */
    private void bindViews() {
        addressLine1 = (TextView) findViewById(R.id.address_fav_add_input_address_content1);
        addressLine2 = (TextView) findViewById(R.id.address_fav_add_input_address_content2);
        tagContent = (TextView) findViewById(R.id.address_fav_add_input_address_tag_content);

        //设置标题栏。
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);

        titleBar.setTitle(getString(R.string.fav_address_edit));

        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleBar.setRightTextWithColor(getString(R.string.fav_add_save), R.drawable.biz_title_bar_clickable_text_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when neither the address nor the category changed.
                if (editedAddress == null && selectedTag == null) {
                    return;
                }
                int type = AddressTagOp.Modify.mId;
                // Starts from the original address and uses the searched one if there is one. The
                // tag is set to the picked category, or else to the original's, and the original's
                // id is always copied onto whichever object is sent. For example, if only a
                // category was picked, the original object itself is changed and sent.
                Address address = originalAddress;
                if(editedAddress!=null){
                    address = editedAddress;
                }
                if(selectedTag!=null){
                    address.setTag(selectedTag.mId);
                }else{
                    address.setTag(originalAddress.getTag());
                }
                address.setAddrId(originalAddress.getAddrId());
                favoriteManager.updateFavorite(type,address,FavoriteAddressEditActivity.this);
            }
        });

        findViewById(R.id.address_fav_add_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting sends the original address unchanged, with the Cancel operation.
                int type = AddressTagOp.Cancel.mId;
                Address address = originalAddress;
                favoriteManager.updateFavorite(type,address,FavoriteAddressEditActivity.this);
            }
        });

        findViewById(R.id.address_fav_add_input_address_trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchConfig config = new SearchConfig();
                config.mAddressType = SearchConfig.AddressType.NoTag;
                SearchAddressActivity.start(FavoriteAddressEditActivity.this, config, 100);
            }
        });

        findViewById(R.id.address_fav_add_input_tag_trigger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message's what of 101 is the code mHandler's callback checks for.
                Message message = mHandler.obtainMessage();
                message.what = 101;
                TagPickerPopup picker = new TagPickerPopup(FavoriteAddressEditActivity.this, v, message);
                picker.show();
            }
        });
    }

    @Override
    public void requestReverseGeo() {

    }

    @Override
    public void onSaveSuccess() {
        // Reports RESULT_OK to the caller unconditionally, then closes the screen.
        ToastHelper.showSuccessRes(R.string.addr_tag_save_sucess);
        setResult(RESULT_OK);
        finish();
    }
}
