/*
 * Keeps one process-wide, priority-ordered list of home cards, rebuilds it from the home-data
 * response and pushes it to a weakly held presenter. The first getInstance call seeds a skin
 * background card and a loading card. notifyChanged resets loading cards and calls loadHomeData,
 * whose callback drops responses whose md5 matches the last accepted one. flattenData wraps each
 * non-null module in a card, sorts by priority, marks new institutions and stores the response
 * JSON for the next comparison. Promotion data and multi-operation data arrive separately and add
 * or remove the promotion and moon-operation cards in the same list. handleIbmState swaps the list
 * for an IBM card, or clears md5 and reloads.
 */
package com.didi.es.biz.common.home.v3.home.homefragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.api.HomeFindBannerRequest;
import com.didi.es.biz.common.api.LegalNoticeApi;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.item.HomeCard;
import com.didi.es.biz.common.home.v3.home.comAdminGuidance.model.AdminGuidanceModel;
import com.didi.es.biz.common.home.v3.home.comAdminNewGuidance.model.AdminNewGuidanceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.model.ApplyEntranceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comApplyEntrance.model.EApplyEntranceModel;
import com.didi.es.biz.common.home.v3.home.comApprovalUseCar.model.ApprovalUseCarModelWrapper;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.model.CallcarEntranceModelWrapper;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.WobbleManager;
import com.didi.es.biz.common.home.v3.home.comCategoryEntrance.model.CategoryEntranceModel;
import com.didi.es.biz.common.home.v3.home.comCompanyInfo.model.CompanyInfoWrapper;
import com.didi.es.biz.common.home.v3.home.comDidiOperationPanel.model.OperationPanelModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackModel;
import com.didi.es.biz.common.home.v3.home.comHomeSkinBack.model.SkinBackState;
import com.didi.es.biz.common.home.v3.home.comIBM.model.IBMModelWrapper;
import com.didi.es.biz.common.home.v3.home.comItineraryRemind.model.ItineraryRemindWrapper;
import com.didi.es.biz.common.home.v3.home.comLoading.model.ELoadingModelWrapper;
import com.didi.es.biz.common.home.v3.home.comMoonOperation.model.MoonOperationWrapper;
import com.didi.es.biz.common.home.v3.home.comOrderStatus.model.EOrderStatusModelWrapper;
import com.didi.es.biz.common.home.v3.home.comPublicNotice.model.PublicNoticeModelWrapper;
import com.didi.es.biz.common.home.v3.home.comTodoList.model.TodoListDataModel;
import com.didi.es.biz.common.home.v3.home.comTravelEntrance.model.TravelEntranceWrapper;
import com.didi.es.biz.common.home.v3.home.homefragment.model.EHomeEntranceModel;
import com.didi.es.biz.common.home.v3.home.homefragment.presenter.MainHomePresenter;
import com.didi.es.biz.common.home.v3.home.promotion.model.PromotionModelWrapper;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.operation.ExposureState;
import com.didi.es.biz.common.operation.model.EMultiOperationsModel;
import com.didi.es.biz.common.operation.model.EPromotionListModel;
import com.didi.es.biz.common.operation.model.OperationInfo;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.imageloader.callback.BitmapCallback;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.tracker.EventTracker;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.psngr.esbase.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Single owner of cardList: every card change goes through this instance, and the presenter
 * receives the same list object.
 */
public class HomeCardManager {



    /**
     * volatile lets the double-checked locking in getInstance publish the instance to other
     * threads.
     */
    private static volatile HomeCardManager instance;
    /**
     * Weak so the manager does not keep the presenter alive; each use checks get() for null first.
     */
    private WeakReference<MainHomePresenter> presenterRef;
    private final LegalNoticeApi homeApi = new HomeFindBannerRequest();
    /**
     * Delay for dispatchToPresenter; it is public and mutable, so other code can change it.
     */
    public static int REFRESH_DELAY_MS = 1000;
    /**
     * md5 of the last accepted home response. It starts as null, is set in loadHomeData, and is
     * reset to "" in handleIbmState so the next response passes the comparison.
     */
    public String md5;

