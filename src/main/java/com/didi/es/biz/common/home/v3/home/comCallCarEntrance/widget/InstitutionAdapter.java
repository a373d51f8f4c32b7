/*
 * Feeds a RecyclerView with a list of institution entry tiles and handles taps and drag sorting.
 * bindHolder fills each tile's title, icon, badge, background and new mark from the
 * InstitutionModel at that position. A tap clears the new mark, then either shows a confirmation
 * dialog for entries with isBounce == 1 or jumps straight to the entry's schema through
 * SchemeJumper, and logs tracking events. The SwipeMoveListener callbacks change the same list
 * object that was passed to the constructor: a move also publishes "update_callcar_entrance" and
 * saves the new order through WobbleManager. The view holder changes its own background and icon
 * wobble while it is being dragged.
 */
package com.didi.es.biz.common.home.v3.home.comCallCarEntrance.widget;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.common.data.AppPreferences;
import com.didi.es.biz.common.home.SchemeJumper;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.WobbleManager;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe.SortableHolder;
import com.didi.es.biz.common.home.v3.home.comCallCarEntrance.sort.swipe.SwipeMoveListener;
import com.didi.es.biz.common.home.v3.home.homefragment.HomeCardManager;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.track.EventTracker;
import com.didi.es.psngr.esbase.util.ImageLoader2;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstitutionAdapter extends RecyclerView.Adapter implements SwipeMoveListener {

    /**
     * Read when a holder is created, to decide whether it gets a long-click listener, and on every
     * tap; changing it does not alter listeners on holders that already exist.
     */
    private boolean editMode = false;
    public List<InstitutionModel> institutions;
    /**
     * Used only to turn a tapped item view into its current layout position.
     */
    public WeakReference<RecyclerView> recyclerViewRef;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((InstitutionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * institutions must be assigned before trackGuideShown runs, because that method reads the
     * list.
     */
    public InstitutionAdapter(List<InstitutionModel> institutions, RecyclerView recyclerViewRef) {
        this.institutions = institutions;
        trackGuideShown();
        this.recyclerViewRef = new WeakReference<>(recyclerViewRef);
    }

    public void setEditMode(boolean model) {
        this.editMode = model;
    }

    /**
     * The view type is ignored; every tile uses the same layout.
     */
    public InstitutionViewHolder createHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.layout_callcar_entrance_page_recyclerview_item,
                viewGroup, false);
        // The position is looked up when the tap happens, not captured at bind time, so it stays
        // correct after items are moved.
        itemView.setOnClickListener(view -> onItemClick(itemView, view));
        if (!editMode) {
            // Only holders created outside edit mode get this listener.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so the click listener does not fire
                    // as well.
                    BaseEventPublisher.getPublisher().publish("show_sort_institution_dialog", true);
                    return true;
                }
            });

        }
        return new InstitutionViewHolder(itemView);
    }

    private void onItemClick(View itemView, View view) {
        RecyclerView recyclerView = recyclerViewRef.get();
        int itemPos = recyclerView.getChildLayoutPosition(itemView);
        // In edit mode a tap is ignored completely, including the tracking call.
        if (itemPos < institutions.size()) {
            if (editMode) {
                return;
            }
            InstitutionModel institution = institutions.get(itemPos);
            if (institution != null) {
                // Clears the mark both on the model and in HomeCardManager, then rebinds every
                // tile so the mark disappears.
                institution.isShowNewMark = false;
                HomeCardManager.getInstance().removeNewInstitution(institution.getInstitutionId());
                notifyDataSetChanged();
                if (institution.isBounce == 1) {
                    // An entry with isBounce == 1 but no bounceInfo neither jumps nor shows a
                    // dialog; it is still tracked below.
                    if (institution.bounceInfo != null) {
                        final InstitutionModel.BounceInfo bounceInfo = institution.bounceInfo;
                        trackBounceWindow(institution);
                        DialogHelper.show(null, bounceInfo.title, bounceInfo.content,
                                bounceInfo.confirmButton, bounceInfo.cancelButton, ResourceUtil.getColor(R.color.status_color_blue),
                                false, new CommonDialog.ButtonClickListener() {//点击事件
                                    @Override
                                    public void onClick() {
                                        // The schema comes from the captured bounceInfo, while the
                                        // model argument is fetched by index again when the button
                                        // is tapped.
                                        SchemeJumper.jump(ActivityTracker.getInstance().getTopActivity(),
                                                bounceInfo.getSchema(), institutions.get(itemPos)
                                        );
                                    }
                                });
                    }
                } else {
                    SchemeJumper.jump(ActivityTracker.getInstance().getTopActivity(),
                            institutions.get(itemPos).getSchema(), institutions.get(itemPos)
                    );
                }

            }
            // Runs for every in-range tap outside edit mode; trackItemClick returns early on a
            // null model.
            trackItemClick(institution);
        }
    }

    public void bindHolder(InstitutionViewHolder holder, int position) {
        // Positions past the end of the list, or with a null model, leave the holder as it is.
        if (position < institutions.size() && institutions.get(position) != null) {
            holder.titleView.setText(institutions.get(position).getInstitutionName());

            // The icon is loaded only when a URL is present.
            if (!StringUtils2.isEmpty(institutions.get(position).getAppIconUrl())) {//更新入口图标
                ImageLoader2.load(holder.iconView.getContext(), institutions.get(position).getAppIconUrl(), holder.iconView);
            }

            if (institutions.get(position).label != null && institutions.get(position).label.isDataValid()) {
                //角标
                holder.badgeLayout.setVisibility(View.VISIBLE);
                holder.badgeText.setText(institutions.get(position).label.text);
                // fontColor must be a string Color.parseColor accepts, such as "#RRGGBB", or the
                // call throws.
                holder.badgeText.setTextColor(Color.parseColor(institutions.get(position).label.fontColor));

            } else {
                holder.badgeLayout.setVisibility(View.GONE);
            }


            //更新背景色
            if (!StringUtils2.isEmpty(institutions.get(position).getAppBackGroundColor())) {
                // The background must be a GradientDrawable for this cast. mutate() gives this
                // view its own drawable state, so setting the color does not change other views
                // that share the same resource.
                GradientDrawable backGroundDrawable = (GradientDrawable) holder.rootView.getBackground().mutate();
                // Entries with isBounce == 1 get a fixed color and the guidance text, whatever
                // color is configured.
                if (institutions.get(position).isBounce == 1){//是伪Tab,背景色固定写死
                    backGroundDrawable.setColor(Color.parseColor("#F7F8F9"));
                    holder.guidanceText.setVisibility(View.VISIBLE);
                } else {
                    backGroundDrawable.setColor(Color.parseColor(institutions.get(position).getAppBackGroundColor()));
                    holder.guidanceText.setVisibility(View.GONE);
                }
                holder.rootView.setBackground(backGroundDrawable);

            } else {
                //固定背景色
                if (institutions.get(position).isBounce == 1){
                    holder.rootView.setBackgroundResource(R.drawable.institution_round_back_expirsement);
                    holder.guidanceText.setVisibility(View.VISIBLE);
                } else {
                    holder.rootView.setBackgroundResource(R.drawable.institution_round_back);
                    holder.guidanceText.setVisibility(View.GONE);
                }
            }

            holder.newMarkView.setVisibility(institutions.get(position).isShowNewMark ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return institutions == null ? 0 : institutions.size();
    }

    @Override
    public void onItemSwiped(int position) {
        // Unlike a move, a swipe neither publishes an update nor saves the order.
        institutions.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // Example: for [A,B,C] moved from 0 to 2, removing A gives [B,C], and inserting at 2 gives
        // [B,C,A].
        InstitutionModel preInstitution = institutions.remove(fromPosition);
        institutions.add(toPosition, preInstitution);
        // The list change comes before notifyItemMoved so RecyclerView sees the new order, and the
        // order is saved after each single step of the drag.
        notifyItemMoved(fromPosition, toPosition);
        BaseEventPublisher.getPublisher().publish("update_callcar_entrance", null);
        WobbleManager.getInstance().saveInstitutionIds(institutions);
        // Returning true accepts every move.
        return true;
    }

    /**
     * Holds the views of one tile and reacts to the start and end of a drag.
     */
    public static class InstitutionViewHolder extends RecyclerView.ViewHolder implements SortableHolder {

        View rootView;
        ImageView iconView;
        TextView titleView;
        Drawable defaultBackground;
        View badgeLayout;
        TextView badgeText;
        TextView guidanceText;
        ImageView newMarkView;

        public InstitutionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // Kept so onItemCleared can restore the background that was there before the drag
            // border.
            defaultBackground = itemView.getBackground();
            titleView = (TextView) itemView.findViewById(R.id.text_institution_title);
            iconView = (ImageView) itemView.findViewById(R.id.img_institution_icon);
            iconView.setTag(R.id.animation_content, true);
            badgeLayout = itemView.findViewById(R.id.rela_notification_badge);
            badgeText = (TextView) itemView.findViewById(R.id.text_notification_badge);
            guidanceText = (TextView) itemView.findViewById(R.id.text_admin_guidance_experience);
            newMarkView = (ImageView) itemView.findViewById(R.id.img_new_mark);
        }

        @Override
        public void onItemSelected() {
            // Captured again at drag start, so a background set later by bindHolder is restored
            // instead of the one from construction.
            defaultBackground = itemView.getBackground();
            itemView.setBackgroundResource(R.drawable.institution_round_back_border);
            WobbleManager.vibrate2(100L);
            // Stops this icon's wobble animator, if WobbleManager has one, while the tile is
            // dragged.
            if (WobbleManager.getInstance().getAnimatorMap() != null) {
                if (WobbleManager.getInstance().getAnimatorMap().get(iconView) != null) {
                    WobbleManager.getInstance().getAnimatorMap().get(iconView).cancel();
                }
            }
        }

        @Override
        public void onItemCleared() {
            itemView.setBackground(defaultBackground);
            if (WobbleManager.getInstance().getAnimatorMap() != null) {
                if (WobbleManager.getInstance().getAnimatorMap().get(iconView) != null) {
                    ObjectAnimator animator = WobbleManager.getInstance().getAnimatorMap().get(iconView);
                    // Restarts the same animator between -8 and 8 once the drag ends.
                    animator.setFloatValues(-8, 8);
                    animator.start();
                }
            }
        }
    }

    public void trackItemClick(InstitutionModel institutionModel) {
        if (institutionModel == null) {
            return;
        }

        // Entries with isBounce == 1 log the company id and icon id; all other entries log the
        // institution id.
        if ( institutionModel.isBounce == 1){//伪Tab
            Map<String,Object> params = new HashMap<>();
            params.put("pub_h5_company_id",  AppPreferences.getInstance2().getCompanyId());
            params.put("tab_type", institutionModel.getAppIconID());//入口icon Id
            EventTracker.trackEvent("es_fake_tab_ck", params);
        }else {//原生入口
            Map<String,Object> params = new HashMap<>();
            params.put("institution_id", institutionModel.getInstitutionId());
            EventTracker.trackEvent("es_esapp_home_callcar_carbutton_ck", params);
        }

    }

    public void trackGuideShown(){

        if (institutions == null){
            return;
        }
        // Logs at most one event per call, for the first entry with isBounce == 1; it is called
        // once, from the constructor.
        for (InstitutionModel item:institutions){
            if (item.isBounce == 1){
                Map<String, Object> params = new HashMap<>();
                params.put("pub_h5_company_id", AppPreferences.getInstance2().getCompanyId());
                EventTracker.trackEvent("es_guide_fake_tab_sw", params);
                break;
            }
        }
    }

    public void trackBounceWindow(InstitutionModel institutionModel){

        // The guard checks the list, not the argument; onItemClick only passes a non-null model.
        if (institutions == null){
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("pub_h5_company_id", AppPreferences.getInstance2().getCompanyId());
        params.put("tab_type", institutionModel.getAppIconID());//入口icon Id
        EventTracker.trackEvent("es_guide_fake_tab_window_sw", params);
    }


}
