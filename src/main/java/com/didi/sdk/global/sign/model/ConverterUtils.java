/*
 * Converts pay-method page data into the PayMethodPageInfo view model and updates its selection
 * state. The two-argument converter builds the page from the server response. Type 1 entries go
 * into payList and type 24 entries into promotionList. For entrance codes 2 and 3,
 * mergeExternalParam then reshapes payList to follow the caller's list. The one-argument converter
 * builds payList only from the caller's list, and selectChannel later changes a built page in
 * place.
 */
package com.didi.sdk.global.sign.model;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;
import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.sdk.global.enterprise.util.EnterpriseUtil;
import com.didi.sdk.global.sign.model.bean.PayMethodPageResponse;
import com.didi.sdk.global.sign.model.data.PayMethodItemInfo;
import com.didi.sdk.global.sign.model.data.PayMethodPageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConverterUtils {

    public ConverterUtils() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * 将 DidiGlobalPayMethodListData.PayMethodListParam 和 PayMethodPageResponse 转换成 PayMethodPageInfo
     */
    public static PayMethodPageInfo convertToPayMethodPageInfo(DidiGlobalPayMethodListData.PayMethodListParam param, PayMethodPageResponse response) {
        // Returns null rather than an empty page when the response has no entries or no param is
        // given, so callers must check for null.
        if (response == null || response.data == null || response.data.allEntries == null || response.data.allEntries.size() == 0
                || param == null) {
            return null;
        }

        PayMethodPageInfo info = new PayMethodPageInfo();
        // The entrance code is worked out first because both entry conversions and the later merge
        // depend on it.
        info.from = getPayMethodPageFrom(param.from);
        info.title = response.data.title;
        // Entries are scanned in order, so if two entries share a type, the later one overwrites
        // the fields set by the earlier one.
        for (PayMethodPageResponse.Entry entry : response.data.allEntries) {
            if (entry == null) {
                continue;
            }

            // Normal 普通账户
            if (entry.type == 1) {
                info.payMethodTitle = entry.name;
                info.ruleUrl = entry.url;
                info.payList = convertChannelListToPayMethodItemInfoList(info.from, entry.type, entry.channels);
            }

            // Voucher 优惠券
            if (entry.type == 24) {
                info.promotionTitle = entry.name;
                info.promotionList = convertChannelListToPayMethodItemInfoList(info.from, entry.type, entry.channels);
            }
        }

        // Only the Order (2) and Bill (3) entrances let the caller's list decide which channels
        // appear and in what order; other entrances keep the server list unchanged.
        if (info.from == 2 || info.from == 3) {
            info.payList = mergeExternalParam(info.from, param.list, info.payList);
        }

        return info;
    }

    /**
     * 将 DidiGlobalPayMethodListData.PayMethodListParam 转换成 PayMethodPageInfo
     */
    public static PayMethodPageInfo convertToPayMethodPageInfo(DidiGlobalPayMethodListData.PayMethodListParam param) {
        // Unlike the two-argument form, an empty but non-null list gives a page with an empty
        // payList, not null.
        if (param == null ||  param.list == null) {
            return null;
        }

        PayMethodPageInfo info = new PayMethodPageInfo();
        info.from = getPayMethodPageFrom(param.from);
        List<PayMethodItemInfo> payMethodItemInfos = new ArrayList<>();
        for (DidiGlobalPayMethodListData.PayMethodInfo payMethodInfo : param.list) {
            if (payMethodInfo == null){
                continue;
            }

            PayMethodItemInfo payMethodItemInfo = new PayMethodItemInfo();
            payMethodItemInfo.style = getPayMethodItemStyle(info.from, payMethodInfo.channelId, payMethodInfo.isSigned);
            payMethodItemInfo.channelId = payMethodInfo.channelId;
            payMethodItemInfo.iconUrl = payMethodInfo.iconUrl;
            payMethodItemInfo.name = payMethodInfo.title;
            // The caller's data has no value or card index for a channel, so these are set to
            // empty strings.
            payMethodItemInfo.value = "";
            payMethodItemInfo.description = payMethodInfo.text;
            payMethodItemInfo.cardList = convertCardInfoListToCardInfoList(payMethodInfo.cardList);
            payMethodItemInfo.cardIndex = "";
            payMethodItemInfo.isEnabled = payMethodInfo.isEnabled;
            payMethodItemInfo.isSelected = payMethodInfo.isSelected;
            payMethodItemInfo.isSigned = payMethodInfo.isSigned;

            // 企业账户
            if (payMethodItemInfo.channelId == 121) {
                payMethodItemInfo.isSigned = EnterpriseUtil.isEnterpriseSigned(info.from);
                payMethodItemInfo.style = getPayMethodItemStyle(info.from, payMethodInfo.channelId, payMethodItemInfo.isSigned);
            }

            payMethodItemInfos.add(payMethodItemInfo);
        }
        info.payList = payMethodItemInfos;
        return info;
    }

    /**
     * 选中某种支付方式
     */
    public static void selectChannel(PayMethodPageInfo payMethodPageInfo, int channelId, String cardIndex) {
        // With channelId -1 the method returns early, so any existing selection is kept rather
        // than cleared.
        if (payMethodPageInfo == null || payMethodPageInfo.payList == null || payMethodPageInfo.payList.size() == 0
                || channelId == -1) {
            return;
        }

        // Every item is deselected before the match check, so afterwards only items whose
        // channelId equals the argument are selected.
        for (PayMethodItemInfo itemInfo : payMethodPageInfo.payList) {
            itemInfo.isSelected = false;
            // 银行卡渠道，先清除所有卡的选中状态
            if (itemInfo.channelId == 150) {
                if (itemInfo.cardList != null && itemInfo.cardList.size() > 0) {
                    for (PayMethodItemInfo.CardInfo cardInfo : itemInfo.cardList) {
                        cardInfo.isSelected = false;
                    }
                }
            }

            if (itemInfo.channelId == channelId) {
                // Selecting a channel forces style 1 whatever the entrance or signing state.
                itemInfo.style = 1;
                itemInfo.isSelected = true;

                if (itemInfo.channelId == 150
                        && itemInfo.cardList != null && itemInfo.cardList.size() > 0) {
                    for (PayMethodItemInfo.CardInfo cardInfo : itemInfo.cardList) {
                        cardInfo.isSelected = false;
                        // A card is selected only when cardIndex is non-empty and equals the
                        // card's index; with an empty cardIndex, the chosen bank channel ends up
                        // with no card selected.
                        if (!TextUtils.isEmpty(cardIndex) && cardIndex.equals(cardInfo.cardIndex)) {
                            cardInfo.isSelected = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * 合并外部传入的参数和从服务端拉取的数据
     */
    private static List<PayMethodItemInfo> mergeExternalParam(int from, List<DidiGlobalPayMethodListData.PayMethodInfo> externalList, List<PayMethodItemInfo> payList) {
        // 如果没有外部数据，则全部按照服务端默认数据处理
        if (externalList == null || externalList.size() == 0 || payList == null || payList.size() == 0) {
            return payList;
        }

        // The result follows the external list's order and contents. Server items with no matching
        // external channel are dropped. An external channel with no server match gets only
        // channelId, isEnabled, isSelected and, for 121, isSigned from this method.
        List<PayMethodItemInfo> result = new ArrayList<>();
        for (DidiGlobalPayMethodListData.PayMethodInfo externalItem : externalList) {
            if (externalItem == null) {
                continue;
            }

            PayMethodItemInfo tempItem = new PayMethodItemInfo();
            tempItem.channelId = externalItem.channelId;
            tempItem.isEnabled = externalItem.isEnabled;
            tempItem.isSelected = externalItem.isSelected;
            // Enabled and selected flags always come from the external item. If payList holds
            // several items with the same channelId, the last match's fields win.
            for (PayMethodItemInfo internalItem : payList) {
                if (internalItem == null) {
                    continue;
                }

                if (tempItem.channelId == internalItem.channelId) {
                    tempItem.name = internalItem.name;
                    tempItem.isSigned = internalItem.isSigned;
                    tempItem.iconUrl = internalItem.iconUrl;
                    tempItem.style = internalItem.style;
                    tempItem.value = internalItem.value;
                    tempItem.description = internalItem.description;
                    tempItem.nextPageUrl = internalItem.nextPageUrl;
                    tempItem.cardList = internalItem.cardList;
                    tempItem.cardIndex = internalItem.cardIndex;
                }

                // 企业账户
                if (tempItem.channelId == 121) {
                    tempItem.isSigned = EnterpriseUtil.isEnterpriseSigned(from);
                }
            }

            result.add(tempItem);
        }

        return result;
    }

    /**
     * Returns an empty list, never null, when there are no channels; channels under entry types
     * other than 1 and 24 are skipped.
     */
    private static List<PayMethodItemInfo> convertChannelListToPayMethodItemInfoList(int from, int entryType, List<PayMethodPageResponse.Channel> channelList) {
        List<PayMethodItemInfo> itemInfos = new ArrayList<>();
        if (channelList == null || channelList.size() == 0) {
            return itemInfos;
        }

        for (PayMethodPageResponse.Channel channel : channelList) {
            if (channel == null) {
                continue;
            }

            PayMethodItemInfo itemInfo = new PayMethodItemInfo();
            itemInfo.iconUrl = channel.icon_url;
            itemInfo.name = channel.channel_name;
            itemInfo.value = channel.value;
            itemInfo.description = channel.channel_desc;
            itemInfo.nextPageUrl = channel.detail_page_url;
            itemInfo.cardIndex = "";
            itemInfo.isEnabled = true;

            // Normal 普通账户
            if (entryType == 1) {
                // A sign_status of 1 means signed, and a default_payment_flag of 1 preselects the
                // channel.
                itemInfo.style = getPayMethodItemStyle(from, channel.channel_id, channel.sign_status == 1);
                itemInfo.channelId = channel.channel_id;
                itemInfo.cardList = convertChannelItemInfoListToCardInfoList(channel.channel_sub_values);
                itemInfo.isSelected = channel.default_payment_flag == 1;
                itemInfo.isSigned = channel.sign_status == 1;
            } else
             // Voucher 优惠券
            if (entryType == 24) {
                // Voucher items get fixed values: style 2, channelId 1000, not preselected, marked
                // signed, and no cards.
                itemInfo.style = 2;
                itemInfo.channelId = 1000;
                itemInfo.cardList = null;
                itemInfo.isSelected = false;
                itemInfo.isSigned = true;
            } else {
                continue;
            }

            itemInfos.add(itemInfo);
        }

        return itemInfos;
    }

    private static List<PayMethodItemInfo.CardInfo> convertChannelItemInfoListToCardInfoList(List<PayMethodPageResponse.ChannelItemInfo> cardList) {
        List<PayMethodItemInfo.CardInfo> result = new ArrayList<>();
        // Returns null rather than an empty list when the server sends no cards; selectChannel
        // checks cardList for null before walking it.
        if (cardList == null || cardList.size() == 0) {
            return null;
        }

        for (PayMethodPageResponse.ChannelItemInfo card : cardList) {
            if (card == null) {
                continue;
            }

            PayMethodItemInfo.CardInfo cardInfoInfo = new PayMethodItemInfo.CardInfo();
            cardInfoInfo.iconUrl = card.icon_url;
            cardInfoInfo.cardNo = card.card_no;
            cardInfoInfo.cardType = card.card_type;
            cardInfoInfo.bankCode = card.bank_code;
            cardInfoInfo.expiryDate = card.expiry_date;
            cardInfoInfo.cardIndex = card.card_index;
            // A default_card_flag of 1 marks the server's default card as selected.
            cardInfoInfo.isSelected = card.default_card_flag == 1;

            result.add(cardInfoInfo);
        }

        return result;
    }

    private static List<PayMethodItemInfo.CardInfo> convertCardInfoListToCardInfoList(List<DidiGlobalPayMethodListData.CardInfo> cardList) {
        List<PayMethodItemInfo.CardInfo> result = new ArrayList<>();
        // Unlike the server-side card converter, this returns an empty list, not null, when there
        // are no cards.
        if (cardList == null || cardList.size() == 0) {
            return result;
        }

        for (DidiGlobalPayMethodListData.CardInfo card : cardList) {
            if (card == null) {
                continue;
            }

            PayMethodItemInfo.CardInfo cardInfoInfo = new PayMethodItemInfo.CardInfo();
            cardInfoInfo.iconUrl = card.iconUrl;
            cardInfoInfo.cardNo = card.cardNo;
            // The caller's card data has no type, bank code or expiry, so these fields are set to
            // empty strings.
            cardInfoInfo.cardType = "";
            cardInfoInfo.bankCode = "";
            cardInfoInfo.expiryDate = "";
            cardInfoInfo.cardIndex = card.cardIndex;
            cardInfoInfo.isSelected = card.isSelected;

            result.add(cardInfoInfo);
        }

        return result;
    }

    /**
     * Maps the entrance to the numeric code used throughout: Default 1, Order 2, Bill 3,
     * AccountCenter 4, and any other constant stays 1. Switching on a null enum throws
     * NullPointerException, so param.from must be set.
     */
    private static int getPayMethodPageFrom(DidiGlobalPayMethodListData.Entrance from) {
        int result = 1;
        switch (from) {
            case DefaultEntrance:
                result = 1;
                break;
            case OrderEntrance:
                result = 2;
                break;
            case BillEntrance:
                result = 3;
                break;
            case AccountCenterEntrance:
                result = 4;
                break;
        }

        return result;
    }

    /**
     * Gives style 1 only at entrances 2 or 3 when the channel is 153 or 154 or is signed, and
     * style 2 otherwise. For example, from 3 with unsigned channel 150 gives 2, while from 3 with
     * channel 153 gives 1.
     */
    private static int getPayMethodItemStyle(int from, int channelId, boolean isSigned) {
        int result;
        if ((from == 2 || from == 3)
                && (channelId == 153 || channelId == 154 || isSigned == true)) {
            result = 1;
        } else {
            result = 2;
        }
        return result;
    }
}
