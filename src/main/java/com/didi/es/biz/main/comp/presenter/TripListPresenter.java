/*
 * Drives two parts of the home page: the bottom drawer's scene grid and the card list of
 * unfinished trips. init() wires the listeners. refreshHomeData() loads scenes, marks new ones
 * from the per-user new-id set and sorts them by the saved order. refreshTripList() loads trips,
 * which come back through onOrdersLoaded and onLoadFinished. The order is saved on drop, on
 * leaving edit mode and on closing the drawer. After release(), refreshes do nothing and the
 * result callbacks stop before touching the grid or list.
 */
package com.didi.es.biz.main.comp.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.didi.biz.activity.WaitForCarArriveActivity;
import com.didi.biz.net.model.RequestParams;
import com.didi.biz.trip.fragment.TripFragmentListener;
import com.didi.biz.ui.widget.xlistview.ZListView;
import com.didi.es.biz.approvallist.ApprovalListActivity;
import com.didi.es.biz.car.rpc.CarRpcRepository;
import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.main.comp.a.main.TodayViewComp;
import com.didi.es.biz.main.comp.card.main.adapter.BottomMenuAdapter;
import com.didi.es.biz.main.comp.contract.main.BottomDrawerContract;
import com.didi.es.biz.main.comp.contract.main.MainScrollContract;
import com.didi.es.biz.main.comp.contract.main.TodayContract;
import com.didi.es.biz.main.comp.contract.view.MainViewContract;
import com.didi.es.biz.main.comp.registry.CompRegistry;
import com.didi.es.biz.travel.travellist.TravelListActivity;
import com.didi.es.car.model.AppHomeModel;
import com.didi.es.car.model.SceneModel;
import com.didi.es.comp.library.editablegridview.DynamicGridView;
import com.didi.es.comp.library.slidebottompanel.SlideBottomPanel;
import com.didi.es.model.EOrderInfoModel;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.service.OrderRequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 首页的行程和叫车入口: 底部抽屉里是用车场景的宫格(来自首页数据, 按用户排过的顺序, 没打开过的带
 * 小红点, 可进入编辑模式拖动换位), 卡片列表里是未完成的行程(点了进入行程页); 列表滚动时日期头渐隐.
 */
public class TripListPresenter implements TripFragmentListener {

    /**
     * Grid columns, and also the divisor for the row count passed to setSlideOffset.
     */
    private static final int COLUMN_COUNT = 3;

    private final Activity activity;
    /**
     * Constructing with an Activity that does not implement MainViewContract throws
     * ClassCastException.
     */
    private final MainViewContract mainView;
    private final BottomDrawerContract drawer;
    private final MainScrollContract scroll;
    private final BottomMenuAdapter menuAdapter;
    private final ArrayAdapter<String> tripAdapter;
    /**
     * Kept index-aligned with tripAdapter's rows, so a clicked row position picks its order.
     */
    private final List<EOrderInfoModel> orders = new ArrayList<>();
    private final OrderRequestHelper requester = new OrderRequestHelper();
    private final CarRpcRepository carRepository;
    /**
     * Set while a home request runs, so that a second call is dropped. Every callback clears it.
     */
    private boolean loadingHome;
    private boolean released;

    public TripListPresenter(Activity activity, BottomDrawerContract drawer, MainScrollContract scroll) {
        this.activity = activity;
        this.mainView = (MainViewContract) activity;
        this.drawer = drawer;
        this.scroll = scroll;
        menuAdapter = new BottomMenuAdapter(activity);
        tripAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        carRepository = new CarRpcRepository(activity);
    }

