/*
 * Runs the saved-places page: it lists the user's saved POIs, lets the user pick one, and lets the
 * user delete or re-set entries. onCreate reads the AddressParam extra and finishes at once if it
 * is missing. It then builds the views, creates the adapter and presenter over that same
 * AddressParam instance, and asks the presenter to load data. The presenter answers through the
 * CollectionView methods (onPoisLoaded, showNoResult, removeItemAndRefresh and so on), while
 * adapter and delete-bar callbacks feed user actions back to the presenter. Adding or re-setting
 * an address launches the search page after registering searchResultCallback under openAddressKey;
 * the result is routed back to the presenter, and onDestroy unregisters the callback.
 */
package com.didi.address.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.AddressSearchLauncher;
import com.didi.address.R;
import com.didi.address.collection.adapter.CollectionAdapter;
import com.didi.address.collection.view.CollectionView;
import com.didi.address.collection.presenter.CollectionPresenter;
import com.didi.address.collection.presenter.impl.CollectionPresenterImpl;
import com.didi.address.collection.widget.CollectionBottomDialog;
import com.didi.address.collection.widget.CollectionDeleteBar;
import com.didi.address.collection.widget.CollectionLoadingDialog;
import com.didi.address.collection.widget.CommonAddressItem;
import com.didi.address.collection.widget.HomeAndCompanyItem;
import com.didi.address.fastframe.BaseActivity;
import com.didi.address.search.result.SearchResultCallback;
import com.didi.address.search.result.SearchResultListener;
import com.didi.address.search.result.SearchResultRegistry;
import com.didi.address.search.widget.SearchAddressEmptyView;
import com.didi.address.search.widget.ToggleLayout;
import com.didi.address.util.AddressParamHelper;
import com.didi.address.util.AddressTracker;
import com.didi.address.util.ClickGuard;
import com.didi.address.util.FeatureToggles;
import com.didi.address.util.StatusBarUtil;
import com.didi.common.map.util.CollectionUtils;
import com.didi.map.lib.listener.MapLifecycleListener;
import com.didi.nav.driving.sdk.base.spi.NavServiceLocator;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.util.ParamConverter;
import com.sdk.poibase.data.storage.RecPoiDataManager;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.search.SearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 常去地址
 */
public class CollectionActivity extends BaseActivity implements CollectionView, MapLifecycleListener {
    public static final int REQUEST_CODE_ADD = 8888;

    /**
     * Extra key under which onItemClick and onItemEdit return the chosen RpcPoi with RESULT_OK
     * before finishing.
     */
    public static final String EXTRA_COLLECTION_SELECTED = "collection_selected";

    /**
     * These request codes go to startAddressSearch both as the launch request code and as
     * addressParam.requestCode. onSearchFinished switches on them: ADD_FAVOURITE adds a favourite,
     * the EDIT pair saves with a final flag of true, and the SET pair saves with false.
     */
    public static final int REQUEST_CODE_ADD_FAVOURITE = 3001;
    public static final int REQUEST_CODE_EDIT_HOME = 3002;
    public static final int REQUEST_CODE_EDIT_COMPANY = 3003;
    public static final int REQUEST_CODE_SET_HOME = 3004;
    public static final int REQUEST_CODE_SET_COMPANY = 3005;
    private static final String TAG = "CollectionActivity";
    
    /**
     * Bar shown only in editing mode; it shows the selected count and starts batch deletion.
     */
    private CollectionDeleteBar deleteBar;
    /**
     * At most one live sheet: every opener dismisses a showing one before making a new one, and
     * onDestroy dismisses it too.
     */
    private CollectionBottomDialog bottomDialog;
    /**
     * Row position waiting for a single delete. It is written before presenter.deleteAddress so
     * that removeItemAndRefresh, which removes at this index, drops the matching row; if it were
     * not set first, the previous row index (or 0) would be removed.
     */
    private int selectedIndex = 0;
    
    private CollectionPresenter presenter = null;
    private AddressParam addressParam = null;
    /**
     * Last list handed over by onPoisLoaded; it is scanned there for any POI that has a
     * displayname.
     */
    private List<RpcPoi> poiList = null;
    