    /**
     * Both flattenData and initLoadingCards replace this list with a new one, so a caller that
     * kept an earlier reference still holds the old list.
     */
    public List<HomeCard> cardList = new ArrayList<>();

    private EPromotionListModel promotionListModel;//存储活动列表数据
    private PromotionModelWrapper promotionModel;//存储活动icon数据


    /**
     * Latest multi-operation response. Set by setMultiOperations and cleared by
     * removeFloatingCards.
     */
    private EMultiOperationsModel multiOperationsModel;

    /**
     * Built by flattenData for every response that has a moon module, but it enters cardList only
     * after operationInfo is known.
     */
    private MoonOperationWrapper moonOperationModel;
    /**
     * Taken from the multi-operation entry whose position mark is HOME_MULTI_OPERATION. It
     * survives rebuilds, so flattenData can attach it to a new moon card.
     */
    private OperationInfo operationInfo;

    // Institution ids that are shown with the "new" mark
    public HashSet<String> newInstitutionIds = new HashSet<>();

    // Next item position of each card, see nextPosition
    private final Map<HomeCard, Integer> itemPositions = new WeakHashMap<>();


    private HomeCardManager() {}

    /**
     * The first caller creates the instance inside the lock and seeds it with the loading cards
     * from initLoadingCards.
     */
    public static HomeCardManager getInstance() {
        if (instance == null) {
            synchronized (HomeCardManager.class) {
                if (instance == null) {
                    instance = new HomeCardManager();
                    instance.initLoadingCards();
                }
            }
        }
        return instance;
    }


    /**
     * Replaces any earlier presenter; only the latest one receives updates.
     */
    public void setPresenter(MainHomePresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }


    /**
     * If a loading card is present, it is reset to loading and redrawn: with isPartIBMCard, only
     * position 1 is redrawn; otherwise the whole list is pushed. The request and the holder
     * refresh always run, whether or not a loading card exists.
     */
    public void notifyChanged(boolean isPartIBMCard) {
        //Restore the State of the loading card
        if (hasLoadingCard()) {
            // Without a live presenter, loading cards keep their current state and nothing is
            // redrawn.
            if (presenterRef != null && presenterRef.get() != null) {
                for (HomeCard card : cardList) {
                    if (card instanceof ELoadingModelWrapper) {
                        ((ELoadingModelWrapper) card).state2 = ELoadingModelWrapper.STATE_LOADING;
                    }
                }

                // Position 1 is where initLoadingCards places the loading card, directly after the
                // skin card at 0.
                if (isPartIBMCard) {
                    BaseEventPublisher.getPublisher().publish("notify_item_change_by_position", 1);
                } else {
                    presenterRef.get().updateCards(cardList);
                }
            }
        }

        // The request is sent even when no loading card is shown.
        loadHomeData();

       HomeFragmentHolder.getInstance().refresh(isPartIBMCard);
    }

