package com.didi.sdk.keyreport.apolloparameter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How one report item shows in the report dialog: its type, title, icon, the hint of its text box
 * and the choice grids (parallel lists) of the more-info page, each grid a list of sub-items that
 * may open grids of their own.
 */
public class ItemShowInfo implements Serializable {
    public String report_type;
    public String report_title;
    public String report_icon;
    public String report_list_icon;
    public String screen_shot_type;
    public String update_type;
    public String need_description;
    public String hint_text;
    public int mDefaultIconResId;
    public ArrayList<ParallelItemInfo> parallel_list = new ArrayList<>();

    /** One grid: its title, "1" when a choice is required, and its items. */
    public static class ParallelItemInfo implements Serializable {
        public String title;
        public String required;
        public ArrayList<EventItemInfo> report_list = new ArrayList<>();
    }

    /** One item of a grid and the grids that choosing it opens. */
    public static class EventItemInfo implements Serializable {
        public String sub_report_type;
        public String sub_report_title;
        public boolean is_selected;
        public ArrayList<ParallelItemInfo> parallel_list;
    }
}
