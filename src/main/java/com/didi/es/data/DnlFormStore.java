/*
 * Keeps the state of one form as a single shared store. That state covers the chosen main and sub
 * tab, the rule, the route, the remark, the form identity fields and the sources used for
 * institution lookups. The tab pair is turned into flags, a category number and a ServiceType, and
 * FormStore's scene and last service type can override that ServiceType. Institution queries
 * choose their source by FormStore's scene id: the trip power or schedule model for travel scenes,
 * ConfigManager's approval rule for business scenes, and the institution field for any other
 * scene. initInstance swaps the singleton for a fresh store that has default state.
 */
package com.didi.es.data;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.biz.common.config.ApiConstants;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.model.BusinessTripTaxiPower;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.biz.common.home.v3.schedule.model.EScheduleModel;
import com.didi.es.biz.ordercreator.creator.bean.Rule;
import com.didi.es.biz.travel.entry.model.TravelFormModel;
import com.didi.es.comp.compFormTabTop.model.DNL_TabItem;
import com.didi.es.fw.mvp.ServiceConfigHolder;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.biz.ordercreator.ServiceType;

public class DnlFormStore extends ServiceConfigHolder {
    private static final String STORE_NAME = "dnl_form_store";
    /**
     * Defaults are the realtime main tab with the airport-pickup sub tab. The sub tab is only read
     * for the transfer main tabs, so with these defaults none of the airport or station flags is
     * true.
     */
    private DNL_TabItem subTab = DNL_TabItem.TAB_SUB_AIRPORT_PICKUP;
    private DNL_TabItem mainTab = DNL_TabItem.TAB_MAIN_REALTIME;
    private String remark;
    private InstitutionModel institution;
    /**
     * Once either setter has run, at most one of these two is non-null, because each setter clears
     * the other. The travel-scene lookups try mTripPower first.
     */
    private BusinessTripTaxiPower mTripPower;
    private EScheduleModel mScheduleModel;
    private Rule rule;

    /**
     * Route, rule code and POI name are stored exactly as given, and a store built by initInstance
     * starts with them null.
     */
    private String routeId;
    private String routeName;
    private String ruleCode;
    private String poiName;

    private String sceneTag;
    private String extraTag;

    /**
     * These fields are public and also have getters and setters, so a write can skip the setters.
     * formStatus and formMode are 0 until set.
     */
    public String formId;
    public String formName;
    public int formStatus;
    public int formMode;

    /**
     * The constructor is private, so instances come only from the holder class and from
     * initInstance, both built on ActivityTracker's application.
     */
    private DnlFormStore(Context context, String name) {
        super(context, name);
    }

    /**
     * Returns whatever DnlFormStoreHolder holds at this moment. The first call loads the holder
     * class, which builds the store. After initInstance it returns the replacement, so a reference
     * kept from earlier points at the old store.
     */
    public static DnlFormStore getVersion() {
        return DnlFormStoreHolder.INSTANCE;
    }

    /**
     * Returns the same object as getVersion.
     */
    public static DnlFormStore getInstance() {
        return getVersion();
    }


    public boolean ready = true;

    public void setMainTab(DNL_TabItem mainTab) {
        this.mainTab = mainTab;
    }

    public DNL_TabItem getMainTab() {
        return mainTab;
    }

    public void setSubTab(DNL_TabItem subTab) {
        this.subTab = subTab;
    }

