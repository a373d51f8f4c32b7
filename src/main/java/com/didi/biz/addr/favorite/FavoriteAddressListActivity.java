/*
 * Shows the user's favourite addresses in a swipe list. Tapping a row opens the edit screen, and
 * swiping or long-pressing a row reveals a delete button; a separate button opens the add screen.
 * Loading goes through FavoriteAddressPresenter: the activity attaches itself as the view, and the
 * callbacks switch among four exclusive states (loading, error, empty, list). The addresses field
 * is the one list that the adapter, delete and edit all index into, so each change to it is
 * followed by a new adapter. Add and edit screens are started for a result, and a successful
 * return reloads the list.
 */
package com.didi.biz.addr.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.didi.biz.addr.AddressComparator;
import com.didi.biz.addr.AddressTagOp;
import com.didi.biz.addr.search.AddressSaveListener;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenu;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuCreator;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuItem;
import com.didi.biz.ui.widget.xswipemenu.SwipeMenuListView;
import com.didi.es.comm.helper.ToastHelper;
import com.didi.es.comm.ui.TitleBar;
import com.didi.es.main.BaseActivity;
import com.didi.es.model.Address;
import com.didi.es.presenter.FavoriteAddressPresenter;
import com.didi.es.psngr.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteAddressListActivity extends BaseActivity
        implements AddressListView,AddressSaveListener {

    /**
     * A null activity is ignored, and the screen is started with no extras.
     */
    public static void start(Activity activity){
        if (activity != null) {
            Intent intent = new Intent(activity,FavoriteAddressListActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Created with the activity and attached on each load; onDestroy detaches it.
     */
    private FavoriteAddressPresenter presenter= new FavoriteAddressPresenter();

    /**
     * 加载状态显示控件
     */
    private View loadingView;
    /**
     * 错误状态显示控件
     */
    private View searchErrorView;
    /**
     * 空的状态显示控件
     */
    private View emptyResultView;

    /**
     * Backs the current adapter: it is replaced on each load and shrunk in place on delete, so row
     * positions and indexes into it must stay in step.
     */
    private List<Address> addresses = new ArrayList<>();
    /**
     * 列表控件
     */
    private SwipeMenuListView swipeMenuList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_fav_list_main);
        initViews();
        // Runs after initViews so that swipeMenuList and the state views exist before any load
        // callback touches them.
        loadAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 comes from openAddActivity and 1001 from editAddress; cancelled results and other
        // request codes leave the list as it is.
        if(Activity.RESULT_OK == resultCode &&(1000 == requestCode
                || 1001 == requestCode)){
            loadAddresses();
        }
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.favorite_addr_common);
        titleBar.setBackDrawableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /* 加载 */
        loadingView = findViewById(R.id.loading_view);
        /* 搜索出错 */
        searchErrorView = findViewById(R.id.address_search_error_view);
        /* 空结果 */
        emptyResultView = findViewById(R.id.address_search_empty_result);

        findViewById(R.id.address_fav_add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddActivity();
            }
        });
        /* 列表*/
        swipeMenuList = (SwipeMenuListView)findViewById(R.id.address_fav_list_content_swipe_list);
        // Pull-to-load and pull-to-refresh are off, so the list changes only through loadAddresses
        // or a local delete.
        swipeMenuList.setPullLoadEnable(false);
        swipeMenuList.setPullRefreshEnable(false);

        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // This is the only menu item, so it arrives as index 0 in the menu click listener
                // below.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.slidemenu_delete_bg);
                // At density 3.0, 91 dp becomes 273 px.
                deleteItem.setWidth(dpToPx(91));
                deleteItem.setTitle(R.string.passenger_list_item_btn_delete_text);
                deleteItem.setTitleSize(15);
                // Opaque white in ARGB.
                deleteItem.setTitleColor(0xffffffff);
                menu.addMenuItem(deleteItem);
            }
        };
        swipeMenuList.setMenuCreator(menuCreator);
        swipeMenuList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int pos, SwipeMenu menu, int index) {
                // Index 0 is the delete item created above; any other index does nothing.
                switch (index) {
                    case 0:
                        deleteAddress(pos);
                        break;
                    default:
                        break;
                }
            }
        });
        swipeMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw list position is passed on, and editAddress shifts it to a data index.
                editAddress(position);
            }
        });
        swipeMenuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                swipeMenuList.openMenu(position);
                // Returning true consumes the long press, so it only opens the swipe menu.
                return true;
            }
        });

    }

    /**
     * Scales by the screen density, then truncates to an int.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void showView(View view){
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view){
        if(view != null){
            // INVISIBLE rather than GONE, so hidden views keep their layout space.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示加载中
     */
    private void showLoadingState() {
        // Each state method shows exactly one of the four views and hides the other three.
        showView(loadingView);
        hideView(emptyResultView);
        hideView(searchErrorView);
        hideView(swipeMenuList);
    }
    /**
     * 显示空
     */
    private void showEmptyState() {
        hideView(loadingView);
        showView(emptyResultView);
        hideView(searchErrorView);
        hideView(swipeMenuList);
    }
    /**
     * 显示错误
     */
    private void showErrorState() {
        hideView(loadingView);
        hideView(emptyResultView);
        showView(searchErrorView);
        hideView(swipeMenuList);
    }
    /**
     * 显示列表
     */
    private void showListState() {
        hideView(loadingView);
        hideView(emptyResultView);
        hideView(searchErrorView);
        showView(swipeMenuList);
    }

    private void loadAddresses(){
        // Loading is requested only by attaching this view to the presenter; the results are
        // expected through the onLoading, onError, onEmpty and onAddressesLoaded callbacks.
        presenter.attach(this);
    }
    @Override
    public void onLoading() {
        showLoadingState();
    }
    @Override
    public void onError() {
        showErrorState();
    }
    @Override
    public void onAddressesLoaded(List<Address> addrList) {
        addresses = addrList;
        // addresses and addrList name the same list, so this in-place sort also orders what the
        // adapter shows, and row positions match the field.
        Collections.sort(addresses, new AddressComparator());
        swipeMenuList.setAdapter(new AddressAdapter(this,addrList));
        showListState();
    }
    @Override
    public void onEmpty() {
        showEmptyState();
    }


    public void openAddActivity(){
        FavoriteAddressAddActivity.start(this, 1000);
    }
    public void deleteAddress(int index){
        // Accepts 0 to size-1, and the swipe-menu position is used unshifted.
        if(addresses != null && index >= 0 && index < addresses.size()) {
            Address address = addresses.get(index);
            // The row is removed and the adapter rebuilt before the presenter call, so the list
            // updates at once.
            addresses.remove(index);
            swipeMenuList.setAdapter(new AddressAdapter(this,addresses));
            // The delete is sent as the Cancel tag operation on this address, with this activity
            // as the listener.
            int op = AddressTagOp.Cancel.mId;
            presenter.deleteAddress(op,address,this);
        }
    }
    public void editAddress(int index){
        // Accepts 1 to size. For example, with three addresses, position 3 edits addresses[2] and
        // position 0 is ignored.
        if(addresses != null && index > 0 && index<= addresses.size()) {
            int position = index - 1;//列表位置从1起，对应数据下标从0起
            FavoriteAddressEditActivity.start(this, addresses.get(position), 1001);
        }
    }

    @Override
    public void onDeleteStart() {
    }
    @Override
    public void onDeleteSuccess() {
        ToastHelper.showSuccessRes(R.string.favorite_addr_del_suc);
        // The row was already removed in deleteAddress, so deleting the last address leaves an
        // empty list that switches to the empty state only when this success arrives.
        if(addresses!= null && addresses.isEmpty()){
            showEmptyState();
        }
    }
}
