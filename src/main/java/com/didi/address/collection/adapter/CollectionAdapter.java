/*
 * Binds a list of RpcPoi rows to a RecyclerView, choosing each row's view kind from
 * base_info.srctag: a home/company row, an add-address row, a title row, or a common-address row.
 * Binding wires click handlers that report user actions to an AdapterListener and record
 * AddressTracker events. The CollectionManager singleton supplies guess addresses, the common
 * address list and the collect limit state. The batchDeleteMode flag and the PoiSelection are
 * shared by every bind: in batch-delete mode, row clicks toggle a POI's membership in the
 * selection instead of opening, editing or deleting it. setPoiList should be called before
 * addPois, clearPois, getPoi or a layout pass, because those use poiList without a null check.
 */
package com.didi.address.collection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.address.R;
import com.didi.address.collection.CollectionActivity;
import com.didi.address.collection.CollectionManager;
import com.didi.address.collection.PoiSelection;
import com.didi.address.collection.impl.CollectionModel;
import com.didi.address.collection.presenter.impl.CollectionPresenterImpl;
import com.didi.address.collection.presenter.CollectionPresenter;
import com.didi.address.collection.widget.AddCommonAddressItem;
import com.didi.address.collection.widget.CommonAddressItem;
import com.didi.address.collection.widget.CommonAddressTitleItem;
import com.didi.address.collection.widget.HomeAndCompanyItem;
import com.didi.address.fastframe.CollectionUtils;
import com.didi.address.util.AddressTracker;
import com.didi.address.util.ClickGuard;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CollectionPresenter so it can pass itself to items through setOnExpendListener.
 */