    public void loadHomeData() {
        homeApi.getService().requestHomeData(new HttpCallback2<EHomeEntranceModel>() {
            @Override
            public void onSuccess(EHomeEntranceModel result) {
                // The skin state is reset on every success, before the IBM and md5 checks decide
                // whether the response is used.
                SkinBackState.getInstance().release();
                SkinBackState.getInstance().fullHeight = false;

                // While IBM data is not effective, the response is dropped; handleIbmState shows
                // the IBM card instead.
                if (!HomeFragmentHolder.getInstance().isIBMDataEffective()) {
                    TraceLogger.log("HomeDataManager", "onSuccess", "if (!IBMDataManager.instance().isIBMDataEffective()) return");
                    return;
                }

                TraceLogger.log("HomeDataManager", "onSuccess", "result.getMd5() = " + result.getMd5() + " mMd5 = " + md5);




                // Example: the stored md5 is "a". A response with "a" changes nothing and sends no
                // tracking event. A response with "b" stores "b" before flattenData, so the same
                // data is never processed twice, even if flattening throws. A response with a null
                // md5 is always dropped.
                if (result.getMd5() != null && !result.getMd5().equals(md5)) {
                    // Stores the previous md5, used to distinguish repetitive callbacks from the same data
                    md5 = result.getMd5();
                    // The promotion request is asynchronous and only writes a cache. The
                    // addPromotionData call inside flattenData below reads whatever is cached at
                    // that moment, which may come from an earlier request.
                    loadPromotionList(); //Query the list of activities at the same time
                    try {
                        TraceLogger.log("HomeDataManager", "onSuccess", "flattenData(result)");
                        flattenData(result);
                    } catch (Exception e) {
                        TraceLogger.log("HomeDataManager", "onSuccess", "flattenData exception");
                        e.printStackTrace();
                        BaseEventPublisher.getPublisher().publish("update_loading_state", 2);
                    }

                    //New home page request success
                    Map<String, Object> map = new HashMap<>();
                    map.put("load_results", 0);
                    EventTracker.trackEvent("es_esapp_home_new_en", map);

                }
            }

            @Override
            public void onFailure(EHomeEntranceModel result) {
                super.onFailure(result);
                TraceLogger.log("HomeDataManager", "onFailure", "onFailure");
                // Failure and error both end in onLoadFailed, which marks loading cards as failed.
                onLoadFailed();
            }

            @Override
            public void onError(EHomeEntranceModel result) {
                super.onError(result);
                TraceLogger.log("HomeDataManager", "onError", "onError");
                onLoadFailed();
            }
        });
    }

    /*******************活动页进行中，即将开始，待参与 列表数据处理 *********************/
    public void loadPromotionList() {
        DebugLogger.log("promition", "requestBatchList");

        // The result is not applied to the cards here; it is stored as JSON for addPromotionData.
        homeApi.getService().requestPromotionList("es_app_activity_center_banner", new HttpCallback2<EPromotionListModel>() {
            @Override
            public void onSuccess(EPromotionListModel result) {
                TraceLogger.log("HomeDataManager", "onSuccess", "requestPromitionList onSuccess");
                DebugLogger.log("promition", "requestBatchList onSuccess result=" + result);

                // The key includes the phone from AppPreferences, so each phone number gets its
                // own cached list.
                String key = "HOME_PROMOTION_ITEM_KEY" + AppPreferences.getInstance2().getPhone();
                String json = new GsonUtils<EPromotionListModel>().toJson(result,EPromotionListModel.class);
                AppPreferences.getInstance2().putString(key,json);
            }


            @Override
            public void onFailure(EPromotionListModel result) {
                // On failure or error the cache stays unchanged, so addPromotionData keeps using
                // the last stored list.
                super.onFailure(result);
                TraceLogger.log("HomeDataManager", "onFailure", "requestPromitionList onFailure");
                DebugLogger.log("promition", "requestBatchList onFailure result=" + result);

            }

            @Override
            public void onError(EPromotionListModel result) {
                super.onError(result);
                TraceLogger.log("HomeDataManager", "onError", "requestPromitionList onError");
                DebugLogger.log("promition", "requestBatchList onError result=" + result);
            }
        });
    }