    private RecyclerView recyclerView = null;
    private CollectionAdapter adapter = null;
    private SearchAddressEmptyView emptyView = null;
    private LinearLayout progressLayout = null;   
    
    private ToggleLayout toggleLayout = null;

    private TextView rightButton = null;

    private List<String> pendingLabels = new ArrayList<>();

    /**
     * 进入编辑态
     */
    private View.OnClickListener enterEditListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AddressTracker.phoneMouseEditClk(addressParam);
            setRightButton(getString(R.string.address_cancel), exitEditListener);
            setToggleVisibility(View.GONE);
            enterEditingMode();
        }
    };

    /**
     * 退出编辑态
     */
    private View.OnClickListener exitEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AddressTracker.phoneMouseEditCancelClk(addressParam);
            setRightButton(getString(R.string.address_edit), enterEditListener);
            setToggleVisibility(View.VISIBLE);
            exitEditingMode();
        }
    };

    /**
     * 地址搜索结果回调
     */
    private SearchResultListener searchResultCallback = new SearchResultListener() {
        @Override
        public void onSearchFinished(SearchResult result) {
            if (result == null || result.address == null || result.address.currentPoi == null) {
                return;
            }
            PoiLog.debug(TAG, "onSearchFinished SearchResult:" + result.toString());
            if (REQUEST_CODE_ADD_FAVOURITE == result.requestCode) {
                presenter.addFavorite(result.address.currentPoi);
            } else if (REQUEST_CODE_EDIT_HOME == result.requestCode
                    || REQUEST_CODE_EDIT_COMPANY == result.requestCode) {
                // Home codes map to address type 3 and company codes to 4. This is the same
                // mapping startAddressSearch uses to choose the input hint.
                int addressType = REQUEST_CODE_EDIT_HOME == result.requestCode ? 3 : 4;
                if (presenter != null) {
                    // The two save branches differ only in the final flag: true after an EDIT
                    // request, false after a SET request.
                    presenter.saveCommonAddress(result.address.currentPoi, addressType, null, true);
                }
            } else if (REQUEST_CODE_SET_HOME == result.requestCode
                    || REQUEST_CODE_SET_COMPANY == result.requestCode) {
                int addressType = REQUEST_CODE_SET_HOME == result.requestCode ? 3 : 4;
                if (presenter != null) {
                    presenter.saveCommonAddress(result.address.currentPoi, addressType, null, false);
                }
            }
        }

        @Override
        public void onSearchCancelled() {
        }

        @Override
        public void onPageClosed() {
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run first, because every later step dereferences addressParam; when the
        // "ExtraAddressParam" extra is absent, the page closes before any view exists.
        readIntentParam();
        if (addressParam == null) {
            // Calls super.finish, so the exit animation added by this class's finish override is
            // not applied on this path.
            super.finish();
            return;
        }

        RecPoiDataManager.getInstance().init(getApplicationContext());

        addressParam.isSearchResult = false;
        addressParam.resultCallback = new SearchResultCallback();
        addressParam.currentPageId = "favorites";
        addressParam.entrance = "homecompany_selection";
        // The key is computed once here and is later used unchanged for both register in
        // startAddressSearch and unregister in onDestroy.
        addressParam.openAddressKey = addressParam.getOpenAddressKey();

        // setContentView has to come before initBackButton and initViews, which look up views.
        // initViews creates the presenter that loadContentView then uses, so these calls must stay
        // in this order.
        setWhiteBackground();
        setContentView(R.layout.address_search_collection_page);
        StatusBarUtil.setWhiteStatusBar(this);
        setToolbarVisibility(View.GONE);
        initBackButton();
        initViews();
        loadContentView(bundle);
    }

    private void setWhiteBackground() {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Leaves addressParam null if there is no intent or no serializable "ExtraAddressParam" extra;
     * onCreate relies on that null check.
     */
    private void readIntentParam() {
        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        PoiLog.debug(TAG, "CollectionActivity--onCreate--mAddressParam == null ==" + (addressParam == null));
    }

    /**
     * Looks up the views, creates the adapter and presenter, wires the adapter and delete-bar
     * callbacks, and finally sets the right button according to the launch mode.
     */
    private void initViews() {
        emptyView = (SearchAddressEmptyView) findViewById(R.id.empty_view_error);
        progressLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        toggleLayout = (ToggleLayout) findViewById(R.id.toggle_layout);
        toggleLayout.setInfo(getResources().getString(R.string.save_common_addresses_to_the_cloud));

        recyclerView = (RecyclerView) findViewById(R.id.collection_list);
        recyclerView.setFocusableInTouchMode(false);
        adapter = new CollectionAdapter(this, addressParam);
        presenter = new CollectionPresenterImpl(this, this, addressParam);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Adapter callbacks turn row gestures into presenter calls, search launches or delete-bar
        // updates.
        adapter.setListener(new CollectionAdapter.AdapterListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter == null || adapter.getPoi(position) == null) {
                    PoiLog.debug(TAG, "mAdapter is null or getItem is null");
                    return;
                }

                // In editing mode a tap is a selection handled by the adapter, so it must not pick
                // and close the page.
                if (isEditingMode()) {
                    PoiLog.debug(TAG, "favourite is EditingModel");
                    return;
                }

                // Picking a row returns the POI to the caller, informs searchCallback with the
                // current addressType, records the click, and finishes the page.
                RpcPoi selectPoi = adapter.getPoi(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_COLLECTION_SELECTED, selectPoi);
                setResult(RESULT_OK, intent);
                if (addressParam != null) {
                    if (null != addressParam.searchCallback) {
                        addressParam.searchCallback
                                .onItemClick(getApplication(), selectPoi, addressParam.addressType);
                    }
                    AddressTracker.poiItemClick(addressParam, selectPoi);
                }
                finish();
            }

            @Override
            public void onPoiDeleteRequested(int position, RpcPoi poi, boolean fromSwipe) {
                // Record the index before requesting deletion, because removeItemAndRefresh later
                // removes at selectedIndex.
                selectedIndex = position;
                if (presenter != null && poi != null && poi.base_info != null) {
                    String buttonTitle = fromSwipe ? "" : "";
                    AddressTracker.tapDeleteButton(
                        addressParam,
                        poi.base_info.poi_id,
                        poi.base_info.displayname,
                        poi.base_info.address,
                        position,
                        buttonTitle
                    );
                    presenter.deleteAddress(poi.base_info.poi_id);
                }
            }

            @Override
            public void onOperationTriggered(int type, int addressType) {
                // The adapter's type value is used directly as the launch request code, so it
                // should be one of the REQUEST_CODE constants that onSearchFinished recognises.
                startAddressSearch(type, addressType);
            }

            @Override
            public void onItemEdit(View view, int position) {
                // Returns the POI the same way onItemClick does, but it has no editing-mode check
                // and does not record the item click.
                if (adapter == null || adapter.getPoi(position) == null) {
                    return;
                }
                
                RpcPoi selectPoi = adapter.getPoi(position);
                if (null != addressParam.searchCallback && null != selectPoi) {
                    addressParam.searchCallback
                            .onItemClick(getApplication(), selectPoi, addressParam.addressType);
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_COLLECTION_SELECTED, selectPoi);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDeleteFavorite(int addressType, int index) {
                if (presenter != null) {
                    presenter.deleteCommonAddress(addressType, index);
                }
            }

            @Override
            public void onSelectionCleared() {
                if (recyclerView == null) {
                    return;
                }
                // Only child views currently attached to the RecyclerView are reset. Rows recycled
                // off screen are not visited by this loop.
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child instanceof CommonAddressItem) {
                        CommonAddressItem item = (CommonAddressItem) child;
                        item.resetState();
                    }
                    if (child instanceof HomeAndCompanyItem) {
                        HomeAndCompanyItem item = (HomeAndCompanyItem) child;
                        item.resetState();
                    }
                }
            }

            @Override
            public void onPoiToggled(int position, RpcPoi poi) {
                if (poi != null && poi.base_info != null) {
                    AddressTracker.phoneMouseLvClk(
                        addressParam,
                        poi.base_info.poi_id,
                        poi.base_info.displayname,
                        poi.base_info.address,
                        position
                    );
                }
            }

            @Override
            public void onEditClick(int position, RpcPoi poi) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
                // Opens the sheet in mode 1; only its delete action reaches the presenter.
                bottomDialog = new CollectionBottomDialog();
                bottomDialog.show(CollectionActivity.this, 1);
                bottomDialog.setListener(new CollectionBottomDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDelete() {
                        // Uses the position captured when the sheet was opened, so
                        // removeItemAndRefresh removes that row after the delete succeeds.
                        selectedIndex = position;
                        if (presenter != null && poi != null && poi.base_info != null) {
                            presenter.deleteAddress(poi.base_info.poi_id);
                        }
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onEdit() {
                    }
                });
            }

            @Override
            public void onMoreClick(View view, int position) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
                
                RpcPoi poi = adapter.getPoi(position);
                if (poi == null) {
                    return;
                }
                
                bottomDialog = new CollectionBottomDialog();
                // Opens the sheet in mode 0 for the POI at the tapped position.
                bottomDialog.show(CollectionActivity.this, 0);
                
                bottomDialog.setListener(new CollectionBottomDialog.ActionListener() {
                    @Override
                    public void onCancel() {
                        // 取消操作，直接关闭弹窗
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDelete() {
                        // ClickGuard drops rapid repeat taps, so a double tap does not send two
                        // delete requests.
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        if (poi.base_info == null || getPresenter() == null) {
                            return;
                        }
                        // Defaults to type 4 and index 2. A srctag of "home" switches the index to
                        // 1, and the earlier srctag check switches the type to 3; both values go
                        // to deleteCommonAddress.
                        int type = 4;
                        int index = 2;
                        if ("".equals(poi.base_info.srctag)) {
                            type = 3;
                        }
                        if ("home".equals(poi.base_info.srctag)) {
                            index = 1;
                        }
                        if (presenter != null) {
                            presenter.deleteCommonAddress(type, index);
                        }
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }

                    @Override
                    public void onEdit() {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        if (poi.base_info == null) {
                            return;
                        }
                        // The request code is chosen from srctag, but the address type comes from
                        // the row position: position 1 gives type 3, any other position gives 4.
                        // For example, position 1 with a non-matching srctag launches
                        // REQUEST_CODE_SET_COMPANY with the home hint.
                        int collectionType = REQUEST_CODE_SET_COMPANY;
                        int addressType = 4;
                        if ("".equals(poi.base_info.srctag)) {
                            collectionType = REQUEST_CODE_SET_HOME;
                        }
                        if (position == 1) {
                            addressType = 3;
                        }
                        startAddressSearch(collectionType, addressType);
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onItemSelectedAt(int position, RpcPoi poi) {
                if (deleteBar != null) {
                    // The count is always refreshed; delete is enabled here only once
                    // isAllSelected reports true, and either deselect callback turns it off again.
                    deleteBar.updateCount(adapter.getSelectedCount());
                    if (adapter.isAllSelected()) {
                        deleteBar.setDeleteEnabled(true);
                    }
                }
            }

            @Override
            public void onItemDeselectedAt(int position, RpcPoi poi) {
                if (deleteBar != null) {
                    deleteBar.setDeleteEnabled(false);
                    deleteBar.updateCount(adapter.getSelectedCount());
                }
            }

            @Override
            public void onItemSelected(View view, int position) {
                if (deleteBar != null) {
                    deleteBar.updateCount(adapter.getSelectedCount());
                    if (adapter.isAllSelected()) {
                        deleteBar.setDeleteEnabled(true);
                    }
                }
            }

            @Override
            public void onItemDeselected(View view, int position) {
                if (deleteBar != null) {
                    deleteBar.updateCount(adapter.getSelectedCount());
                    deleteBar.setDeleteEnabled(false);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Delete bar actions work on the adapter's batch selection.
        deleteBar = (com.didi.address.collection.widget.CollectionDeleteBar) findViewById(R.id.cdb_collect_delete_bar);
        deleteBar.setDeleteBarListener(new com.didi.address.collection.widget.CollectionDeleteBar.DeleteBarListener() {
            @Override
            public void onSelectAll() {
                adapter.selectAll();
                // The count is read back from the adapter after selectAll rather than computed
                // here.
                deleteBar.updateCount(adapter.getSelectedCount());
            }

            @Override
            public void onClearSelection() {
                adapter.clearSelection();
                deleteBar.updateCount(0);
            }

            @Override
            public void onDeleteClick() {
                // Deletion asks for confirmation first. On confirm, the selection is read before
                // exitEditingMode runs, and the page then returns to the normal right button and
                // toggle.
                final CollectionLoadingDialog loadingDialog = new CollectionLoadingDialog(
                        CollectionActivity.this);
                loadingDialog
                        .setConfirmCallback(
                                new CollectionLoadingDialog.ConfirmCallback() {
                                    @Override
                                    public void onCancel() {
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm() {
                                        List<RpcPoi> selectedPois = adapter.getSelectedPois();
                                        presenter.deletePois(selectedPois);
                                        loadingDialog.dismiss();
                                        exitEditingMode();
                                        setRightButton(getString(R.string.address_edit), enterEditListener);
                                        setToggleVisibility(View.VISIBLE);
                                    }
                                });
                loadingDialog.show();
            }
        });

        // 如果是编辑状态,则进入编辑状态,否则仅显示编辑按钮
        if (isEditingMode() && addressParam.isEditingFavourite) {
            setRightButton(getString(R.string.address_cancel), exitEditListener);
            setToggleVisibility(View.GONE);
            enterEditingMode();
        } else {
            setRightButton(getString(R.string.address_edit), enterEditListener);
            setToggleVisibility(View.VISIBLE);
        }
    
    }

    private void initBackButton() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTracker.phoneMouseReturnClk(addressParam);
                finish();
            }
        });
        rightButton = (TextView) findViewById(R.id.right_btn_collection);
        // Stays disabled until the presenter calls setRightButtonEnabled.
        rightButton.setEnabled(false);
    }

    @Override
    public void loadContentView(Bundle bundle) {
        // Starts the load; results come back through the CollectionView methods of this activity.
        presenter.loadData();
    }
    
    @Override
    public void finish() {
        super.finish();
        // No enter animation (0) and a bottom slide-out for the page being closed.
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    /**
     * 进入编辑状态
     */
    @Override
    public void enterEditingMode() {
        if (adapter == null) {
            return;
        }
        // Assumes initViews has already assigned deleteBar, because only the adapter is
        // null-checked.
        deleteBar.show();
        adapter.startBatchDelete();
    }

    /**
     * 退出编辑状态
     */
    @Override
    public void exitEditingMode() {
        if (adapter == null) {
            return;
        }
        deleteBar.hide();
        adapter.exitBatchDelete();
    }

    /**
     * 移除当前点的数据并刷新列表
     */
    @Override
    public void removeItemAndRefresh() {
        if (adapter.getPois() == null) {
            showNoResult();
            return;
        }

        // Removes at the index stored by the last single-delete request. For example, with 3 rows
        // and selectedIndex 2, the last row goes and 2 remain; removing the only row leads to
        // showNoResult.
        adapter.getPois().remove(selectedIndex);
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(adapter.getPois())) {
            showNoResult();
            return;
        }

        if (adapter.getPois().size() == 1) {
            showContentView();
        }
    }

    /**
     * 移除所有选中的数据并刷新列表
     */
    @Override
    public void removeSelectedItems() {
        if (adapter.getPois() == null) {
            showNoResult();
            return;
        }

        List<RpcPoi> selectedPois = adapter.getSelectedPois();
        // Removing through the iterator avoids a ConcurrentModificationException. Rows with no
        // base_info or an empty poi_id are kept even if they were selected, and matching uses the
        // list's equals-based contains.
        Iterator<RpcPoi> iterator = adapter.getPois().iterator();
        while (iterator.hasNext()) {
            RpcPoi item = iterator.next();
            if (item == null || item.base_info == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.base_info.poi_id)) {
                continue;
            }
            if (selectedPois.contains(item)) {
                iterator.remove();
            }
        }

        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(adapter.getPois())) {
            showNoResult();
            return;
        }

        if (adapter.getPois().size() == 1) {
            showContentView();
        }
    }

    /**
     * 刷新列表
     * 
     * @param position item位置
     */
    @Override
    public void onItemsChanged(int position) {
        if (adapter == null) {
            return;
        }
        // The position argument is not used; the whole list is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * @return Presenter实例
     */
    public CollectionPresenter getPresenter() {
        return presenter;
    }

    /**
     * 数据加载完成回调
     *
     * @param pois 加载的POI列表
     */
    @Override
    public void onPoisLoaded(List<RpcPoi> pois) {
        // Stored before the adapter check, so poiList is kept even when the adapter is missing.
        poiList = pois;
        if (adapter == null) {
            return;
        }
        adapter.setPoiList(pois);
        // If the page opened in editing mode but no loaded POI has a displayname, there is nothing
        // to edit, so the page falls back to the normal edit button and toggle.
        if (isEditingMode() && addressParam.isEditingFavourite) {
            boolean emptyFavourite = true;
            for (RpcPoi poi : poiList) {
                if (poi != null && poi.base_info != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                    emptyFavourite = false;
                    break;
                }
            }
            if (emptyFavourite) {
                setRightButton(getString(R.string.address_edit), enterEditListener);
                setToggleVisibility(View.VISIBLE);
                exitEditingMode();
            }
        }

        try {
            // When selectTime is positive, a toast text is looked up in the feature-toggle JSON
            // under selectTime as a string key; then the time is consumed and reset to 0 so it
            // fires once. getString throws when the key is absent, and the catch then skips both
            // the consume and the reset.
            if (addressParam.selectTime > 0) {
                String todaySearchRemind = FeatureToggles.INSTANCE.getGrayMapLawToast();
                if (!TextUtils.isEmpty(todaySearchRemind)) {
                    JSONObject jsonObject = new JSONObject(todaySearchRemind);
                    String info = jsonObject.getString(String.valueOf(addressParam.selectTime));
                    if (!TextUtils.isEmpty(info)) {
                        NavServiceLocator.getToastService().showToast(info);
                    }
                }
                CollectionManager.store.get().consume(addressParam.selectTime);
                addressParam.selectTime = 0;
            }
        } catch (Exception e) {
            PoiLog.error(TAG, "Exception:" + e.toString());
        }
    }

    /**
     * 显示加载层
     */
    @Override
    public void showLoading() {
        // The loading, empty and content states each show exactly one of the three views and hide
        // the other two.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无结果
     */
    @Override
    public void showNoResult() {
        // Empty text hides the right button, since setRightButton treats empty text as "no
        // button".
        setRightButton("", enterEditListener);
        // 无地址数据
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        emptyView.showError(getString(R.string.address_collection_no_result_text));
    }

    /**
     * 显示空消息
     * 
     * @param message 提示消息
     */
    @Override
    public void showEmptyMessage(String message) {
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        // Same layout as showNoResult but with caller text, and the right button is left as it is.
        emptyView.showError(message);
    }

    /**
     * 显示内容视图
     */
    @Override
    public void showContentView() {
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 判断页面是否活跃
     * 
     * @return true表示页面活跃
     */
    @Override
    public boolean isPageActive() {
        // Reports the page as inactive once finishing has started.
        return !isFinishing();
    }

    /**
     * 显示Toast提示
     * 
     * @param resId 消息资源ID
     */
    @Override
    public void showToast(int resId) {
        NavServiceLocator.getToastService().showToast(getResources().getString(resId));
    }

    /**
     * 显示错误Toast提示
     * 
     * @param messageResId 错误消息资源ID
     */
    @Override
    public void showErrorToast(int messageResId) {
        NavServiceLocator.getToastService().showErrorToast(getResources().getString(messageResId));
    }

    /**
     * 设置右侧按钮
     *
     * @param text  按钮文本
     * @param clickListener 点击监听器
     */
    public void setRightButton(String text, View.OnClickListener clickListener) {
        if (rightButton == null) {
            return;
        }
        // An empty text or a null listener hides the button and clears both its text and its
        // listener, so no stale handler is left behind.
        if (TextUtils.isEmpty(text) || clickListener == null) {
            rightButton.setVisibility(View.GONE);
            rightButton.setText("");
            rightButton.setOnClickListener(null);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(text);
            rightButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右侧按钮的使能状态
     * 
     * @param enabled 是否启用
     */
    @Override
    public void setRightButtonEnabled(boolean enabled) {
        if (rightButton == null) {
            return;
        }
        rightButton.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addressParam != null) {
            // Uses the same openAddressKey fixed in onCreate, so the registration made in
            // startAddressSearch is the one removed.
            SearchResultRegistry.INSTANCE.unregister(addressParam.openAddressKey);
        }
        // 关闭底部弹窗
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from any started activity and pairs with the manualPageExit call in
        // startAddressSearch.
        manualPageEnter();
    }

    @Override
    public String getLastPageId() {
        // Falls back to "" when the page was opened without an AddressParam.
        return addressParam != null ? addressParam.lastPageId : "";
    }

    /**
     * Writes the search settings into the shared addressParam, registers the result callback, and
     * launches the search with a copy whose lastPageId is "favorites". For example, SET_HOME with
     * type 3 gives the home hint and requestCode 3004. Any exception is swallowed, leaving the
     * page unchanged.
     */
    private void startAddressSearch(int type, int addressType) {
        try {
            if (addressParam != null) {
                String hint;
                switch (addressType) {
                    case 3:
                        hint = getResources().getString(R.string.address_input_home_hint);
                        break;
                    case 4:
                        hint = getResources().getString(R.string.address_input_company_hint);
                        break;
                    default:
                        hint = getResources().getString(R.string.infor_rec_input_hint_address);
                        break;
                }
                addressParam.searchHint = hint;
                addressParam.isShowLocation = false;
                addressParam.isShowCollection = false;
                addressParam.addressType = addressType;
                addressParam.requestCode = type;
                addressParam.isClosePage = true;
                addressParam.isActivityMode = true;
                addressParam.isSupportVoiceAssistant = false;
            }
            SearchResultRegistry.INSTANCE.register(addressParam.openAddressKey, searchResultCallback);
            AddressParam nextParam = AddressParamHelper.copyParam(addressParam);
            nextParam.lastPageId = "favorites";
            AddressSearchLauncher.getInstance(getApplicationContext())
                .launch(CollectionActivity.this, nextParam, null, null, null, type, false);
            // Marks this page as left; onActivityResult re-enters it through manualPageEnter.
            manualPageExit();
        } catch (Exception ignore) {
            // ignore
        }
    }

    private boolean isEditingMode() {
        // Editing mode is decided only by addressParam.favouritePageModel; with no param the
        // result is false.
        return addressParam != null ? addressParam.favouritePageModel.equals("editing_favourite") : false;
    }

    /**
     * 设置同步开关
     * 
     * @param visibility 可见性
     */
    public void setToggleVisibility(int visibility) {
        // Only the toggle button's visibility changes; the info text set in initViews stays.
        if (toggleLayout != null) {
            toggleLayout.setToggleButtonVisibility(visibility);
        }
    }

    /**
     * 更新同步开关状态
     * 
     * @param isOn 开关状态
     */
    @Override
    public void updateToggleState(boolean isOn) {
        if (toggleLayout == null) {
            return;
        }
        // Binds the state together with a select param converted from the current addressParam.
        toggleLayout.bindToggle(isOn, ParamConverter.convertToSelectParam(addressParam));
    }
    @Override
    public String getCurrentPageId() {
        // Same id that onCreate writes into addressParam.currentPageId.
        return "favorites";
    }

}