    public DNL_TabItem getSubTab() {
        return subTab;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /** The chosen rule's page, empty without a rule id. */
    public String getRuleUrl() {
        // For a rule whose id is "r1", the result is ApiConstants.RULE_URL followed directly by
        // "r1". A null rule, or a null or empty id, gives "" rather than the bare prefix.
        return rule == null || TextUtils.isEmpty(rule.getRuleId()) ? "" : ApiConstants.RULE_URL + rule.getRuleId();
    }

    public String getRuleTitle() {
        // Only a null rule falls back to "". Otherwise the rule's name is returned as it is.
        return rule == null ? "" : rule.getRuleName();
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * True for the dedicated airport-pickup main tab, or for the airport transfer main tab while
     * its pickup sub tab is chosen. The send-to and train-station checks below follow the same
     * two-way pattern.
     */
    public boolean isAirportPickup() {
        if (mainTab == DNL_TabItem.TAB_MAIN_AIRPORT_PICKUP) {
            return true;
        }
        if (mainTab == DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER
                && subTab == DNL_TabItem.TAB_SUB_AIRPORT_PICKUP) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors isAirportPickup for the send-to side. Under the airport transfer tab, at most one of
     * the two is true, and neither is true when the sub tab is outside the airport pair.
     */
    public boolean isAirportSendTo() {
        if (mainTab == DNL_TabItem.TAB_MAIN_AIRPORT_SENDTO) {
            return true;
        }
        if (mainTab == DNL_TabItem.TAB_MAIN_AIRPORT_TRANSFER
                && subTab == DNL_TabItem.TAB_SUB_AIRPORT_SENDTO) {
            return true;
        }
        return false;
    }

    public boolean isTrainStationPickup() {
        if (mainTab == DNL_TabItem.TAB_MAIN_TRAIN_STATION_PICKUP) {
            return true;
        }
        if (mainTab == DNL_TabItem.TAB_MAIN_TRAIN_STATION_TRANSFER
                && subTab == DNL_TabItem.TAB_SUB_TRAIN_STATION_PICKUP) {
            return true;
        }
        return false;
    }

    public boolean isTrainStationSendTo() {
        if (mainTab == DNL_TabItem.TAB_MAIN_TRAIN_STATION_SENDTO) {
            return true;
        }
        if (mainTab == DNL_TabItem.TAB_MAIN_TRAIN_STATION_TRANSFER
                && subTab == DNL_TabItem.TAB_SUB_TRAIN_STATION_SENDTO) {
            return true;
        }
        return false;
    }

    /**
     * Only the main tab is checked here; the sub tab plays no part.
     */
    public boolean isBooking() {
        if (mainTab == DNL_TabItem.TAB_MAIN_BOOKING) {
            return true;
        }
        return false;
    }

    public boolean isRealtime() {
        if (mainTab == DNL_TabItem.TAB_MAIN_REALTIME) {
            return true;
        }
        return false;
    }

    /**
     * @return 0=预约 1=其他 2=火车站 3=汽车站 4=渡轮
     */
    public int getTabCategory() {
        // Starts at 1. The realtime tab, the airport transfer tab (whose case leaves the value
        // untouched) and every tab handled by default also end with 1.
        int category = 1;

        switch (mainTab) {
            case TAB_MAIN_REALTIME:
                category = 1;
                break;
            case TAB_MAIN_AIRPORT_TRANSFER:
                break;
            case TAB_MAIN_BUS_STATION:
                category = 3;
                break;
            case TAB_MAIN_BOOKING:
                category = 0;
                break;
            case TAB_MAIN_TRAIN_STATION_TRANSFER:
            case TAB_MAIN_TRAIN_STATION_PICKUP:
            case TAB_MAIN_TRAIN_STATION_SENDTO:
                category = 2;
                break;
            default:
                category = 1;
                break;
        }
        // This runs after the switch, so the ferry tab returns 4 even though the default branch
        // had set 1. For example, TAB_MAIN_FERRY gets 1 from the default and then returns 4 here,
        // while TAB_MAIN_TRAIN_STATION_PICKUP returns 2.
        if (mainTab == DNL_TabItem.TAB_MAIN_FERRY) {
            return 4;
        }

        return category;
    }

    public ServiceType getServiceType() {
        // The tab pair gives a first value, and the FormStore checks after the switch may replace
        // it.
        ServiceType serviceType = ServiceType.Realtime;
        switch (mainTab) {
            case TAB_MAIN_AIRPORT_TRANSFER:
                // Only the transfer main tabs read the sub tab. A sub tab outside the matching
                // pair leaves Realtime in place.
                if (subTab == DNL_TabItem.TAB_SUB_AIRPORT_PICKUP) {
                    serviceType = ServiceType.PickupAtAirport;
                } else if (subTab == DNL_TabItem.TAB_SUB_AIRPORT_SENDTO) {
                    serviceType = ServiceType.SendToAirport;
                }
                break;
            // The dedicated airport, station, bus and ferry tabs keep Realtime here; only the
            // FormStore overrides below can change it.
            case TAB_MAIN_AIRPORT_PICKUP:
                break;
            case TAB_MAIN_AIRPORT_SENDTO:
                break;
            case TAB_MAIN_TRAIN_STATION_TRANSFER:
                if (subTab == DNL_TabItem.TAB_SUB_TRAIN_STATION_PICKUP) {
                    serviceType = ServiceType.PickupService;
                } else if (subTab == DNL_TabItem.TAB_SUB_TRAIN_STATION_SENDTO) {
                    serviceType = ServiceType.SendService;
                }
                break;
            case TAB_MAIN_TRAIN_STATION_PICKUP:
                break;
            case TAB_MAIN_TRAIN_STATION_SENDTO:
                break;
            case TAB_MAIN_BUS_STATION:
                break;
            case TAB_MAIN_FERRY:
                break;
            case TAB_MAIN_BOOKING:
                serviceType = ServiceType.Booking;
                break;
            case TAB_MAIN_REALTIME:
                serviceType = ServiceType.Realtime;
                break;
            default:
                serviceType = ServiceType.Realtime;
        }

        // 出行场景沿用表单的服务类型；已记录的上次服务类型优先
        if (FormStore.getInstance().getSceneId() == SceneId.TRAVEL) {
            serviceType = FormStore.getInstance().getServiceType();
        }

        // This runs last, so it beats the travel-scene value. With main tab BOOKING, scene TRAVEL
        // and a last service type of SendToAirport: the switch gives Booking, the scene check
        // swaps in FormStore's type, and this check returns SendToAirport.
        if (FormStore.getInstance().getLastServiceType() != ServiceType.Unknown) {
            serviceType = FormStore.getInstance().getLastServiceType();
        }

        return serviceType;
    }

    public boolean isPickupService() {
        // Each call reruns getServiceType, so the answer follows FormStore's current scene and
        // last service type, not just the tabs.
        ServiceType serviceType = getServiceType();
        if (serviceType == ServiceType.PickupAtAirport) {
            return true;
        }
        // getServiceType maps TAB_MAIN_AIRPORT_PICKUP to Realtime, so this branch matches only
        // when a FormStore override supplies PickupService.
        if (serviceType == ServiceType.PickupService && getMainTab() == DNL_TabItem.TAB_MAIN_AIRPORT_PICKUP) {
            return true;
        }
        return false;
    }

    public boolean isSendService() {
        ServiceType serviceType = getServiceType();
        if (serviceType == ServiceType.SendToAirport) {
            return true;
        }
        // As in isPickupService, the switch maps TAB_MAIN_AIRPORT_SENDTO to Realtime, so this
        // branch needs a FormStore override that supplies SendService.
        if (serviceType == ServiceType.SendService && getMainTab() == DNL_TabItem.TAB_MAIN_AIRPORT_SENDTO) {
            return true;
        }
        return false;
    }

    public void setInstitution(InstitutionModel institution) {
        this.institution = institution;
    }

    public InstitutionModel getInstitution() {
        return institution;
    }

    public String getInstitutionId() {
        // Travel scenes ask the trip power and then the schedule model. Business scenes ask the
        // scene info in ConfigManager's approval rule. Any other scene, including a null scene id,
        // asks the institution field. If the chosen source is absent the method returns "" and
        // does not try another scene's source.
        SceneId sceneId = FormStore.getInstance().getSceneId();
        if (sceneId == SceneId.TRAVEL || sceneId == SceneId.DNL_TRAVEL) {
            // Reads through getVersion() rather than this, so when called on a store that
            // initInstance has replaced, it reports the current singleton's sources.
            if (getVersion().getTripPower() != null) {
                return getVersion().getTripPower().getInstitutionID();
            }
            if (getVersion().getScheduleModel() != null) {
                return getVersion().getScheduleModel().getInstitutionID();
            }
        } else if (sceneId == SceneId.BUSINESS
                || sceneId == SceneId.DNL_BUSINESS) {
            // The config is fetched on every call. Each link of model, approvalRule and sceneInfo
            // must be non-null, or the method falls through to "".
            TravelFormModel model = ConfigManager.getInstance().getConfig();
            if (model != null
                    && model.approvalRule != null
                    && model.approvalRule.sceneInfo != null) {
                return model.approvalRule.sceneInfo.getInstitutionId();
            }
        } else {
            if (getVersion().getInstitution() != null) {
                return getVersion().getInstitution().getInstitutionId();
            }
        }
        return "";
    }

    /**
     * Uses the same scene routing as getInstitutionId, but the travel sources also need non-null
     * scene info. When a source is present, its name is returned as is, even if that name is null.
     */
    public String getInstitutionDetailName() {
        SceneId sceneId = FormStore.getInstance().getSceneId();
        if (sceneId == SceneId.TRAVEL || sceneId == SceneId.DNL_TRAVEL) {
            if (getVersion().getTripPower() != null && getVersion().getTripPower().getSceneInfo() != null) {
                return getVersion().getTripPower().getSceneInfo().institutionDetailName;
            }
            if (getVersion().getScheduleModel() != null && getVersion().getScheduleModel().getSceneInfo() != null) {
                return getVersion().getScheduleModel().getSceneInfo().institutionDetailName;
            }
        } else if(sceneId == SceneId.BUSINESS
                || sceneId == SceneId.DNL_BUSINESS) {
            TravelFormModel model = ConfigManager.getInstance().getConfig();
            if (model != null
                    && model.approvalRule != null
                    && model.approvalRule.sceneInfo != null) {
                return model.approvalRule.sceneInfo.institutionDetailName;
            }
        } else {
            if (getVersion().getInstitution() != null) {
                return getVersion().getInstitution().institutionDetailName;
            }
        }
        return "";
    }

    /**
     * Uses the same routing and null handling as getInstitutionDetailName, for the detail URL.
     */
    public String getInstitutionDetailUrl() {
        SceneId sceneId = FormStore.getInstance().getSceneId();
        if (sceneId == SceneId.TRAVEL || sceneId == SceneId.DNL_TRAVEL) {
            if (getVersion().getTripPower() != null && getVersion().getTripPower().getSceneInfo() != null) {
                return getVersion().getTripPower().getSceneInfo().institutionDetailUrl;
            }
            if (getVersion().getScheduleModel() != null && getVersion().getScheduleModel().getSceneInfo() != null) {
                return getVersion().getScheduleModel().getSceneInfo().institutionDetailUrl;
            }
        } else if(sceneId == SceneId.BUSINESS
                || sceneId == SceneId.DNL_BUSINESS) {
            TravelFormModel model = ConfigManager.getInstance().getConfig();
            if (model != null
                    && model.approvalRule != null
                    && model.approvalRule.sceneInfo != null) {
                return model.approvalRule.sceneInfo.institutionDetailUrl;
            }
        } else {
            if (getVersion().getInstitution() != null) {
                return getVersion().getInstitution().institutionDetailUrl;
            }
        }
        return "";
    }

    /**
     * Clears the schedule model first, so the travel-scene lookups never see a power and a
     * schedule together. Passing null clears both.
     */
    public void setTripPower(BusinessTripTaxiPower power) {
        mScheduleModel = null;
        mTripPower = power;
    }

    private BusinessTripTaxiPower getTripPower() {
        return mTripPower;
    }

    /**
     * Mirrors setTripPower: the schedule model replaces any trip power, and passing null leaves
     * neither.
     */
    public void setScheduleModel(EScheduleModel model) {
        mTripPower = null;
        mScheduleModel = model;
    }

    private EScheduleModel getScheduleModel() {
        return mScheduleModel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Uses the same scene routing as getInstitutionId, returning false when the chosen source is
     * missing.
     */
    public boolean isEnableGuest() {
        SceneId sceneId = FormStore.getInstance().getSceneId();
        if (sceneId == SceneId.TRAVEL || sceneId == SceneId.DNL_TRAVEL) {
            if (getVersion().getTripPower() != null) {
                return getVersion().getTripPower().isEnableGuest();
            }
            if (getVersion().getScheduleModel() != null) {
                return getVersion().getScheduleModel().isEnableGuest();
            }
        } else if(sceneId == SceneId.BUSINESS
                || sceneId == SceneId.DNL_BUSINESS) {
            TravelFormModel model = ConfigManager.getInstance().getConfig();
            if (model != null
                    && model.approvalRule != null
                    && model.approvalRule.sceneInfo != null) {
                return model.approvalRule.sceneInfo.isEnableGuest();
            }
        } else {
            if (getVersion().getInstitution() != null) {
                return getVersion().getInstitution().isEnableGuest();
            }
        }
        return false;
    }

    /**
     * Works like isEnableGuest, for the self flag, returning false when no source is present.
     */
    public boolean isEnableSelf() {
        SceneId sceneId = FormStore.getInstance().getSceneId();
        if (sceneId == SceneId.TRAVEL || sceneId == SceneId.DNL_TRAVEL) {
            if (getVersion().getTripPower() != null) {
                return getVersion().getTripPower().isEnableSelf();
            }
            if (getVersion().getScheduleModel() != null) {
                return getVersion().getScheduleModel().isEnableSelf();
            }
        } else if(sceneId == SceneId.BUSINESS
                || sceneId == SceneId.DNL_BUSINESS) {
            TravelFormModel model = ConfigManager.getInstance().getConfig();
            if (model != null
                    && model.approvalRule != null
                    && model.approvalRule.sceneInfo != null) {
                return model.approvalRule.sceneInfo.isEnableSelf();
            }
        } else {
            if (getVersion().getInstitution() != null) {
                return getVersion().getInstitution().isEnableSelf();
            }
        }
        return false;
    }

    /**
     * Uses the same routing, returning 0 when no source is present. Callers cannot tell that case
     * apart from a source that reports 0.
     */
    public int getInstitutionSource() {
        SceneId sceneId = FormStore.getInstance().getSceneId();
        if (sceneId == SceneId.TRAVEL || sceneId == SceneId.DNL_TRAVEL) {
            if (getVersion().getTripPower() != null) {
                return getVersion().getTripPower().getInstitutionSource();
            }
            if (getVersion().getScheduleModel() != null) {
                return getVersion().getScheduleModel().getInstitutionSource();
            }
        } else if(sceneId == SceneId.BUSINESS
                || sceneId == SceneId.DNL_BUSINESS) {
            TravelFormModel model = ConfigManager.getInstance().getConfig();
            if (model != null
                    && model.approvalRule != null
                    && model.approvalRule.sceneInfo != null) {
                return model.approvalRule.sceneInfo.getInstitutionSource();
            }
        } else {
            if (getVersion().getInstitution() != null) {
                return getVersion().getInstitution().getInstitutionSource();
            }
        }
        return 0;
    }

    /**
     * Plain accessor for the public formId field, which callers can also read and write directly.
     */
    public String getFormIdValue() {
        return formId;
    }

    public void setFormIdValue(String formIdValue) {
        formId = formIdValue;
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE when getVersion first touches this
     * class, using ActivityTracker's application at that moment.
     */
    private static final class DnlFormStoreHolder {
        /**
         * Not final, so that initInstance can replace it.
         */
        private static DnlFormStore INSTANCE = new DnlFormStore(ActivityTracker.getInstance().getApplication(), STORE_NAME);
    }

    /**
     * Makes a new store with every field at its default and installs it as the singleton. The
     * receiver is left unchanged, and any old reference keeps the old state. Although this is an
     * instance method, it only touches the static holder, as in getVersion().initInstance().
     */
    public final void initInstance() {
        DnlFormStoreHolder.INSTANCE = new DnlFormStore(ActivityTracker.getInstance().getApplication(), STORE_NAME);
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public int getFormStatus() {
        return formStatus;
    }

    public void setFormStatus(int formStatus) {
        this.formStatus = formStatus;
    }

    public int getFormMode() {
        return formMode;
    }

    public void setFormMode(int formMode) {
        this.formMode = formMode;
    }

    /**
     * The tags are stored exactly as given, and a store built by initInstance starts with them
     * null.
     */
    public String getSceneTag() {
        return sceneTag;
    }

    public void setSceneTag(String sceneTag) {
        this.sceneTag = sceneTag;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
}
