/*
 * Holds a member upgrade offer that Gson reads from the keys icon_url, title, sub_title and
 * confirm_button_title. It has only getters, so its values come from parsing alone.
 */
package com.didi.es.biz.member;

import com.google.gson.annotations.SerializedName;

/**
 * A member upgrade offer pushed during a trip: the dialog's icon, title, text and button.
 */
public class MemberUpgradeModel {
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("confirm_button_title")
    private String confirmButtonTitle;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getConfirmButtonTitle() {
        return confirmButtonTitle;
    }

    @Override
    public String toString() {
        // Prints all four fields, with missing ones shown as "null".
        return "MemberUpgradeModel{iconUrl=" + iconUrl + ", title=" + title + ", subTitle=" + subTitle
                + ", confirmButtonTitle=" + confirmButtonTitle + "}";
    }
}