    public void init() {
        drawer.setAdapter(menuAdapter);
        drawer.setColumnCount(COLUMN_COUNT);
        drawer.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap is ignored, so rearranging cells never opens a scene.
                if (!drawer.isEditing()) {
                    openScene(menuAdapter.getItem(position));
                }
            }
        });
        drawer.setEditClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isEditing()) {
                    drawer.exitEditMode();
                    // Leaving edit mode saves the current order, which the next refreshHomeData
                    // reads back.
                    ConfigManager.getInstance().saveSceneSortMap(menuAdapter.getSortMap());
                } else {
                    drawer.enterEditMode();
                }
            }
        });
        drawer.setDragListeners(new DynamicGridView.OnItemDragListener() {
            @Override
            public void onDragStarted(int position) {
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                // Each step moves the dragged cell in the adapter so its list matches the grid,
                // and getSortMap reflects the drag.
                menuAdapter.swap(oldPosition, newPosition);
            }
        }, new DynamicGridView.OnItemDropListener() {
            @Override
            public void onActionDrop() {
                // Saving on drop keeps the order even if edit mode is never left through the
                // button.
                ConfigManager.getInstance().saveSceneSortMap(menuAdapter.getSortMap());
            }
        });
        drawer.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHomeData();
            }
        });
        drawer.setOnDrawerHandleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open panel is closed through closeBottomDrawer, which also ends edit mode.
                if (drawer.isPanelOpen()) {
                    closeBottomDrawer();
                } else {
                    drawer.showContent();
                }
            }
        });
        drawer.setBottomPanelToggleListener(new SlideBottomPanel.OnPanelShowListener() {
            @Override
            public void onPanelShow() {
                drawer.rotateHandleOpen();
                drawer.playBgScaleBig();
            }

            @Override
            public void onPanelHide() {
                drawer.rotateHandleClose();
                drawer.playBgScaleSmall();
            }
        });
        drawer.expandPanel();

        scroll.setAdapter(tripAdapter);
        scroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the orders list are ignored, which includes every click after
                // release() has cleared the list.
                if (position < orders.size()) {
                    EOrderInfoModel order = orders.get(position);
                    WaitForCarArriveActivity.start(activity, order.getOrderDetail().getOrderId(), order.getStatus(), 0);
                }
            }
        });
        scroll.setOnListViewScrollListener(new ZListView.ScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                TodayContract today = CompRegistry.getInstance().get(TodayViewComp.todayUrl);
                View first = view.getChildAt(0);
                if (today != null && first != null) {
                    // The header gets a position only while the first row is visible. For example,
                    // a first-row top of -40 and a header bottom of 120 pass 80, and any later row
                    // passes 0.
                    today.onScroll(firstVisibleItem == 0 ? first.getTop() + today.getBottomY() : 0);
                }
            }
        });
    }

    /** 首页数据: 用车场景 */
    public void refreshHomeData() {
        // Drops overlapping calls, including retries and refreshApplyStatus, while a load is
        // running.
        if (loadingHome || released) {
            return;
        }
        loadingHome = true;
        drawer.showLoadingState();
        com.didi.es.psngr.esbase.http.model.RequestParams params = new com.didi.es.psngr.esbase.http.model.RequestParams();
        params.setOperation("eAppHome");
        carRepository.queryAppHome(params, new HttpCallback2<AppHomeModel>() {
            @Override
            public void onSuccess(AppHomeModel model) {
                // Cleared before the release check, so the flag never stays set.
                loadingHome = false;
                if (released) {
                    return;
                }
                // A null model becomes an empty list, so the grid empties and the row count is 0.
                List<SceneModel> scenes = model == null ? new ArrayList<SceneModel>() : model.getSceneList();
                // Red dots are set before setScenes, so the adapter's redraw already shows them.
                markNewScenes(scenes);
                menuAdapter.setScenes(scenes, ConfigManager.getInstance().getSceneSortMap());
                drawer.showSuccessState();
                // Rounds the row count up: 7 scenes give (7 + 2) / 3 = 3 rows, 6 give 2, and none
                // give 0.
                drawer.setSlideOffset((scenes.size() + COLUMN_COUNT - 1) / COLUMN_COUNT);
            }

            @Override
            public void onError(AppHomeModel model) {
                // Errors take the failure path, which clears the loading flag and shows the failed
                // state.
                onFailure(model);
            }

            @Override
            public void onFailure(AppHomeModel model) {
                loadingHome = false;
                if (!released) {
                    drawer.showLoadFailState();
                }
            }
        });
    }

    /** 审批状态跟着首页数据(场景的审批单)来 */
    public void refreshApplyStatus() {
        // This only reloads home data, so it is dropped while a home load is running.
        refreshHomeData();
    }

    /** 未完成的行程 */
    public void refreshTripList() {
        if (released) {
            return;
        }
        // Each call requests the first page of 20 trips with list type "0", and the result
        // replaces the whole list.
        RequestParams params = new RequestParams();
        params.setMethod("eOrderList");
        params.put("pageno", 1);
        params.put("pagesize", 20);
        params.put("list_type", (Object) "0");
        requester.fetchOrderList(params, this);
    }

    public void onOrderStatusChanged(String oid, int orderStatus) {
        refreshTripList();
    }

    @Override
    public void onOrdersLoaded(List<EOrderInfoModel> loaded) {
        if (released) {
            return;
        }
        // Both are cleared together and filled in the same loop to keep their indexes aligned.
        orders.clear();
        tripAdapter.clear();
        if (loaded != null) {
            for (EOrderInfoModel order : loaded) {
                EOrderInfoModel.OrderDetail detail = order.getOrderDetail();
                // Orders without a detail are left out of both lists, so rows and orders stay
                // aligned.
                if (detail != null) {
                    orders.add(order);
                    tripAdapter.add(detail.getAddrFrom() + " → " + detail.getAddrTo());
                }
            }
        }
        // The list slides in only when there are trips and it is hidden, and out only when there
        // are none and it shows. A null result counts as none.
        if (!orders.isEmpty() && !scroll.isShowing()) {
            scroll.animateScrollIn();
        } else if (orders.isEmpty() && scroll.isShowing()) {
            scroll.animateScrollOut();
        }
    }

    @Override
    public void onLoadFinished() {
        mainView.dismissLoadingDialog();
    }

    /** 回到首页: 收起了的抽屉重新露出来, 场景的小红点按最新的"没打开过"重新标 */
    public void onResume() {
        if (!drawer.isExpanded()) {
            drawer.expandPanel();
        }
        // The dots are recomputed on the adapter's own scenes, so ids removed from the new-id set
        // elsewhere lose their dot without a reload.
        List<SceneModel> scenes = new ArrayList<>();
        for (int i = 0; i < menuAdapter.getCount(); i++) {
            scenes.add(menuAdapter.getItem(i));
        }
        markNewScenes(scenes);
        menuAdapter.notifyDataSetChanged();
    }

    public void closeBottomDrawer() {
        // Edit mode is ended and the order saved first, so closing during editing keeps the new
        // order.
        if (drawer.isEditing()) {
            drawer.exitEditMode();
            ConfigManager.getInstance().saveSceneSortMap(menuAdapter.getSortMap());
        }
        drawer.collapseIfExpanded();
    }

    /** 不再要还在路上的回复 */
    public void unregister() {
        // Only order requests are cancelled, not the home request.
        requester.cancelRequests();
    }

    public void release() {
        released = true;
        orders.clear();
    }

    private void openScene(SceneModel scene) {
        ConfigManager config = ConfigManager.getInstance();
        // New-scene ids are stored per user as strings. A scene opened for the first time is
        // removed from the set, the set is saved, and the scene loses its dot at once.
        Set<String> newIds = config.getNewSceneIdSet(config.getUserKey());
        if (newIds.remove(String.valueOf(scene.getSceneId()))) {
            config.saveNewSceneIdSet(config.getUserKey(), newIds);
            scene.setShowRedDot(false);
            menuAdapter.notifyDataSetChanged();
        }
        // A scene with a non-empty apply list opens the approval list, and any other scene opens
        // the travel list.
        if (scene.getApplyList() != null && !scene.getApplyList().isEmpty()) {
            ApprovalListActivity.start(activity, scene);
        } else {
            TravelListActivity.start(activity, scene);
        }
    }

    private void markNewScenes(List<SceneModel> scenes) {
        ConfigManager config = ConfigManager.getInstance();
        // Each dot is set on or off from the same per-user set, with ids compared as strings.
        Set<String> newIds = config.getNewSceneIdSet(config.getUserKey());
        for (SceneModel scene : scenes) {
            scene.setShowRedDot(newIds.contains(String.valueOf(scene.getSceneId())));
        }
    }
}