public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
    CollectionPresenter {

  /**
   * View-type codes returned by getItemViewType. onCreateViewHolder builds the add-address holder
   * for any code other than 0, 2 and 4.
   */
  private static final int TYPE_COMMON = 0;
  private static final int TYPE_ADD = 1;
  private static final int TYPE_HOME_COMPANY = 2;

  private static final int TYPE_TITLE = 4;

  private static final String TAG = "CollectionAdapter";

  /**
   * Set through setListener. Several handlers skip their callback while this is null.
   */
  private AdapterListener listener;
  protected Context context;
  /**
   * Rows in display order. setPoiList replaces a null argument with an empty list. Click handlers
   * read it again at the position captured when the row was bound.
   */
  protected List<RpcPoi> poiList;
  /**
   * POIs chosen in batch-delete mode. Rows are added to it only when they have a non-empty poi_id.
   */
  private PoiSelection selectionManager;

  private AddressParam addressParam;


  public CollectionAdapter(Context context, AddressParam addressParam) {
    this.selectionManager = new PoiSelection();
    this.context = context;
    this.addressParam = addressParam;

  }

  /**
   * Each holder wraps a newly built item view, so the casts in the holders and bind methods match
   * the view type.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    if (viewType == TYPE_COMMON) {
      return new CommonAddressViewHolder(new CommonAddressItem(context));
    } else if (viewType == TYPE_HOME_COMPANY) {
      return new HomeAndCompanyViewHolder(new HomeAndCompanyItem(context));
    } else if (viewType == TYPE_TITLE) {
      return new TitleViewHolder(new CommonAddressTitleItem(context));
    } else {
      return new AddAddressViewHolder(new AddCommonAddressItem(context));

    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Returns early for a null list, an out-of-range position or a null entry. A TitleViewHolder
    // falls through every branch and is never bound.
    if (poiList == null || poiList.size() <= position || position < 0) {
      return;
    }

    RpcPoi p = poiList.get(position);

    if (p == null) {
      return;
    }

    if (holder instanceof CommonAddressViewHolder) {
      bindCommonItem(holder, position);
    } else if (holder instanceof HomeAndCompanyViewHolder) {
      bindHomeCompanyItem(holder, position, p);
    } else if (holder instanceof AddAddressViewHolder) {
      bindAddItem(holder, position);
    }
  }

  /**
   * The add row is visible only while CollectionManager's common address list is empty. For
   * example, one saved common address makes the row GONE.
   */
  private void bindAddItem(RecyclerView.ViewHolder holder, int position) {
    AddCommonAddressItem item = (AddCommonAddressItem) holder.itemView;
    int addItemVisibility = View.VISIBLE;
    if (CollectionUtils.isEmpty(CollectionManager.Companion
        .getInstance().getCommonAddressList())) {
      addItemVisibility = View.VISIBLE;
    } else {
      addItemVisibility = View.GONE;
    }
    item.setVisibility(addItemVisibility);
  }


  /**
   * A guess address is offered when this home or company row has no poi_id and the manager's guess
   * POI for the same tag has one. For example, a home row with an empty poi_id and a home guess
   * that has a poi_id shows the guess, and the row is tracked with state 1.
   */
  private void bindHomeCompanyItem(RecyclerView.ViewHolder holder,
      final int position,
      final RpcPoi poi) {
    final HomeAndCompanyItem item = (HomeAndCompanyItem) holder.itemView;
    final RpcPoi companyGuessPoi = CollectionManager.Companion.getInstance().getCompanyGuessPoi();
    final RpcPoi homeGuessPoi = CollectionManager.Companion.getInstance().getHomeGuessPoi();
    String addressType = "";
    boolean showSpaceView = false;
    boolean showOthersAddressTitle = false;
    boolean adjustItemState = false; // 上报时 true 记为 1，false 记为 0
    // Whether the row can be selected in batch-delete mode. It is cleared below for named-less
    // rows.
    boolean adjustItemDeleteState = true;
    if (poi.base_info != null) {
      // Only the company row also shows the "others" address title and the spacer view.
      if ("company".equals(poi.base_info.srctag)) {
        addressType = "company";
        showOthersAddressTitle = true;
        showSpaceView = true;
        if (TextUtils.isEmpty(poi.base_info.poi_id)
            && companyGuessPoi != null
            && companyGuessPoi.base_info != null
            && !TextUtils.isEmpty(companyGuessPoi.base_info.poi_id)) {
          item.setGuessAddress(companyGuessPoi);
          adjustItemState = true;
        } else {
          item.setGuessAddress(null);
          adjustItemState = false;
        }
      }

      if ("home".equals(poi.base_info.srctag)) {
        addressType = "home";
        if (TextUtils.isEmpty(poi.base_info.poi_id)
            && homeGuessPoi != null
            && homeGuessPoi.base_info != null
            && !TextUtils.isEmpty(homeGuessPoi.base_info.poi_id)) {
          item.setGuessAddress(homeGuessPoi);
          adjustItemState = true;
        } else {
          item.setGuessAddress(null);
          adjustItemState = false;
        }
      }
    } else {
      item.setGuessAddress(homeGuessPoi);
      item.setGuessAddress(companyGuessPoi);
      addressType = "";
      showSpaceView = false;
      adjustItemState = true;
    }

    if (poi != null && poi.base_info != null
        && TextUtil.isEmpty(poi.base_info.displayname)) {
      // 批量删除模式下没有名称的条目不可选
      if (isBatchDeleteMode()) {
        adjustItemDeleteState = false;
      }
    }

    // Reports 1 when a guess address was offered and 0 otherwise, together with "home", "company"
    // or "" for rows without base_info.
    AddressTracker.trackHomeCompanyShow(addressParam, adjustItemState ? 1 : 0
        , addressType);
    item.setShowOthersAddressTitle(
        showOthersAddressTitle ? View.VISIBLE : View.GONE);
    item.setShowSpaceView(showSpaceView ? View.VISIBLE : View.GONE);
    item.setCommonAddress(poi);
    // Only rows with a poi_id can expand. The same test decides whether the batch-delete checkbox
    // reflects the selection: rows without an id always show unselected.
    boolean expandable =
        poi.base_info != null && !TextUtil.isEmpty(poi.base_info.poi_id);
    item.setExpandable(expandable);

    if (isBatchDeleteMode()) {
      item.enterBatchDelete(adjustItemDeleteState,
          expandable ? selectionManager.containsPoi(poi)
              : false);
    } else {
      item.exitBatchDelete();
    }

    if (isBatchDeleteMode()) {
      // 批量删除模式下不需要更多按钮和删除按钮
      item.setExpandable(false);

      item.setGuessAddress(null);

      item.setOnExpendListener(null);
      item.setDeleteClickListener(null);
      item.setUpdateClickListener(null);

      item.setUpdateClickListener(null);
      item.setOnClickGuessAddress(null);
      item.setMoreClickListener(null);
      // A row without a display name gets no click handler, so it can't be selected.
      if (!adjustItemDeleteState) {
        item.setDragClickListener(null);
      } else {

      // Updates the selection set and the item's checked state together, then reports the change.
      // Rows without a poi_id ignore the click. This handler calls listener with no null check.
      item.setDragClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (poi.base_info != null
              && !TextUtils.isEmpty(poi.base_info.poi_id)) {
            if (item.isBatchDeleteSelected()) {
              selectionManager.removePoi(poi);
              item.setBatchDeleteSelected(false);
              listener.onItemDeselected(v, position);
            } else {
              selectionManager.addPoi(poi);
              item.setBatchDeleteSelected(true);
              listener.onItemSelected(v, position);
            }
          }
        }
      });
      }
    } else {
      // Normal mode: the adapter receives expand events, and each action below is guarded against
      // rapid repeat clicks by ClickGuard.
      item.setOnExpendListener(this);
      item.setDragClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickGuard.isFastClick()) {
            return;
          }

          // Order of precedence: collapse an expanded row first, then leave delete state, and only
          // then add or edit.
          if (item.isExpanded()) {
            item.collapse();
          } else if (item.getDeleteState()) {
            item.exitDeleteState();
          } else {
            // 新增常用地址
            if (poi.base_info == null) {
              return;
            }
            if (TextUtils.isEmpty(poi.base_info.poi_id)) {
              if (listener != null) {
                // Position 1 is treated as home and any other position as company. For example,
                // position 1 sends guide 3002 with type 3 and tracks "home"; position 2 sends 3003
                // with type 4 and tracks "company".
                int guideId = position == 1 ? 3002 : 3003;
                int favoriteType = position == 1
                    ? 3 : 4;
                listener.onOperationTriggered(guideId,
                    favoriteType);
              }
              String addAddressType = position == 1
                  ? "home" : "company";
              AddressTracker
                  .trackHomeCompanyClick(addressParam,
                      addAddressType,
                      "",
                      0.0,
                      0.0,
                      "");
            } else {
              if (listener != null) {
                // In the "editing_favourite" page mode the edit click returns here, so neither
                // onItemEdit nor the click tracking runs.
                if (addressParam != null
                    && addressParam.favouritePageModel != null
                    && addressParam.favouritePageModel
                    .equals("editing_favourite")) {
                  return;
                }
                listener.onItemEdit(v, position);
              }
              String editType = position == 1
                  ? "home" : "company";
              AddressTracker
                  .trackHomeCompanyClick(addressParam,
                      editType,
                      poi.base_info.poi_id,
                      poi.base_info.lat,
                      poi.base_info.lng,
                      poi.base_info.displayname);
            }
          }
        }
      });

      // Fires only when getPresenter finds a CollectionActivity with a presenter. A "home" tag
      // sends 3 and 1; any other tag sends 4 and 2.
      item.setDeleteClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickGuard.isFastClick()) {
            return;
          }

          if (poi.base_info != null) {
            if (getPresenter() != null) {
              int guideId = "home"
                  .equals(poi.base_info.srctag) ? 3 : 4;
              int favoriteType = "home"
                  .equals(poi.base_info.srctag) ? 1 : 2;
              if (listener != null) {
                listener.onDeleteFavorite(guideId,
                    favoriteType);
              }

              String addressType = "home"
                  .equals(poi.base_info.srctag)
                  ? "home" : "company";
              AddressTracker.trackHomeCompanyDelete(
                  addressParam, addressType,
                  poi.base_info.poi_id,
                  poi.base_info.lat,
                  poi.base_info.lng);
            }
          }
        }
      });

      // The guide id comes from the tag (3004 for home, 3005 otherwise), while favoriteType comes
      // from the position (3 at position 1, else 4).
      item.setUpdateClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickGuard.isFastClick()) {
            return;
          }

          if (poi.base_info == null) {
            return;
          }
          int guideId = "home"
              .equals(poi.base_info.srctag) ? 3004 : 3005;
          int favoriteType = position == 1 ? 3 : 4;

          if (listener != null) {
            listener.onOperationTriggered(guideId,
                favoriteType);
          }

          String addressType = "home"
              .equals(poi.base_info.srctag)
              ? "home" : "company";
          AddressTracker.trackHomeCompanyUpdate(addressParam,
              addressType,
              poi.base_info.poi_id,
              poi.base_info.lat,
              poi.base_info.lng);

        }
      });

      // When getCollectLimitState returns 1, a limit toast is shown and the listener is not
      // called. Otherwise the listener gets 3001 and 900.
      item.setOnAddCommonData(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickGuard.isFastClick()) {
            return;
          }
          AddressTracker
              .trackAddCommonAddressClick(addressParam);
          CollectionManager.Companion
              .getInstance().getCommonAddressList();
          int realtimeLocateCount = CollectionManager.Companion
              .getInstance()
              .getCollectLimitState();
          if (realtimeLocateCount == 1) {
            ToastHelper.showShortInfo(context,
                R.string.info_realtime_collect_limit_text);
            return;
          }

          if (listener != null) {
            listener.onOperationTriggered(3001, 900);
          }
        }
      });

      // Saves the manager's guess POI for this row's tag as type 3 for home or 4 for company. A
      // successful save removes the guess from the item; a failed save changes nothing.
      item.setOnClickGuessAddress(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickGuard.isFastClick()) {
            return;
          }
          if (getPresenter() == null) {
            return;
          }
          CollectionModel.SaveCallback callback = new
              CollectionModel.SaveCallback() {
                @Override
                public void onSaved() {
                  item.setGuessAddress(null);
                }

                @Override
                public void onSaveFailed() {

                }
              };

          if (getPresenter() != null) {
            if ("home".equals(poi.base_info.srctag)) {
              getPresenter().saveAddress(
                  homeGuessPoi, 3,
                  callback, true);
            } else if ("company"
                .equals(poi.base_info.srctag)) {
              getPresenter()
                  .saveAddress(companyGuessPoi, 4,
                      callback, true);
            }
          }

          String addressType = "home"
              .equals(poi.base_info.srctag)
              ? "home" : "company";
          AddressTracker
              .trackGuessAddressClick(addressParam, addressType,
                  poi.base_info.poi_id,
                  poi.base_info.lat,
                  poi.base_info.lng);

        }
      });
      // Collapses an expanded row. Otherwise it forwards to onMoreClick; this handler has no
      // ClickGuard check.
      item.setMoreClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (item.isExpanded()) {
            item.collapse();
          } else {
            if (listener != null) {
              listener.onMoreClick(v, position);
            }
          }
        }
      });
    }

  }

  /**
   * Returns a presenter only when the adapter was built with a CollectionActivity context; any
   * other context gives null and disables the handlers that need it.
   */
  private CollectionPresenterImpl getPresenter() {
    if (context instanceof CollectionActivity) {
      return ((CollectionActivity) context)
          .getPresenter();
    } else {
      return null;
    }
  }


  /**
   * Returns without binding when the row's POI or its base_info is null.
   */
  private void bindCommonItem(
      RecyclerView.ViewHolder holder, final int position) {
    final RpcPoi poi = poiList.get(position);
    if (poi == null) {
      return;
    }


    final CommonAddressItem item = (CommonAddressItem) holder.itemView;

    if (poi.base_info == null) {
      return;
    }

    item.setOnExpendListener(this);
    item.setCommonAddress(poi);
    boolean expandable = poi.base_info != null
        && !TextUtil.isEmpty(poi.base_info.poi_id);
    item.setExpandable(expandable);

    // Passes the mode to the item first, so the branch below only has to set listeners and the
    // checked state.
    item.setBatchDeleteState(isBatchDeleteMode());


    // Batch-delete mode removes expand, more and delete actions. The checked state mirrors
    // selectionManager only for rows with a poi_id.
    if (isBatchDeleteMode()) {
      item.setExpandable(false);
      item.setBatchDeleteSelected(
          expandable ? selectionManager.containsPoi(poi)
              : false);

      item.setMoreClickListener(null);
      item.setDeleteClickListener(null);
      item.itemLayout
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              if (poi.base_info != null && !TextUtils
                  .isEmpty(poi.base_info.poi_id)) {
                // Unlike the home/company row, nothing toggles here while listener is null, so the
                // selection and the view stay in step with what the listener has been told.
                if (listener != null
                    && poiList.get(position) != null) {
                  if (item.isBatchDeleteSelected()) {
                    selectionManager
                        .removePoi(poi);
                    item.setBatchDeleteSelected(false);
                    listener.onItemDeselectedAt(
                        position,
                        poiList.get(position));
                  } else {
                    selectionManager
                        .addPoi(poi);
                    item.setBatchDeleteSelected(true);
                    listener.onItemSelectedAt(
                        position,
                        poiList.get(position));
                  }
                }
              }
            }
          });
    } else {
      item.itemLayout
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ClickGuard.isFastClick()) {
                return;
              }
              // Precedence matches the home/company row: collapse, then leave delete state and
              // report onPoiToggled, then a plain click goes to onItemClick.
              if (item.isExpanded()) { // 展开状态 =》
                // 收起状态
                item.collapse();
              } else if (item.getDeleteState()) {
                item.exitDeleteState();
                if (listener != null
                    && poiList.get(position)
                    != null) {
                  listener.onPoiToggled(position,
                      poiList.get(position));
                }
              } else {
                // 单击
                if (listener != null) {
                  listener.onItemClick(v, position);
                }
              }
            }
          });
      item.setDeleteClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickGuard.isFastClick()) {
            return;
          }
          if (listener != null
              && poiList.get(position) != null
              && poiList.get(position).base_info != null) {
            // Sends the item's current delete state so the listener can tell a first tap from a
            // confirming one.
            listener.onPoiDeleteRequested(position,
                poiList.get(position),
                item.getDeleteState());
          }
        }
      });
      item.setMoreClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (ClickGuard.isFastClick()) {
            return;
          }
          if (item.isExpanded()) {
            item.collapse();
          } else if (listener != null
              && poiList.get(position) != null
              && poiList.get(position).base_info != null) {
            listener.onEditClick(position,
                poiList.get(position));
          }
        }
      });
    }
  }


  @Override
  public int getItemViewType(int position) {
    // "home" and "company" map to TYPE_HOME_COMPANY, "addAddress" to TYPE_ADD and "addTitle" to
    // TYPE_TITLE. Any other tag, a null entry, missing base_info or an out-of-range position maps
    // to TYPE_COMMON.
    if (position >= 0 && position < poiList.size() && poiList.get(position) != null
        && poiList.get(position).base_info != null) {
      if (poiList.get(position).base_info.srctag.equals("home") || poiList.get(
          position).base_info.srctag.equals("company")) {
        return TYPE_HOME_COMPANY;
      } else if (poiList.get(position).base_info.srctag.equals("addAddress")) {
        return TYPE_ADD;
      } else if (poiList.get(position).base_info.srctag.equals("addTitle")) {
        return TYPE_TITLE;
      } else {
        return TYPE_COMMON;
      }
    } else {
      return TYPE_COMMON;
    }
  }

  @Override
  public int getItemCount() {
    return poiList == null ? 0 : poiList.size();
  }

  public void setListener(AdapterListener listener) {
    this.listener = listener;

  }


  /**
   * The CollectionPresenter hook only asks the listener to clear its selection; it does not load
   * rows itself.
   */
  @Override
  public void loadData() {
    if (listener != null) {
      listener.onSelectionCleared();
    }
  }

  /**
   * A null argument becomes an empty list, so later size checks work. The whole list is then
   * redrawn.
   */
  public void setPoiList(List<RpcPoi> poiList) {
    if (poiList == null) {
      poiList = new ArrayList<>();
    }
    this.poiList = poiList;
    notifyDataSetChanged();
  }

  /**
   * Appends and announces the inserted range at the end. For example, 3 rows plus 2 new ones give
   * insertion at 3 with a count of 2. When the list held only the new rows, the helper also
   * redraws everything.
   */
  public void addPois(List<RpcPoi> list) {
    poiList.addAll(list);
    notifyItemRangeInserted(poiList.size() - list.size(), list.size());

    notifyIfSizeMatches(list.size());
  }

  public void clearPois() {
    poiList.clear();
    notifyDataSetChanged();
  }

  /**
   * Redraws everything when the whole list equals the batch just added, which happens only when
   * the list was empty before.
   */
  private void notifyIfSizeMatches(int size) {
    int listSize = poiList == null ? 0 : poiList.size();
    if (listSize == size) { // 列表只包含新加入的数据时整体刷新
      notifyDataSetChanged();
    }
  }

  /**
   * Returns the adapter's own list, so changes made through it are shown without any notify call.
   */
  public List<RpcPoi> getPois() {
    return poiList;
  }

  /**
   * Returns null for any index outside the list instead of throwing.
   */
  public RpcPoi getPoi(int index) {
    if (index >= 0 && index < poiList.size()) {
      return poiList.get(index);
    } else {
      return null;
    }
  }

  /**
   * 重置PoiSelection为批量编辑模式
   */
  public void startBatchDelete() {
    // Clearing first keeps earlier choices from showing as checked. The mode is set before the
    // refresh, so rebinding sees batch-delete mode.
    selectionManager.clearPois();
    setBatchDeleteMode(true);
    notifyDataSetChanged();
  }

  /**
   * The selection is kept; it is only cleared by the next startBatchDelete, selectAll or
   * clearSelection.
   */
  public void exitBatchDelete() {
    setBatchDeleteMode(false);
    notifyDataSetChanged();
  }

  /**
   * Replaces the selection with every row that has a non-empty poi_id. Rows without an id, such as
   * the add and title rows, are never selected.
   */
  public void selectAll() {
    selectionManager.clearPois();

    if (CollectionUtils.isEmpty(poiList)) {
      return;
    }

    for (int i = 0; i < poiList.size(); i++) {
      RpcPoi p = poiList.get(i);
      if (p != null && p.base_info != null
          && !TextUtils.isEmpty(p.base_info.poi_id)) {
        selectionManager.addPoi(p);
      }
    }

    notifyDataSetChanged();
  }

  public void clearSelection() {
    selectionManager.clearPois();
    notifyDataSetChanged();
  }

  public int getSelectedCount() {
    return selectionManager.size();
  }

  /**
   * Counts home and company from CollectionManager when each has base_info, adds the common
   * address list size, and compares the sum to the selection size. For example, home set, company
   * missing and 3 common addresses give 4, so the result is true only with 4 POIs selected.
   */
  public boolean isAllSelected() {
    int size = 0;
    RpcPoi companyPoi = CollectionManager.Companion.getInstance().getCompanyPoi();
    RpcPoi homePoi = CollectionManager.Companion.getInstance().getHomePoi();
    if (companyPoi != null && companyPoi.base_info != null) {
      size++;
    }
    if (homePoi != null && homePoi.base_info != null) {
      size++;
    }
    size = size + CollectionManager.Companion.getInstance().getCommonAddressList()
        .size();
    return size == selectionManager.size();
  }

  public List<RpcPoi> getSelectedPois() {
    return selectionManager.getPois();
  }

  public boolean isBatchDeleteMode() {
    return batchDeleteMode;
  }

  /**
   * Only stores the flag. Callers refresh the list, as startBatchDelete and exitBatchDelete do.
   */
  public void setBatchDeleteMode(boolean batchDeleteMode) {
    this.batchDeleteMode = batchDeleteMode;
  }

  /**
   * 是否是删除模式
   */
  private boolean batchDeleteMode = false;

  /**
   * Each holder casts itemView to its item type, so it must be built with the matching view, as
   * onCreateViewHolder does.
   */
  public static class HomeAndCompanyViewHolder extends RecyclerView.ViewHolder {

    HomeAndCompanyItem item;

    public HomeAndCompanyViewHolder(View itemView) {
      super(itemView);
      item = (HomeAndCompanyItem) itemView;
    }
  }

  public static class CommonAddressViewHolder extends
      RecyclerView.ViewHolder {

    CommonAddressItem item;

    public CommonAddressViewHolder(View itemView) {
      super(itemView);
      item = (CommonAddressItem) itemView;
    }
  }

  /**
   * Has no item field, because onBindViewHolder never binds title rows.
   */
  private static class TitleViewHolder extends RecyclerView.ViewHolder {

    public TitleViewHolder(View itemView) {
      super(itemView);
    }
  }

  public static class AddAddressViewHolder extends RecyclerView.ViewHolder {

    AddCommonAddressItem item;

    public AddAddressViewHolder(View itemView) {
      super(itemView);
      item = (AddCommonAddressItem) itemView;
    }
  }

  /**
   * Callbacks for row actions. The "At" variants come from common rows and carry the POI; the View
   * variants come from home/company rows.
   */
  public static interface AdapterListener {

    /**
     * 一个item被选中
     */
    void onItemSelectedAt(int position, RpcPoi poi);

    void onItemSelected(View view, int position);

    /**
     * 一个item被取消
     */
    void onItemDeselectedAt(int position, RpcPoi poi);

    void onItemDeselected(View view, int position);


    /**
     * 当一个item被点击
     *
     * @param view
     */
    void onItemClick(View view, int position);

    /**
     * Receives the guide id and type chosen by the handlers, for example 3002 and 3 for an add
     * click at position 1, or 3001 and 900 for adding a common address.
     */
    void onOperationTriggered(int event, int guideType);

    /**
     * Receives 3 and 1 for a home row, and 4 and 2 for any other tag.
     */
    void onDeleteFavorite(int event, int iconTypeException);

    /**
     * 一个item的删除状态被收起
     */
    void onPoiToggled(int position, RpcPoi poi);

    /**
     * 一个item收到了删除请求
     */
    void onPoiDeleteRequested(int position, RpcPoi poi, boolean state);

    /**
     * 更多按钮点击事件
     */
    void onEditClick(int position, RpcPoi poi);

    /**
     * Called from a home/company row that has a poi_id, except in the "editing_favourite" page
     * mode.
     */
    void onItemEdit(View v, int position);

    void onMoreClick(View v, int position);

    /**
     * Called only from loadData.
     */
    void onSelectionCleared();
  }

}