    /**
     * Builds the promotion card from the cached list, padding it to an even count. Example: 3
     * cached items gain one generated default item and become 4; 4 items stay 4. The list is
     * changed in place on the deserialized copy only.
     */
    private void addPromotionData() {
        DebugLogger.log("promition", "addPromotionData");
        // This placeholder is replaced whenever cached JSON exists.
        EPromotionListModel promotionListModel = new EPromotionListModel();
        String key = "HOME_PROMOTION_ITEM_KEY" + AppPreferences.getInstance2().getPhone();
        String json = AppPreferences.getInstance2().getStringWithDefault(key, "");
        if (!TextUtils.isEmpty(json)) {
            GsonUtils<EPromotionListModel> gsonUtils = new GsonUtils<>();
            promotionListModel = gsonUtils.fromJson(json, EPromotionListModel.class);

            if (promotionListModel != null && promotionListModel.getData() != null
                    && promotionListModel.getData().size() > 0) {
                //added filled data if the data is odd
                if (promotionListModel.getData().size() % 2 > 0) {
                    promotionListModel.getData().add(EPromotionListModel.generateDefaultData());
                }
                this.promotionListModel = promotionListModel;


                boolean needSortCardList = false;

                // promotionModel must be set before this runs; flattenData assigns it immediately
                // before calling.
                if (promotionModel != null) {
                    if (promotionListModel != null && !promotionListModel.getData().isEmpty()) {
                        promotionModel.setPromotionList(this.promotionListModel.getData());
                        // The contains check keeps the promotion card from being added twice.
                        if (!cardList.contains(promotionModel)) {
                            cardList.add(promotionModel);
                            needSortCardList = true;
                        }
                    } else {
                        if (cardList.contains(promotionModel)) {
                            cardList.remove(promotionModel);
                            needSortCardList = true;
                        }
                    }
                }

                // Nothing is sorted here. flattenData sorts the whole list after this call, and
                // that sort places the new card.
                if (needSortCardList) {
                    DebugLogger.log("promition", "addPromotionData success");
                }
            }
        } else {
            // With no cached JSON, the promotion card is removed. When cached JSON holds an empty
            // list, the current cards are left as they are.
            cardList.remove(promotionModel);
        }
    }

