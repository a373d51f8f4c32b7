/*
 * Inflates a guide-card list into this LinearLayout, turns each guide-card response into a flat
 * list of card items, and estimates how tall the panel's first visible part should be.
 * showEstimate rebuilds the shared `cards` list from the first card, the refreshed reserve rules
 * and the last card, then hands it to CardAdapter. getExportFirstScreenHeight reads that same list
 * and picks small-screen or large-screen height rules, recording in reportMap the report keys of
 * the cards it counts. The height queries return 0 until showEstimate has filled `cards`, so it
 * must run first. setExportHeight stores the panel's expand ratio and forwards it to the add-car
 * view set through setExportView.
 */
package com.didi.es.v6.waitrsp.comp.waitexport.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.core.ComponentParams;
import com.didi.es.biz.export.model.GuideCardData;
import com.didi.es.biz.order.model.AddCarResult;
import com.didi.es.psngr.esbase.util.DensityUtils;
import com.didi.es.biz.order.model.info.reserve.ReserveRuleConfig;
import com.didi.es.psngr.R;
import com.didi.es.v6.waitrsp.comp.waitexport.WaitExportContract;
import com.didi.es.v6.waitrsp.comp.waitexport.view.adapter.CardAdapter;
import com.didi.es.v6.waitrsp.comp.waitexport.view.subview.ExportAddCarView;
import com.didi.es.v6.waitrsp.comp.waitexport.view.viewholder.ExportItemData;
import com.didi.es.v6.waitrsp.report.CarHailingWaitReport;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SystemUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaitExportView extends LinearLayout implements
        WaitExportContract.WaitExportView2 {

    private Logger logger = LoggerFactory.getLogger(WaitExportView.class);
    /**
     * Held weakly, so this view does not keep the add-car view alive. It stays null until
     * setExportView is called, and setExportHeight checks both the reference and its target before
     * using it.
     */
    private WeakReference<ExportAddCarView> exportAddCarView;

    private View contentView;

    private RecyclerView recyclerView;
    private CardAdapter adapter;
    /**
     * Shared by buildCards, the three height methods and hasExportCards. It is cleared and
     * refilled on every showEstimate that carries a guide card.
     */
    List<ExportItemData> cards = new ArrayList<>();
    private WaitExportContract.WaitExportBasePresenter presenter;
    /**
     * When true, getExportFirstScreenHeight returns the stored firstScreenHeight without
     * recomputing it.
     */
    private boolean cached = false;
    /** The last ratio the panel set; 1 is fully expanded. */
    private float expandRatio;
    /**
     * Pixel height from the last height calculation. Each height method resets it to 0 before
     * computing.
     */
    private int firstScreenHeight = 0;
    /**
     * Keys of the cards counted into the first-screen height; the values are always empty strings.
     * The map is cleared on each height query but passed to CarHailingWaitReport only on the
     * large-screen path.
     */
    private HashMap<String, String> reportMap = new HashMap<>();

    /**
     * Only this constructor inflates the layout and creates the adapter.
     */
    public WaitExportView(ComponentParams context) {
        super(context.context);
        initView(context.context);
    }

    /**
     * Does not call initView, so recyclerView and adapter stay unset when the view is built this
     * way.
     */
    public WaitExportView(Context context) {
        super(context);
    }

    @Override
    public void setPresenter(WaitExportContract.WaitExportBasePresenter presenter) {
        this.presenter = presenter;
    }

    private void initView(@NonNull Context context) {
        // Passing `this` as the root attaches the inflated layout's children directly to this
        // LinearLayout.
        contentView  = LayoutInflater.from(context).inflate(R.layout.layout_wait_export,this );
        recyclerView = contentView.findViewById(R.id.rvGuideCard);
        RecyclerView.LayoutManager glm = new LinearLayoutManager(context);
        adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(glm);
    }

    @Override
    public void setExportHeight(float ratio) {
        // Kept for isExpanded even when no add-car view is set.
        expandRatio = ratio;
        if(exportAddCarView != null && exportAddCarView.get() != null) {
            exportAddCarView.get().setExpandProgress(ratio);
        }
    }

    @Override
    public int getExportFirstScreenHeight() {
        if (cached) {
            return firstScreenHeight;
        }
        // 有数据
        if(cards != null && cards.size() > 0) {
            reportMap.clear();
            ExportItemData firstCard = cards.get(0);
            if (isSmallScreen()) { // 小屏机
                return getSingleCardHeight(firstCard);
            } else { // 大屏机
                int height = getBigHasCardHeight();
                CarHailingWaitReport.instance().setReportMap(reportMap);
                return height;
            }
        } else {
    // 没有数据
            firstScreenHeight = 0;
            return 0;
        }
    }

    // 小屏机 计算单张卡片显示高度
    public int getSingleCardHeight(ExportItemData firstCard) {
        firstScreenHeight = 0;
        int baseMargin = DensityUtils.dp2px(10);
        // 卡片数据为空
        if (firstCard == null) {
            return 0;
        }
        // 首卡为不带卡片的预约规则卡
        if(firstCard.isReserveRuleText()) {
            firstScreenHeight = baseMargin + DensityUtils.dp2px(26);
        }

        // 首卡为AC卡
        else if(firstCard.isAnyCar()) {
            firstScreenHeight = baseMargin + DensityUtils.dp2px(36);
            reportMap.put(CarHailingWaitReport.ANYCAR,"");
        }

        // 首卡为带卡片的预约规则卡
        else if(firstCard.isReserveRuleCard()) {
            firstScreenHeight = baseMargin + DensityUtils.dp2px(40);
            reportMap.put(firstCard.getReportKey(),"");
        }

        // 首卡为优惠卡
        else if(firstCard.hasOpenInfo()) {
            firstScreenHeight = baseMargin + DensityUtils.dp2px(50);
        }

        else {
            firstScreenHeight = baseMargin;
        }
        return firstScreenHeight;
    }

    // 大屏机 计算当有ac卡时候的首屏推荐卡片显示高度
    public int getBigHasCardHeight() {
        firstScreenHeight = 0;
        int baseMargin = DensityUtils.dp2px(10);
        if(cards != null && cards.size() > 0) {
            // 找到AC卡的位置
            int anyCarIndex = -1;
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i) != null && cards.get(i).isAnyCar()) {
                    anyCarIndex = i;
                }
            }
            ExportItemData firstCard = cards.get(0);

            // 首卡为null，return
            if (firstCard == null) {
                return 0;
            }

            ExportItemData secondCard = null;
            if (cards.size() > 1) {
                secondCard = cards.get(1);
            }
            // 第一张卡为ac卡
            if (anyCarIndex == 0) {
                // AnyCar first: 10dp margin, plus 20dp when its title is non-empty, plus 36dp,
                // which gives 66dp with a title and 46dp without.
                firstScreenHeight = baseMargin;
                if (firstCard.isAnyCar()&& firstCard.getAnyCarData()!= null&& !TextUtils.isEmpty(firstCard.getAnyCarData().getTitle())) {
                    firstScreenHeight +=  DensityUtils.dp2px(20);
                }
                firstScreenHeight = firstScreenHeight + DensityUtils.dp2px(36);
                reportMap.put(CarHailingWaitReport.ANYCAR, "");
            }
            // 第二张卡为AC卡
            else if(anyCarIndex == 1) {
                // 首卡是预约规则卡
                if (firstCard.isReserveRuleCard()) {
                    firstScreenHeight = baseMargin + (firstCard.isCompact()? DensityUtils.dp2px(55): DensityUtils.dp2px(75));
                    reportMap.put(firstCard.getReportKey(), "");
                }
                // 首卡不是预约规则卡但是有openInfo
                else if (firstCard.hasOpenInfo()) {
                    firstScreenHeight = DensityUtils.dp2px(65) + baseMargin + DensityUtils.dp2px(32);
                //首卡不是预约规则卡也没有openInfo
                } else {
                    firstScreenHeight = baseMargin;
                }

                firstScreenHeight = firstScreenHeight + baseMargin;
                if (secondCard != null && secondCard.isAnyCar()) {
                    reportMap.put(CarHailingWaitReport.ANYCAR, "");
                    firstScreenHeight += DensityUtils.dp2px(22);
                }
                firstScreenHeight = firstScreenHeight + DensityUtils.dp2px(36);

            }
            // AC卡为第三张或更靠后的卡
            else if (anyCarIndex >= 2) {
                // 首卡是预约规则卡
                if (firstCard.isReserveRuleCard()) {
                    firstScreenHeight = baseMargin + (firstCard.isCompact()? DensityUtils.dp2px(55): DensityUtils.dp2px(75));
                    reportMap.put(firstCard.getReportKey(), "");
                }
                // 首卡不是预约规则卡但是有openInfo
                else if (firstCard.hasOpenInfo()) {
                    firstScreenHeight = DensityUtils.dp2px(65) + baseMargin + DensityUtils.dp2px(42);
                    //首卡不是预约规则卡也没有openInfo
                } else {
                    firstScreenHeight = baseMargin;
                }

                firstScreenHeight = firstScreenHeight + baseMargin;

                // 第二张卡是预约规则卡
                if(secondCard != null && secondCard.isReserveRuleCard()) {
                    if (anyCarIndex == 2) {
                        firstScreenHeight = firstScreenHeight + baseMargin + (secondCard.isCompact() ? DensityUtils.dp2px(55) : DensityUtils.dp2px(75));
                    } else {
                        firstScreenHeight = firstScreenHeight + (secondCard != null && secondCard.isCompact() ? DensityUtils.dp2px(28) : DensityUtils.dp2px(38));
                    }
                    reportMap.put(secondCard.getReportKey(), "");
                }
            }
            // 无AC卡
            else {
                // No AnyCar card anywhere, so a different rule set applies.
                return getNoAnycarCardHeight();
            }
            return firstScreenHeight;
        }
        return 0;
    }

    // 大屏机 计算当AC卡缺失时的首屏卡片推荐高度
    public int getNoAnycarCardHeight() {
        firstScreenHeight = 0;
        int baseMargin = DensityUtils.dp2px(10);
        if(cards != null && cards.size() > 0) {
            // 首卡为null，return 0
            ExportItemData firstCard = cards.get(0);
            if (firstCard == null) {
                return 0;
            }
            if (cards.size() == 1) {
                // 首卡为带卡片的预约规则卡
                if(firstCard.isReserveRuleCard()) {
                    firstScreenHeight = baseMargin + (firstCard.isCompact()? DensityUtils.dp2px(55): DensityUtils.dp2px(75));
                    firstScreenHeight += baseMargin;
                    reportMap.put(firstCard.getReportKey(), "");
                }
                // 首卡为不带卡片的预约规则卡
                else if(firstCard.isReserveRuleText()) {
                    firstScreenHeight = baseMargin + DensityUtils.dp2px(26);
                }
                else {
                    firstScreenHeight = baseMargin;
                }
            } else {
                ExportItemData secondCard = cards.get(1);
                if (secondCard == null) {
                    return baseMargin;
                }
                // 首卡为优惠信息卡
                if (firstCard.hasOpenInfo()) {
                    firstScreenHeight = baseMargin + (DensityUtils.dp2px(65) + baseMargin + DensityUtils.dp2px(32));
                    // 第二张卡为预约规则卡
                    if (secondCard.isReserveRuleCard()) {
                        firstScreenHeight += secondCard.isCompact()? DensityUtils.dp2px(30): DensityUtils.dp2px(40);
                        reportMap.put(secondCard.getReportKey(), "");
                    }
                    // 第三张卡不是带卡片的预约规则卡
                    if(cards.size() > 2) {
                        ExportItemData thirdCard = cards.get(2);
                        if (!thirdCard.isReserveRuleCard()) {
                            reportMap.put(thirdCard.getReportKey(),"");
                            firstScreenHeight += thirdCard.isCompact()? DensityUtils.dp2px(30): DensityUtils.dp2px(40);
                        }
                    }
                } else if (firstCard.isReserveRuleCard() && secondCard.isReserveRuleCard()) {
                    // 第一张卡为带卡片的预约规则卡 + 第二张卡为带卡片的预约规则卡
                    firstScreenHeight = baseMargin + (firstCard.isCompact()? DensityUtils.dp2px(55): DensityUtils.dp2px(75)) + baseMargin;
                    firstScreenHeight += (secondCard.isCompact()? DensityUtils.dp2px(30): DensityUtils.dp2px(40)) + baseMargin;
                    if (cards.size() > 2) {
                        ExportItemData thirdCard = cards.get(2);
                        if (!thirdCard.isReserveRuleCard()) {
                            firstScreenHeight += thirdCard.isCompact()? DensityUtils.dp2px(30): DensityUtils.dp2px(40);
                        } else if(thirdCard.isAnyCar()) {
                            reportMap.put(CarHailingWaitReport.ANYCAR, "");
                        }
                    }
                    reportMap.put(firstCard.getReportKey(), "");
                    reportMap.put(secondCard.getReportKey(), "");
                } else if (!firstCard.isReserveRuleText()) {
                    // 首卡为带卡片的预约规则卡
                    if (firstCard.isReserveRuleCard() && !secondCard.isReserveRuleText()) {
                        // Only the first card's compact height of 30/40dp is used here, not its
                        // full 55/75dp.
                        firstScreenHeight = baseMargin + (firstCard.isCompact()? DensityUtils.dp2px(30): DensityUtils.dp2px(40));
                        reportMap.put(firstCard.getReportKey(), "");
                    }
                    // 首卡为带卡片的预约规则卡 + 第二张卡为不带卡片的预约规则卡
                    else if (firstCard.isReserveRuleCard() && secondCard.isReserveRuleText()) {
                        // Reserve-rule card followed by reserve-rule text. Example, compact: 10 +
                        // 55 = 65, then 10 + 65 + 30 = 105dp.
                        firstScreenHeight = baseMargin + (firstCard.isCompact()? DensityUtils.dp2px(55): DensityUtils.dp2px(75));
                        firstScreenHeight = baseMargin + firstScreenHeight +DensityUtils.dp2px(30);
                        reportMap.put(firstCard.getReportKey(), "");
                    }
                    else {
                        firstScreenHeight = baseMargin;
                    }
                } else {
                    // 首卡为不带卡片的预约规则卡
                    firstScreenHeight = baseMargin + DensityUtils.dp2px(30);
                }
            }

        }

        return firstScreenHeight;
    }

    @Override
    public boolean isExpanded() {
        // An exact float comparison, so the result is true only when the last ratio was exactly 1.
        // It is false before any setExportHeight call, because the field starts at 0.
        return expandRatio == 1f;
    }

    @Override
    public boolean isFirstScreenShown() {
        return false;
    }

    @Override
    public boolean hasExportCards() {

        if (isSmallScreen()) {
            return cards.size() > 0;
        } else {
            boolean acShown = false;
            for (ExportItemData card: cards) {
                if (card.isAnyCar()) {
                    acShown = true;
                    break;
                }
            }

            boolean reserveRuleShown = false;
            for (ExportItemData card: cards) {
                if (card.isReserveRuleText()) {
                    reserveRuleShown = true;
                    break;
                }
            }

            return acShown || reserveRuleShown || cards.size() >= 1;
        }
    }

    @Override
    public void setExportView(ExportAddCarView exportAddCarView) {
        this.exportAddCarView = new WeakReference<>(exportAddCarView);
    }

    @Override
    public void showEstimate(AddCarResult result) {
        GuideCardData data = result == null ? null : result.getGuideCard();
        if (data == null) {
            logger.debug("updateData guideCard is null");
            return;
        }

        if (data.getReserveRuleInfo() != null && data.getReserveRuleInfo().isRefresh()) {
            logger.debug("updateData title=%s,refresh=%s", data.getReserveRuleInfo().getTitle(), data.getReserveRuleInfo().isRefresh());
        }

        adapter.setItems(buildCards(data));
    }

    /**
     * Order is fixed: first card, then every reserve rule (only when the refresh flag is set),
     * then last card. The returned list is the `cards` field itself, and CardAdapter.setItems
     * copies it into its own list.
     */
    private List<ExportItemData> buildCards(@NonNull GuideCardData data) {
        cards.clear();
        if (data.getFirstCard() != null) {
            cards.add(new ExportItemData(data.getFirstCard()));
        }

        if (data.getReserveRuleInfo() != null && data.getReserveRuleInfo().isRefresh()) {
            List<ReserveRuleConfig> ruleList = data.getReserveRuleInfo().getRules();
            if (ruleList != null && !ruleList.isEmpty()) {
                for (ReserveRuleConfig item : ruleList) {
                    cards.add(new ExportItemData(item));
                }
            }
        }

        if (data.getLastCard() != null) {
            cards.add(new ExportItemData(data.getLastCard()));
        }
        return cards;
    }

    private boolean isSmallScreen() {
        // Heights of at most 1920, as reported by SystemUtil, count as small screens.
        int height = SystemUtil.getScreenHeight();
        return height <= 1920;
    }

    @Override
    public View getView() {
        return this;
    }
}
