/*
 * Groups event name strings by feature area in nested interfaces: safety guard updates, list
 * refreshes, start page jumps, closing the app and skin readiness. Fields of an interface are
 * implicitly public static final, so each value is a compile-time constant that can also serve as
 * a switch case label.
 */
package com.didi.es.biz.common;

/**
 * 事件名称
 *
 */

public interface EventNames {
    //    安全守护更新与滚动
    interface SafetyGuardEvents {
        String safetyGuardUpdateEvent = "event_on_safety_guard_update";
        String safetyGuardScrollEvent = "event_on_safety_guard_scroll";
    }

    //    列表刷新相关事件
    interface ListEvents {
        /**
         * None of the strings in this group carry the event_ prefix that the other groups use, so
         * that prefix cannot be used to find every event name.
         */
        String notifyItemChangeEvent = "notify_item_change";
        String notifyItemChangeByPositionEvent = "notify_item_change_by_position";
        String headerInflateFinishEvent = "header_inflate_finish";
        String inflateComponentItemEvent = "inflate_component_item";
        String removeComponentEvent = "remove_component";
        String switchTabPageEvent = "switch_tab_page";
        String updateHeaderHeightEvent = "update_header_height";
        String updateLoadingStateEvent = "update_loading_state";
        String showSortInstitutionDialogEvent = "show_sort_institution_dialog";
        String updateCallcarEntranceEvent = "update_callcar_entrance";

    }

    //    启动页跳转
    interface StartPageEvents {
        String skipStartPageEvent = "event_skip_start_page";
        //        跳转到H5详情页
        String jumpDetailPageH5Event = "event_jump_to_detail_page_h5";
    }

    interface FinishEvents {
        //        关闭APP
        String finishAppEvent = "event_finish_app";
    }

    interface SkinEvents {
        //        皮肤加载完毕
        String skinReadyEvent = "event_skin_ready";
    }

}