    /**
     * Load Failed
     */
    public void onLoadFailed() {
        // Each loading card is set to failed after 500 ms, and position 1 is redrawn. new
        // Handler() uses the calling thread's Looper, so this must run on a thread that has one.
        for (HomeCard card : cardList) {
            if (card instanceof ELoadingModelWrapper) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ELoadingModelWrapper) card).state2 = ELoadingModelWrapper.STATE_FAILED;
                        BaseEventPublisher.getPublisher().publish("notify_item_change_by_position", 1);
                    }
                }, 500L);
            }
        }
        // load_results 1 is tracked once per failure, whether or not a loading card exists.
        Map<String, Object> map = new HashMap<>();
        map.put("load_results", 1);
        EventTracker.trackEvent("es_esapp_home_new_en", map);
    }


    /**
     * An institution is marked new when its id is absent from the previous response, or is still
     * in the stored new-id set. Example: old ids {A,B}, stored {C}, incoming A,C,D: C and D are
     * marked, A is not, and {C,D} is saved. Marks stay until removeNewInstitution. Without a
     * previous JSON, as on the first load, nothing is marked, and the stored set is not loaded
     * into memory.
     */
    public void saveNewInstitutionMarks(String oldHomeJson, EHomeEntranceModel eHomeEntranceModel) {
        if (StringUtils2.isEmpty(oldHomeJson) || eHomeEntranceModel == null || StringUtils2.isEmpty(eHomeEntranceModel.getMd5())) {
            return;
        }
        EHomeEntranceModel oldHomeEntranceModel = new Gson().fromJson(oldHomeJson, EHomeEntranceModel.class);
        //旧的集合
        HashSet<String> oldInstituionIds = new HashSet<>();

        // Ids from call-car institutions and from apply entries share one set, so an id seen in
        // either counts as old.
        if (oldHomeEntranceModel.getCallcarEntranceModule() != null && oldHomeEntranceModel.getCallcarEntranceModule().getInstitutionList() != null) {
            List<InstitutionModel> oldList = oldHomeEntranceModel.getCallcarEntranceModule().getInstitutionList();
            for (InstitutionModel oldModel : oldList) {
                oldInstituionIds.add(oldModel.getInstitutionId());
            }
        }
        if (oldHomeEntranceModel.getApplyEntranceModel() != null && oldHomeEntranceModel.getApplyEntranceModel().applyEntranceList != null) {
            List<EApplyEntranceModel.ApplyEntranceItem> OldApplys = oldHomeEntranceModel.getApplyEntranceModel().applyEntranceList;
            for (EApplyEntranceModel.ApplyEntranceItem applyEntranceItem : OldApplys) {
                oldInstituionIds.add(applyEntranceItem.institutionId);
            }
        }
        // The TypeToken carries the generic HashSet<String> type to Gson, which a plain class
        // literal cannot express.
        Type type = new TypeToken<HashSet<String>>() {
        }.getType();

        // The in-memory set is replaced by the stored one; when nothing is stored, Gson returns
        // null and the next check turns it into an empty set.
        newInstitutionIds = new Gson().fromJson(AppPreferences.getInstance2().getNewInstitutionIds(), type);

        if (newInstitutionIds == null) {
            newInstitutionIds = new HashSet<>();
        }
        // 每刷一次页面，去遍历存储所有传下来的业务的集合新的标识。
        if (eHomeEntranceModel.getCallcarEntranceModule() != null && eHomeEntranceModel.getCallcarEntranceModule().getInstitutionList() != null) {
            List<InstitutionModel> newInstitutionList = eHomeEntranceModel.getCallcarEntranceModule().getInstitutionList();

            for (int i = 0; i < newInstitutionList.size(); i++) {
                InstitutionModel institutionModel = newInstitutionList.get(i);

                // Marking sets a flag on the incoming model object itself, which the cards built
                // from it then carry.
                if (!oldInstituionIds.contains(institutionModel.getInstitutionId()) || newInstitutionIds.contains(institutionModel.getInstitutionId())) {
                    newInstitutionIds.add(institutionModel.getInstitutionId());
                    institutionModel.isShowNewMark = true;
                }


            }
        }
        if (eHomeEntranceModel.getApplyEntranceModel() != null && eHomeEntranceModel.getApplyEntranceModel().applyEntranceList != null) {
            List<EApplyEntranceModel.ApplyEntranceItem> applyEntranceList = eHomeEntranceModel.getApplyEntranceModel().applyEntranceList;
            for (int i = 0; i < applyEntranceList.size(); i++) {
                EApplyEntranceModel.ApplyEntranceItem applyEntranceItem = applyEntranceList.get(i);

                if (!oldInstituionIds.contains(applyEntranceItem.institutionId) || newInstitutionIds.contains(applyEntranceItem.institutionId)) {
                    newInstitutionIds.add(applyEntranceItem.institutionId);
                    applyEntranceItem.isShowNewMark = true;
                }

            }
        }
        // Ids are saved only here and in removeNewInstitution; ids that no longer appear in any
        // response stay in the set.
        AppPreferences.getInstance2().saveNewInstitutionIds(new Gson().toJson(newInstitutionIds));
    }

    /**
     * Once an id is removed, it is marked again only if a later response lacks it and a following
     * one brings it back.
     */
    public void removeNewInstitution(String institutionID) {
        newInstitutionIds.remove(institutionID);
        AppPreferences.getInstance2().saveNewInstitutionIds(new Gson().toJson(newInstitutionIds));
    }

    /**
     * The next position of an item that the card shows: 0, 1, 2 ... in the order the card asks.
     */
    public int nextPosition(HomeCard card) {
        Integer next = itemPositions.get(card);
        int position = next == null ? 0 : next;
        itemPositions.put(card, position + 1);
        return position;
    }

    /**
     * Tile each region return model
     */
    public void flattenData(EHomeEntranceModel data) {
        // A null response or null body leaves cardList and all state untouched.
        if (data == null || data.data == null ) {
            return;
        }
        HomeCard skinCard;
        HomeCard welcomeCard;
        HomeCard todolistCard;

        // Every rebuild starts from an empty list, so loading and IBM cards from earlier lists
        // disappear.
        cardList = new ArrayList<HomeCard>();

        // Heights are cleared before the new skin card is created.
        SkinBackState.getInstance().heights.clear();
        if (data.getWelcomeBannerModule() != null) {
            welcomeCard = new SkinBackModel(data.getWelcomeBannerModule());
            cardList.add(welcomeCard);


            skinCard = welcomeCard;
            // A background bitmap loaded earlier carries over to the new skin card, so it does not
            // flash empty.
            if (SkinBackState.getInstance().bitmap != null) {
                ((SkinBackModel) skinCard).bitmap = SkinBackState.getInstance().bitmap;
            }
        }

        //Public announcement
        if (data.getPublicNoticeModel() != null) {
            HomeCard publicNoticeCard = new PublicNoticeModelWrapper(data.getPublicNoticeModel());
            cardList.add(publicNoticeCard);
        }

        if (data.getTodoListModel() != null) {
            todolistCard = new TodoListDataModel(data.getTodoListModel());
            cardList.add(todolistCard);
        }

        //Order status
        if (data.getOrderStatusModel() != null) {
            HomeCard orderStatusCard = new EOrderStatusModelWrapper(data.getOrderStatusModel());
            cardList.add(orderStatusCard);
        }

        //Institution call-car entrance
        if (data.getCallcarEntranceModule() != null) {
            CallcarEntranceModelWrapper callcarEntranceModelWrapper = new CallcarEntranceModelWrapper(data.getCallcarEntranceModule());
            // Institutions are reordered by WobbleManager before the card enters the list.
            WobbleManager.getInstance().sortInstitutions(callcarEntranceModelWrapper);
            cardList.add(callcarEntranceModelWrapper);
        }

        //application form
        if (data.getApplyEntranceModel() != null) {
            HomeCard applyCard = new ApplyEntranceModelWrapper(data.getApplyEntranceModel());
            cardList.add(applyCard);
        }

        //Approval use-car
        if (data.getApprovalUserCarModel() != null) {
            HomeCard approvalUserCarCard = new ApprovalUseCarModelWrapper(data.getApprovalUserCarModel());
            cardList.add(approvalUserCarCard);
        }

        //trip
        TravelEntranceWrapper travelCard = null;
        if (data.getTravelEntranceModel() != null) {
            travelCard = new TravelEntranceWrapper(data.getTravelEntranceModel());
            cardList.add(travelCard);
        }

        //Category navigation
        if (data.getCategoryEntranceModel() != null) {
            HomeCard categoryEntranceCard = new CategoryEntranceModel(data.getCategoryEntranceModel());
            cardList.add(categoryEntranceCard);
        }


        //Moon operation
        if (data.getMoonOperationModel() != null) {
            // Without operationInfo, the card is kept only in the field; updateMultiOperations
            // adds it once the operation data arrives.
            moonOperationModel = new MoonOperationWrapper(data.getMoonOperationModel());
            if (operationInfo != null){
                moonOperationModel.setOperationInfo(operationInfo);
                cardList.add(moonOperationModel);
            }

        } else {
            // Set to null so a later updateMultiOperations cannot add a card left over from an
            // older response.
            moonOperationModel = null;
        }


        //Travel reminder
        if (data.getTravelRemindModel() != null) {
            // Uses two modules: the travel-remind module and the recommend-info module.
            HomeCard itineraryRemindCard =  new ItineraryRemindWrapper(data.getTravelRemindModel(),data.getRecommendInfoModel());
            cardList.add(itineraryRemindCard);
        }

        //company info
        if (data.getCompanyInfoModel() != null) {
            HomeCard companyInfoCard = new CompanyInfoWrapper(data.getCompanyInfoModel());
            cardList.add(companyInfoCard);
        }

        //Operation panel
        if (data.getOperationPanelModel() != null) {
            HomeCard companyInfoCard = new OperationPanelModel(data.getOperationPanelModel());
            cardList.add(companyInfoCard);
        }

        //Administrative guidance
        if (data.getAdminGuidanceModel() != null) {
            HomeCard travelGuideCard = new AdminGuidanceModel(data.getAdminGuidanceModel());
            cardList.add(travelGuideCard);
        }

        if (data.getAdminNewGuidanceModel() != null) {
            HomeCard travelGuideCard = new AdminNewGuidanceModelWrapper(data.getAdminNewGuidanceModel());
            cardList.add(travelGuideCard);
        }



        if (data.getPromotionModel() != null) {
            // Assigned before addPromotionData, which reads this field.
            promotionModel = (new PromotionModelWrapper(data.getPromotionModel()));
            addPromotionData();
        } else {
            promotionModel = null;
        }

        // Ascending by getPriority, so lower values come first. Collections.sort is stable, so
        // cards with equal priority keep the order in which they were added above.
        Collections.sort(cardList, (o1, o2) -> compare(o1, o2));

        //Card exposure log
        if (travelCard != null) {
            // Items are built after sorting. hasTravelItems later reads them.
            travelCard.buildItems();
        }


        // The previous JSON must be read before the new response overwrites it; otherwise every
        // institution would compare against itself and none would be marked new.
        String oldHomeJson = AppPreferences.getInstance2().getHomeJson();
        saveNewInstitutionMarks(oldHomeJson, data);//Store a new identity

        // Save the home response for the next comparison
        AppPreferences.getInstance2().saveHomeJson(new Gson().toJson(data));

        // The presenter receives the sorted list only after marks and storage are done.
        if (presenterRef != null && presenterRef.get() != null) {
            presenterRef.get().updateCards(cardList);
        }
    }

    /**
     * For the weight design of the plates
     */
    private static int compare(HomeCard first, HomeCard second) {
        // In ascending order, the first is put in the front
        return first.getPriority() - second.getPriority();
    }

    /**
     * cardList is read when the delayed task runs, so the presenter gets whichever list is current
     * at that time.
     */
    public void dispatchToPresenter() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenterRef != null && presenterRef.get() != null) {
                    presenterRef.get().updateCards(cardList);
                }
            }
        }, REFRESH_DELAY_MS);
    }

    /**
     * Order matters: skin card at 0, loading card at 1, which the position-1 events rely on.
     * fullHeight is true here, and every successful home request sets it back to false.
     */
    public void initLoadingCards() {
        cardList = new ArrayList<HomeCard>();

        // Home Page Loading Card group
        SkinBackState.getInstance().fullHeight = true;
        HomeCard skinCard = new SkinBackModel(null);
        cardList.add(skinCard);
        HomeCard loadingCard = new ELoadingModelWrapper();
        cardList.add(loadingCard);
    }

    /**
     * Also returns false for a null or empty list.
     */
    public boolean hasLoadingCard() {
        if (cardList != null && cardList.size() > 0) {
            for (HomeCard card : cardList) {
                if (card instanceof ELoadingModelWrapper) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares by identity, unlike List.indexOf, and returns -1 when the card is not in the list.
     */
    public int indexOfCard(HomeCard homeCard) {
        for (int i = 0; i < cardList.size(); i++) {
            if (cardList.get(i) == homeCard) {
                return i;
            }
        }
        return -1;
    }

    /*********************多资源位置数据数据逻辑实现**********************/
    public void setMultiOperations(EMultiOperationsModel model) {
        // The model is stored first, because updateMultiOperations reads it from the field.
        multiOperationsModel = model;
        updateMultiOperations();
    }

    /**
     * 更新多资源位置数据，实现入口逻辑
     */
    private void updateMultiOperations() {
        // Exposure is marked even when no model is set and the method returns immediately.
        ExposureState.getInstance().setExposed(true);


        if (multiOperationsModel == null) {
            return;
        }
        List<EMultiOperationsModel.EMultiOperationsData> dataList = multiOperationsModel.getData();
        // With no entries, the operation info is dropped and the moon card is removed, without
        // notifying the presenter.
        if (dataList == null || dataList.isEmpty()) {
            operationInfo = null;
            if (cardList.contains(moonOperationModel)) {
                cardList.remove(moonOperationModel);
            }
        } else {
            for (EMultiOperationsModel.EMultiOperationsData d : dataList) {
                EMultiOperationsModel.EMultiOperationsData data = d;
                if (BannerId.HOME_MULTI_OPERATION.getKey().equals(data.getPromotionPositionMark())) {
                    operationInfo = new OperationInfo(data);
                    // If flattenData has not produced a moon card yet, only operationInfo is
                    // stored; the next flattenData attaches it.
                    if (cardList != null && moonOperationModel != null) {
                        moonOperationModel.setOperationInfo(operationInfo);
                        if (!cardList.contains(moonOperationModel)) {
                            cardList.add(moonOperationModel);
                        }

                        // Sorting after the add places the moon card by priority; its index after
                        // the sort is the position to redraw.
                        Collections.sort(cardList, (o1, o2) -> compareOperationCards(o1, o2));
                        int index = cardList.indexOf(moonOperationModel);

                        BaseEventPublisher.getPublisher().publish("notify_item_change_by_position", index);
                    }

                }

                if (BannerId.MAIN_ACTIVITY.getKey().equals(data.getPromotionPositionMark())) {
                    loadMainActivityBackground();
                }
            }
        }
    }

    /**
     * Same ascending priority order as compare, so both sorts give the same card order.
     */
    private static int compareOperationCards(HomeCard first, HomeCard second) {
        // 升序排序，前在前，后在后
        return first.getPriority() - second.getPriority();
    }

    /**
     * 加载home顶部的背景资源位 mainActivity
     */
    public void loadMainActivityBackground() {
        // On a non-null bitmap, every SkinBackModel in the list current at callback time gets it,
        // and its position is redrawn.
        SkinBackState.getInstance().showBackground(BannerId.MAIN_ACTIVITY.getKey(), new BitmapCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                int index = 0;
                for (HomeCard card: HomeCardManager.getInstance().cardList) {
                    if (card instanceof SkinBackModel) {
                        ((SkinBackModel) card).bitmap = bitmap;
                        BaseEventPublisher.getPublisher().publish("notify_item_change_by_position", index);
                    }
                    index++;
                }
            }
        });
    }

    /**
     * 清除浮层卡片数据逻辑
     */
    public void removeFloatingCards() {
        // Nothing happens on an empty list. operationInfo and the moonOperationModel field are
        // kept, so a later rebuild can add the moon card again.
        if (cardList != null && !cardList.isEmpty()) {
            if (moonOperationModel != null) {
                cardList.remove(moonOperationModel);
            }
            if (promotionModel != null) {
                cardList.remove(promotionModel);
            }
            // 数据置空
            multiOperationsModel = null;
            promotionListModel = null;
            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().updateCards(cardList);
            }
        }
    }

    /**
     * While IBM data is not effective, the list shrinks to the skin card (if any) plus one IBM
     * card. Once it is effective again and an IBM card is showing, the list is cleared and a
     * reload is requested.
     */
    public void handleIbmState() {
        if (!HomeFragmentHolder.getInstance().isIBMDataEffective()) {
            SkinBackModel skinBackModel = null;
            // If several skin cards exist, the last one is kept.
            for (HomeCard card : cardList) {

                if (card instanceof SkinBackModel) {
                    skinBackModel = (SkinBackModel) card;
                }
            }
            if (skinBackModel != null && SkinBackState.getInstance().bitmap != null) {
                skinBackModel.bitmap = SkinBackState.getInstance().bitmap;
            }
            cardList.clear();
            if (skinBackModel != null) {
                cardList.add(skinBackModel);
            }

            IBMModelWrapper ibmModelWrapper = new IBMModelWrapper(HomeFragmentHolder.getInstance().ibmModel);
            cardList.add(ibmModelWrapper);

            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().updateCards(cardList);
            }
        } else {
            boolean exist = false;
            for (HomeCard card : cardList) {
                if (card instanceof IBMModelWrapper) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                cardList.clear();
                // After the reset, any response with a non-empty md5 passes the comparison in
                // loadHomeData.
                md5 = ""; //clear the mark, do reload request when ibm to non ibm
                loadHomeData();
            }

        }
    }

    /**
     * Returns 1 or 0 from the first travel card only; the result is 0 when there is none or when
     * its items are null or empty.
     */
    public int hasTravelItems() {
        if (cardList == null) {
            return 0;
        }

        for (HomeCard card : cardList) {
            if (card instanceof TravelEntranceWrapper) {
                TravelEntranceWrapper wrapper = (TravelEntranceWrapper) card;
                if (wrapper.items != null && wrapper.items.size() > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }
}
