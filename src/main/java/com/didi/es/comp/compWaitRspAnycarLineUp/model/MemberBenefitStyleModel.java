/*
 * Builds the style of the member-benefit banner shown by WaitRspAnycarLineUpView.showBenefit,
 * copying icon, title, font color, background image and background colors from either a
 * QueueProxyInfo or a PredictTimeCard. Both factories return null when the source or its
 * memberStyle is null, and showBenefit treats that as hiding the banner and showing the
 * description line instead.
 */
package com.didi.es.comp.compWaitRspAnycarLineUp.model;

import com.didi.es.comp.compLineupV2.model.PredictTimeCard;
import com.didi.queue.component.queuecard.model.QueueProxyInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberBenefitStyleModel implements Serializable {

    public String       fontColor;
    public String       icon;
    public String       title;
    public String       bgImageUrl;     // 背景图
    /**
     * Stays null unless the source list has at least one entry; when it is set, it is a new
     * ArrayList, so later changes to the source list do not reach it.
     */
    public List<String> bgColorList;

    public static MemberBenefitStyleModel getMemberBenefitModel(QueueProxyInfo queueProxyInfo) {

        if (queueProxyInfo == null || queueProxyInfo.memberStyle == null) {
            return null;
        }

        MemberBenefitStyleModel memberBenefitStyleModel = new MemberBenefitStyleModel();
        memberBenefitStyleModel.icon = queueProxyInfo.memberStyle.icon;
        memberBenefitStyleModel.title = queueProxyInfo.memberStyle.title;
        memberBenefitStyleModel.fontColor = queueProxyInfo.memberStyle.fontColor;
        memberBenefitStyleModel.bgImageUrl = queueProxyInfo.memberStyle.bgImageUrl;
        if (queueProxyInfo.memberStyle.bgColorList != null && queueProxyInfo.memberStyle.bgColorList.size() > 0) {
            memberBenefitStyleModel.bgColorList = new ArrayList<>(queueProxyInfo.memberStyle.bgColorList);
        }

        return memberBenefitStyleModel;
    }

    /**
     * Same field-by-field mapping as the QueueProxyInfo overload, reading memberStyle from the
     * predict-time card instead.
     */
    public static MemberBenefitStyleModel getMemberBenefitModel(PredictTimeCard predictTimeCard) {

        if (predictTimeCard == null || predictTimeCard.memberStyle == null) {
            return null;
        }

        MemberBenefitStyleModel memberBenefitStyleModel = new MemberBenefitStyleModel();
        memberBenefitStyleModel.icon = predictTimeCard.memberStyle.icon;
        memberBenefitStyleModel.title = predictTimeCard.memberStyle.title;
        memberBenefitStyleModel.fontColor = predictTimeCard.memberStyle.fontColor;
        memberBenefitStyleModel.bgImageUrl = predictTimeCard.memberStyle.bgImageUrl;
        if (predictTimeCard.memberStyle.bgColorList != null && predictTimeCard.memberStyle.bgColorList.size() > 0) {
            memberBenefitStyleModel.bgColorList = new ArrayList<>(predictTimeCard.memberStyle.bgColorList);
        }

        return memberBenefitStyleModel;
    }
}
