/*
 * Prepares the order form when the presenter is created and may show one notice dialog. It first
 * gives the shared FormStore a creator built from the stored user name and phone when none is set
 * and the guest/self flags allow it. Then, for a personal-car or business-car institution, it sets
 * a rule with id "0" named after that car type. Unless the preferences say the tip was already
 * shown for the current phone, it opens a two-button dialog whose text depends on the company's
 * rule number. Confirming saves that tip flag, and going back finishes the activity.
 */
package com.didi.es.comp.orderservice.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.didi.component.core.ComponentContext;
import com.didi.es.biz.ordercreator.creator.bean.CreatorBean;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.data.DnlFormStore;
import com.didi.es.data.FormStore;
import com.didi.es.fw.ui.dialog.CommonDialog;
import com.didi.es.fw.ui.dialog.DialogHelper;
import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.protobuf.ESOrderStatusChangedReq;
import com.didi.es.psngr.esbase.util.ClickUtil;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DNL_OrderServiceHomePresenter extends AbsOrderServicePresenter {

    /**
     * Source-retention marker annotation; nothing in this file applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserPayTips {

    }

    /**
     * The values 1 to 4 equal the case labels of the company-rule switches in showCarRuleDialogs,
     * which use the literals directly.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    /**
     * The dialog last opened by showCarRuleDialogs. The confirm listeners check isShowing on it
     * before saving the tip flag, and the business-car listeners set it back to null.
     */
    private CommonDialog dialog;

    /**
     * Read for the scene id and the creator check; the field initializer fetches it once per
     * presenter.
     */
    FormStore dataCenter = FormStore.getInstance();

    public DNL_OrderServiceHomePresenter(ComponentContext context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each creation, so the rule is set again and the tip flag is checked again every
        // time.
        showCarRuleDialogs();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Because && binds tighter than ||, the first condition reads (scene id set && guest enabled
     * && self enabled) || guest disabled. With guest disabled the creator is filled whatever the
     * scene id is. With guest enabled it also needs a scene id and self enabled.
     */
    private void showCarRuleDialogs() {

        //场景下没有creatorBean 则填充 creatorBean 信息,表单信息下的creatorBean 不能为null
        if (dataCenter.getSceneId() != null && DnlFormStore.getInstance().isEnableGuest() && DnlFormStore.getInstance().isEnableSelf()
                || !DnlFormStore.getInstance().isEnableGuest()) {
            // An existing creator is kept; only a missing one is built, from the name and phone
            // held in CarPreferences.
            if (dataCenter.getCreatorBean() == null) {
                CreatorBean creatorBean = new CreatorBean();
                creatorBean.userName = CarPreferences.getInstance3().getUserName();
                creatorBean.userPhone = CarPreferences.getInstance3().getPhone();
                FormStore.getInstance().setCreatorBean(creatorBean);
            }
        }

        if (DnlFormStore.getInstance().getInstitution() != null) {
            if (DnlFormStore.getInstance().getInstitution().isPersonalCar()) {
                // A fixed rule with id "0" and the personal-car scene name goes into the form
                // store even when the dialog below is skipped.
                Rule rule = new Rule();
                rule.setRuleId("0");
                rule.setRuleName(ResourceUtil.getString(R.string.scene_name_personage_car));
                List<Rule> ruleList = new ArrayList<>();
                ruleList.add(rule);
                FormStore.getInstance().setRule(rule);

                final CarPreferences carPrefs = CarPreferences.getInstance3();
                // The flag is looked up with the current phone as key, the same key
                // onPositiveClick uses when saving it.
                if (carPrefs.isPersonageCarTip(carPrefs.getPhone())) {
                    //已经提示过
                    return;
                }
                String tip = ResourceUtil.getString(R.string.personage_car_tip);
                // Without self-paying tips no dialog opens. This return, like the other returns in
                // this branch, also skips the business-car block below.
                if (CarPreferences.getInstance3().getSelfPayingTips() == null) {
                    return;
                }

                // The company's rule number picks the text. For example, 2 selects
                // getPersonalInvoicing(), while any value outside 1 to 4 keeps the
                // personage_car_tip resource string.
                switch (CarPreferences.getInstance3().getCompanyRuler(CarPreferences.getInstance3().getCompanyId())) {
                    case 1:
                        tip = CarPreferences.getInstance3().getSelfPayingTips().getEnterpriseReimbursement();
                        break;
                    case 2:
                        tip = CarPreferences.getInstance3().getSelfPayingTips().getPersonalInvoicing();
                        break;
                    case 3:
                        tip = CarPreferences.getInstance3().getSelfPayingTips().getThirdPartyControl();
                        break;
                    case 4:
                        tip = CarPreferences.getInstance3().getSelfPayingTips().getConcurControl();
                        break;
                    default:
                        break;
                }
                // An empty chosen text ends the method with no dialog.
                if(StringUtils2.isEmpty(tip)) {
                    return;
                }
                dialog = DialogHelper.showTwoButtonDialog(null,
                        ResourceUtil.getString(R.string.scene_name_personage_car),
                        tip,
                        ResourceUtil.getString(R.string.confirm_self_paying_use_car),
                        ResourceUtil.getString(R.string.profile_back),
                        false,
                        ResourceUtil.getColor(R.color.es_blue_color_1473FF),
                        ResourceUtil.getString(R.string.no_longer_remind),
                        new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();

                                // A tap arriving too soon after the previous one is ignored, so
                                // the flag is not saved for it.
                                if (ClickUtil.isFastClick()) {
                                    return;
                                }

                                if (dialog.isShowing()) {
                                        carPrefs.setPersonageCarTip(true, carPrefs.getPhone());
                                }
                            }

                            @Override
                            public void onNegativeClick() {
                                // Back leaves the page by finishing the activity from pageParams,
                                // if there is one. No flag is saved, so the tip appears again on
                                // the next creation.
                                Activity activity = pageParams.getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        });
            }
        }

        if (DnlFormStore.getInstance().getInstitution() != null) {
            if (DnlFormStore.getInstance().getInstitution().isBusinessCar()) {
                // If the personal branch above also ran without returning, this rule replaces its
                // rule and a second dialog may open, taking over the dialog field.
                Rule rule = new Rule();
                rule.setRuleId("0");
                rule.setRuleName(ResourceUtil.getString(R.string.scene_name_business_car));
                List<Rule> ruleList = new ArrayList<>();
                ruleList.add(rule);
                FormStore.getInstance().setRule(rule);

                final CarPreferences carPrefs = CarPreferences.getInstance3();
                if (carPrefs.isBusinessCarTip(carPrefs.getPhone())) {
                    //已经提示过
                    return;
                }
                // Values outside 1 to 4 keep the es_car_tip_default text. For 1 to 4, the dialog
                // opens with whatever the matching getter returns.
                String string = ResourceUtil.getString(R.string.es_car_tip_default);

                switch (CarPreferences.getInstance3().getCompanyRuler(CarPreferences.getInstance3().getCompanyId())) {
                    case 1:
                        string = carPrefs.getEsReimbursement();
                        break;
                    case 2:
                        string = carPrefs.getEsPersonalInvoicing();
                        break;
                    case 3:
                        string = carPrefs.getEsThirdPartyControl();
                        break;
                    case 4:
                        string = carPrefs.getEsConcurControl();
                        break;
                    default:
                        break;
                }


                dialog = DialogHelper.showTwoButtonDialog(null,
                        ResourceUtil.getString(R.string.scene_name_business_car),
                        string,
                        ResourceUtil.getString(R.string.confirm_use_car),
                        ResourceUtil.getString(R.string.profile_back),
                        false,
                        ResourceUtil.getColor(R.color.es_blue_color_1473FF),
                        ResourceUtil.getString(R.string.no_longer_remind),
                        new CommonDialog.ButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();

                                if (ClickUtil.isFastClick()) {
                                    return;
                                }

                                // The field can already be null here because both business-car
                                // listeners clear it after use.
                                if (dialog != null && dialog.isShowing()) {
                                        carPrefs.setBusinessCarTip(true, carPrefs.getPhone());
                                }
                                dialog = null;
                            }

                            @Override
                            public void onNegativeClick() {
                                dialog = null;
                                Activity activity = pageParams.getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Order status changes are ignored by this presenter.
     */
    @Override
    public void onOrderStatusChanged(ESOrderStatusChangedReq job, Object... args) {
    }

    /**
     * Stop and destroy do no work and do not call super.
     */
    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy() {
    }
}
