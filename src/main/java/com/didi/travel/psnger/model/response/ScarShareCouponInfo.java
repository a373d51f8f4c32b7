/*
 * Turns a share-coupon JSON object into fields and a list of ready share entries. parse reads type
 * first: 1 fills the pink fields, 2 fills the general share fields and two wx channels, and any
 * other value fills neither group. Donate values and the optional platform object are read for
 * every type; platform adds weibo and two alipay channels. Each channel becomes a
 * ScarShareCommonModel in mShareModelList, tagged with a channel code string, only when its title
 * and content are both non-empty. The list order is therefore wx, wx friend, weibo, alipay friend,
 * alipay life, minus any channel that was skipped.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.sdk.util.TextUtil;
import com.didi.travel.psnger.common.net.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScarShareCouponInfo extends BaseObject {

    private static final long serialVersionUID = 1L;

    /**
     * Set only from key open in the type 2 branch; on a fresh object it stays 0 for other types.
     */
    public int open;

    public String shareTitle;

    public String shareText;

    public String shareUrl;

    public String shareBtnSend;

    public String shareBtnLater;

    /**
     * Read from pop_layer_time only when type is 2.
     */
    public int popLayerTime;

    public String layerImageUrl;

    /**
     * The three wx fields come from wx_share_title, wx_share_text and wx_share_logo when type is
     * 2.
     */
    public String wxShareTitle; // wx分享

    public String wxShareText;

    public String wxShareLogo;

    /**
     * Read from toastpic_bg for type 2; it has no accessor and is left out of toString.
     */
    public String toastPicBg;//图片背景

    /**
     * The three wx friend fields come from wx_friend_title, wx_friend_text and wx_friend_logo when
     * type is 2.
     */
    public String wxFriendTitle; // wx朋友圈分享

    public String wxFriendText;

    public String wxFriendLogo;

    // true展示优惠券增信图标，false不展示
    public int displayCoupon;

    /**
     * The four weibo fields come only from platform.weibo, using share_title, share_msg, share_url
     * and share_logo; the content is cut to 140 characters.
     */
    public String weiboTitle;

    public String weiboContent;

    public String weiboUrl;

    public String weiboLogo;

    // 1：粉包
    public int type;

    //////// 粉包数据
    public int pinkOpen;
    /**
     * The pink fields through pinkShareUrl are filled only when type is 1, each from the
     * snake-case key of the same name, such as pink_logo_url for pinkLogoUrl; none of them enters
     * mShareModelList.
     */
    public String pinkTitle;
    public String pinkContent;
    public String pinkLogoUrl;
    public int pinkPop;
    public int pinkPopTime;
    public String pinkButtonSend;
    public String pinkButtonLater;
    public String pinkUrl;
    public String pinkWxTitle; // wx好友分享title
    public String pinkWxContent;
    public String pinkWxLogo;
    public String pinkFriendTitle; // wx朋友圈分享title
    public String pinkFriendContent;
    public String pinkFriendLogo;
    public String pinkShareUrl;

    ////////// 共用数据
    public int isDonate;//是否展示捐赠
    /**
     * Donate fields are read after the type branch, so they are set for every type.
     */
    public String donateTitle;
    public String donateContent;
    public String donateLogoUrl;
    //////搜集所有分享渠道
    public ScarShareChannel shareChannel;

    ///支付宝分享
    public String alipayFriendTitle;
    /**
     * Alipay friend fields come from platform.alipay_friend with the same four keys as weibo:
     * share_title, share_msg, share_url and share_logo.
     */
    public String alipayFriendContent;
    public String alipayFriendUrl;
    public String alipayFriendLogo;

    //支持支付宝生活圈分享
    public String alipayLifeTitle;
    /**
     * Alipay life fields come from platform.alipay_life_circle with those same four keys.
     */
    public String alipayLifeContent;
    public String alipayLifeUrl;
    public String alipayLifeLogo;

    /**
     * Replaced by a new empty list at the start of each parse call, so entries from an earlier
     * parse are dropped.
     */
    public List<ScarShareCommonModel> mShareModelList;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareBtnSend() {
        return shareBtnSend;
    }

    public void setShareBtnSend(String shareBtnSend) {
        this.shareBtnSend = shareBtnSend;
    }

    public String getShareBtnLater() {
        return shareBtnLater;
    }

    public void setShareBtnLater(String shareBtnLater) {
        this.shareBtnLater = shareBtnLater;
    }

    public int getPopLayerTime() {
        return popLayerTime;
    }

    public void setPopLayerTime(int popLayerTime) {
        this.popLayerTime = popLayerTime;
    }

    public String getLayerImageUrl() {
        return layerImageUrl;
    }

    public void setLayerImageUrl(String layerImageUrl) {
        this.layerImageUrl = layerImageUrl;
    }

    public String getWxShareTitle() {
        return wxShareTitle;
    }

    public void setWxShareTitle(String wxShareTitle) {
        this.wxShareTitle = wxShareTitle;
    }

    public String getWxShareText() {
        return wxShareText;
    }

    public void setWxShareText(String wxShareText) {
        this.wxShareText = wxShareText;
    }

    public String getWxShareLogo() {
        return wxShareLogo;
    }

    public void setWxShareLogo(String wxShareLogo) {
        this.wxShareLogo = wxShareLogo;
    }

    public String getWxFriendTitle() {
        return wxFriendTitle;
    }

    public void setWxFriendTitle(String wxFriendTitle) {
        this.wxFriendTitle = wxFriendTitle;
    }

    public String getWxFriendText() {
        return wxFriendText;
    }

    public void setWxFriendText(String wxFriendText) {
        this.wxFriendText = wxFriendText;
    }

    public String getWxFriendLogo() {
        return wxFriendLogo;
    }

    public void setWxFriendLogo(String wxFriendLogo) {
        this.wxFriendLogo = wxFriendLogo;
    }

    public int getDisplayCoupon() {
        return displayCoupon;
    }

    public void setDisplayCoupon(int displayCoupon) {
        this.displayCoupon = displayCoupon;
    }

    /**
     * Values 1 and 2 pick the branches in parse. The other accessors in this class just read and
     * write the public fields that parse overwrites.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only opt methods are used, so missing keys leave ints at 0 and strings empty rather than
     * throwing. Fields outside the chosen branch keep whatever they held before, because parse
     * doesn't clear them.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        // Read before anything else because it decides which branch runs; a missing type gives 0,
        // which matches neither branch.
        type = jsonObject.optInt("type");
        mShareModelList = new ArrayList<>();

        // Pink branch: copies sixteen values and builds no share entries.
        if (1 == type) {
            pinkOpen = jsonObject.optInt("pink_open");
            pinkTitle = jsonObject.optString("pink_title");
            pinkContent = jsonObject.optString("pink_content");
            pinkLogoUrl = jsonObject.optString("pink_logo_url");
            pinkPop = jsonObject.optInt("pink_pop");
            pinkPopTime = jsonObject.optInt("pink_pop_time");
            pinkButtonSend = jsonObject.optString("pink_button_send");
            pinkButtonLater = jsonObject.optString("pink_button_later");
            pinkUrl = jsonObject.optString("pink_url");
            pinkWxTitle = jsonObject.optString("pink_wx_title");
            pinkWxContent = jsonObject.optString("pink_wx_content");
            pinkWxLogo = jsonObject.optString("pink_wx_logo");
            pinkFriendTitle = jsonObject.optString("pink_friend_title");
            pinkFriendContent = jsonObject.optString("pink_friend_content");
            pinkFriendLogo = jsonObject.optString("pink_friend_logo");
            pinkShareUrl = jsonObject.optString("pink_share_url");
        } else if (2 == type) {
            // General share branch. shareUrl is read here, before the wx checks, because both wx
            // entries reuse it as their link.
            open = jsonObject.optInt("open");
            shareTitle = jsonObject.optString("share_title");
            shareText = jsonObject.optString("share_text");
            shareUrl = jsonObject.optString("share_url");
            shareBtnSend = jsonObject.optString("share_button_send");
            shareBtnLater = jsonObject.optString("share_button_later");
            popLayerTime = jsonObject.optInt("pop_layer_time");
            layerImageUrl = jsonObject.optString("layer_image_url");
            toastPicBg = jsonObject.optString("toastpic_bg");

            wxShareTitle = jsonObject.optString("wx_share_title");
            wxShareText = jsonObject.optString("wx_share_text");
            wxShareLogo = jsonObject.optString("wx_share_logo");
            // An entry needs both title and text; the logo may be empty. For example, a present
            // title with a missing text gives no wx entry, yet the three fields still hold what
            // was read.
            if (!TextUtil.isEmpty(wxShareTitle) && !TextUtil.isEmpty(wxShareText)) {
                ScarShareCommonModel wxModel = new ScarShareCommonModel();
                // Channel codes are strings: 1 for wx, 2 for wx friend, 3 for weibo, 11 for alipay
                // friend and 12 for alipay life.
                wxModel.shareChannel = "1";
                wxModel.shareTitle = wxShareTitle;
                wxModel.shareContent = wxShareText;
                wxModel.shareUrl = shareUrl;
                wxModel.shareLogoUrl = wxShareLogo;
                mShareModelList.add(wxModel);
            }

            wxFriendTitle = jsonObject.optString("wx_friend_title");
            wxFriendText = jsonObject.optString("wx_friend_text");
            wxFriendLogo = jsonObject.optString("wx_friend_logo");
            if (!TextUtil.isEmpty(wxFriendTitle) && !TextUtil.isEmpty(wxFriendText)) {
                ScarShareCommonModel wxFriendModel = new ScarShareCommonModel();
                wxFriendModel.shareChannel = "2";
                wxFriendModel.shareTitle = wxFriendTitle;
                wxFriendModel.shareContent = wxFriendText;
                wxFriendModel.shareUrl = shareUrl;
                wxFriendModel.shareLogoUrl = wxFriendLogo;
                mShareModelList.add(wxFriendModel);
            }

            // Key display_coupon_logo, read last in the type 2 branch.
            displayCoupon = jsonObject.optInt("display_coupon_logo");
        }
        isDonate = jsonObject.optInt("is_donate");
        donateTitle = jsonObject.optString("donate_title");
        donateContent = jsonObject.optString("donate_content");
        donateLogoUrl = jsonObject.optString("donate_logo_url");

        // optJSONObject gives null when platform is absent or not an object, so the extra has
        // check adds no case. Weibo and alipay entries are built only inside this block.
        JSONObject channelModel = jsonObject.optJSONObject("platform");
        if (jsonObject.has("platform") && channelModel != null) {
            JSONObject channels = channelModel.optJSONObject("channels");
            if (channels != null) {
                shareChannel = new ScarShareChannel();
                // The channels object goes to ScarShareChannel.parse as its JSON text; when
                // channels is absent, shareChannel keeps its earlier value.
                shareChannel.parse(channels.toString());
            }
            JSONObject weibo = channelModel.optJSONObject("weibo");
            if (weibo != null) {
                weiboTitle = weibo.optString("share_title");
                weiboContent = weibo.optString("share_msg");
                weiboUrl = weibo.optString("share_url");
                weiboLogo = weibo.optString("share_logo");
                // Content longer than 140 characters keeps only its first 140, so a 200-character
                // message becomes characters 0 to 139. The cut runs before the entry check, so the
                // entry gets the shortened text.
                if (!TextUtils.isEmpty(weiboContent) && weiboContent.length() > 140) {
                    weiboContent = weiboContent.substring(0, 140);
                }
                // Unlike the wx entries, the weibo entry uses its own share_url rather than
                // shareUrl.
                if (!TextUtil.isEmpty(weiboTitle) && !TextUtil.isEmpty(weiboContent)) {
                    ScarShareCommonModel weiboModel = new ScarShareCommonModel();
                    weiboModel.shareChannel = "3";
                    weiboModel.shareTitle = weiboTitle;
                    weiboModel.shareContent = weiboContent;
                    weiboModel.shareUrl = weiboUrl;
                    weiboModel.shareLogoUrl = weiboLogo;
                    mShareModelList.add(weiboModel);
                }
            }

            JSONObject aliJson = channelModel.optJSONObject("alipay_friend");
            if (aliJson != null) {
                alipayFriendTitle = aliJson.optString("share_title");
                alipayFriendContent = aliJson.optString("share_msg");
                alipayFriendUrl = aliJson.optString("share_url");
                alipayFriendLogo = aliJson.optString("share_logo");
                // Same rule as weibo: title and content must both be non-empty, while the logo and
                // URL may be empty.
                if (!TextUtil.isEmpty(alipayFriendTitle) && !TextUtil.isEmpty(alipayFriendContent)) {
                    ScarShareCommonModel aliModel = new ScarShareCommonModel();
                    aliModel.shareChannel = "11";
                    aliModel.shareTitle = alipayFriendTitle;
                    aliModel.shareContent = alipayFriendContent;
                    aliModel.shareUrl = alipayFriendUrl;
                    aliModel.shareLogoUrl = alipayFriendLogo;
                    mShareModelList.add(aliModel);
                }
            }

            JSONObject aliLifeJson = channelModel.optJSONObject("alipay_life_circle");
            if (aliLifeJson != null) {
                alipayLifeTitle = aliLifeJson.optString("share_title");
                alipayLifeContent = aliLifeJson.optString("share_msg");
                alipayLifeUrl = aliLifeJson.optString("share_url");
                alipayLifeLogo = aliLifeJson.optString("share_logo");
                if (!TextUtil.isEmpty(alipayLifeTitle) && !TextUtil.isEmpty(alipayLifeContent)) {
                    ScarShareCommonModel aliLifeModel = new ScarShareCommonModel();
                    // Appended last, after any alipay friend entry.
                    aliLifeModel.shareChannel = "12";
                    aliLifeModel.shareTitle = alipayLifeTitle;
                    aliLifeModel.shareContent = alipayLifeContent;
                    aliLifeModel.shareUrl = alipayLifeUrl;
                    aliLifeModel.shareLogoUrl = alipayLifeLogo;
                    mShareModelList.add(aliLifeModel);
                }
            }

            checkChannel(channelModel);
        }
    }

    private void checkChannel(JSONObject channelModel) {
        if (shareChannel == null) {
        }
    }

    /**
     * Builds an entry by letting ScarShareCommonModel.parse read the object. It returns null when
     * the object is null or when the parsed title or content is empty; otherwise the entry carries
     * shareWay as its channel code.
     */
    private ScarShareCommonModel tryBuildChannel(String shareWay, JSONObject object) {
        ScarShareCommonModel shareCommonModel = null;
        if (object != null) {
            shareCommonModel = new ScarShareCommonModel();
            shareCommonModel.shareChannel = shareWay;
            shareCommonModel.parse(object);
            if (TextUtil.isEmpty(shareCommonModel.shareTitle) || TextUtil.isEmpty(shareCommonModel.shareContent)) {
                shareCommonModel = null;
            }
        }
        return shareCommonModel;
    }

    @Override
    public String toString() {
        // The text begins with CarShareCouponInfo and lists only the general, wx and weibo fields;
        // pink, donate and alipay values and the share list are not included.
        return "CarShareCouponInfo [open=" + open + ", shareTitle=" + shareTitle + ", shareText="
                + shareText + ", shareUrl=" + shareUrl + ", shareBtnSend=" + shareBtnSend
                + ", shareBtnLater=" + shareBtnLater + ", popLayerTime=" + popLayerTime
                + ", layerImageUrl=" + layerImageUrl + ", wxShareTitle=" + wxShareTitle + ", wxShareText=" + wxShareText
                + ", wxShareLogo=" + wxShareLogo + ", wxFriendTitle=" + wxFriendTitle + ", wxFriendText"
                + wxFriendText + ", wxFriendLogo=" + wxFriendLogo + ", weiboTitle=" + weiboTitle + ", weiboContent="
                + weiboContent + ", weiboUrl=" + weiboUrl + ", weiboLogo=" + weiboLogo + "]";
    }

    public static class Placeholder {}

}
