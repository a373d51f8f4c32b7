/*
 * Fetches and caches the car type list for a city, then chooses which car type the estimate screen
 * shows as selected. requestCarTypeList sends the list request and reconciles the response with a
 * local database copy in syncCarTypeCache, using a stored version hash per city. It then preloads
 * map icons and publishes the model to FormStore. selectCar later reads that model and the
 * estimate result, plus a target car id, combo type and level type from getCarSetting. That
 * target's source depends on the static selectMode, set through setSelectMode and the preset
 * setters; all state here is static, so every caller shares one selected index, mode and preset
 * id.
 */
package com.didi.es.biz.ordercreator.cartype2;

import com.didi.es.biz.cache.CarTypeDbManager;
import com.didi.es.biz.cache.entity.CarTypeEntity;
import com.didi.es.biz.common.map.location.LocationHelper;
import com.didi.es.biz.config.manager.ConfigManager;
import com.didi.es.biz.service.api.BannerService;
import com.didi.es.biz.service.api.OrderApi;
import com.didi.es.biz.map.icon.CarTypeIconHelper;
import com.didi.es.car.model.CarTypeInfo;
import com.didi.es.car.model.ECarTypeListModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.comp.compInnerCarPooling.CarpoolHelper;
import com.didi.es.data.FormStore;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.esbase.activity.ActivityTracker;
import com.didi.es.psngr.esbase.log.AppLogger;
import com.didi.es.psngr.esbase.log.TraceLogger;
import com.didi.es.psngr.esbase.http.callback.HttpCallback2;
import com.didi.es.psngr.esbase.http.model.RequestParams;
import com.didi.es.psngr.esbase.lidroid.xutils.db.sqlite.Selector;
import com.didi.es.psngr.esbase.protobuf.Product;
import com.didi.es.psngr.esbase.tr.TrUtil;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.estimate.response.ECarPriceRequestResult;
import com.didi.es.travel.core.estimate.response.EstimatePrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarTypesListManager {

    /**
     * Values for selectMode that tell getCarSetting and getComboTypeForMode where the target car
     * comes from; any other value, including the initial 0, takes the same configuration branch as
     * MODE_CONFIG.
     */
    public static final int MODE_CONFIG = 1;
    public static final int MODE_REQUEST = 2;
    public static final int MODE_PRESET = 3;
    public static final int MODE_FIXED = 4;

    /**
     * Created on the first request that is sent and reused for every later one.
     */
    private static OrderApi requestSender;
    /**
     * Position in the car list of the car last chosen by selectCar, read through getSelectedIndex;
     * it keeps its old value when selectCar returns early.
     */
    private static int selectedIndex;
    /**
     * Car type id used as the target only while selectMode is MODE_PRESET.
     */
    private static int presetCarId;
    private static int selectMode;
    private static EstimatePrice comboPrice;

    // 请求车型列表
    public static void requestCarTypeList(final String cityId,final HttpCallback2<ECarTypeListModel> callback, boolean showLoadingView) {
        // Nothing is sent, and the callback is never invoked, when the stored token is empty. The
        // request carries the cached version hash for this city as data_entrype so the response
        // can be compared with the local copy; a null or "-1" city id leaves city_id out of the
        // parameters.
        TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(),"requestCarTypeList","cityId=" + cityId + ",curCityId=" + LocationHelper.getCurrentCityId());
        if (!StringUtils2.isEmpty(CarPreferences.getInstance3().getToken())) {
            RequestParams params = new RequestParams();
            params.setApiName("eCarTypeList");
            if (cityId != null && !cityId.equals("-1")) {
                params.put("city_id", (Object) cityId);
            }
            params.put("data_entrype", (Object) CarPreferences.getInstance3().getCartypesVersionMd5(cityId));
            params.put("is_luxury",Integer.valueOf(0));
            params.put("cur_version",(Object) CarPreferences.getInstance3().getCurVersion());
            if (requestSender == null) {
                requestSender = new BannerService();
            }
            requestSender.withOptions().send(params, new HttpCallback2<ECarTypeListModel>() {
                @Override
                public void onSuccess(final ECarTypeListModel model) {
                    // When the response cannot be matched with a usable cache, the city's stored
                    // hash is reset and the same request is made again with the same callback and
                    // loading flag; this response never reaches the callback.
                    if (!syncCarTypeCache(cityId,model)){
                        // 缓存不可用时清空本地hash后重新请求
                        CarPreferences.getInstance3().setCartypesVersionMd5(cityId,"");
                        requestCarTypeList(cityId,callback,showLoadingView);
                        return ;
                    }

                    // 预加载车图标
                    preloadCarIcons(model);
                    // 保存车型列表
                    FormStore.getInstance().setCarTypeListModel(model);

                    // The preferences are written after the model is stored and the callback runs
                    // last, so a caller already sees FormStore and the saved versions updated.
                    CarPreferences.getInstance3().setCurVersion(model.getCurVersion());
                    CarPreferences.getInstance3().setCartypesVersionMd5(cityId,model.getDataEntrype());

                    if (callback != null) {
                        callback.onSuccess(model);
                    }
                }

                @Override
                public void onFail(ECarTypeListModel model) {
                    // A failed or erroring request clears the stored model, so later readers such
                    // as selectCar and buildCarTypeIds see null and return early instead of using
                    // an older list.
                    FormStore.getInstance().setCarTypeListModel((ECarTypeListModel) null);
                    if(null != callback){
                        callback.onFail(model);
                    }
                }

                @Override
                public void onError(ECarTypeListModel model) {
                    FormStore.getInstance().setCarTypeListModel((ECarTypeListModel) null);
                    if (callback != null) {
                        callback.onError(model);
                    }
                }

                @Override
                public void onFinish(ECarTypeListModel model) {
                    // onFinish is forwarded as is, without touching FormStore.
                    if (callback != null) {
                        callback.onFinish(model);
                    }
                }
            }, false, showLoadingView);

        }
    }

    private static void doNothing(){
        return;
    }

    /**
     * Queues a driver marker download for the map icon of each top-level car, adding an https
     * scheme to URLs that lack one; sub-car lists are not walked.
     */
    private static void preloadCarIcons(ECarTypeListModel model) {
        if (model == null)
            return;
        List<CarTypeInfo> list = model.getCarList();
        if (list == null)
            return;

        for (CarTypeInfo info : list) {
            CarTypeIconHelper.downloadDriverMarker(UrlUtils.addHttpsIfMissing(info.getMapIconUrl()),  null);
        }
    }


    // 报价后车图预加载
    public static void preloadCarIcon(EstimatePrice estimatePrice) {
        // Downloads the car image named in one estimate price entry; a null entry or empty URL is
        // skipped, and the URL is passed without the https adjustment used in preloadCarIcons.
        if (estimatePrice == null)
            return;

        String url = estimatePrice.carIcon;
                                    if (StringUtils2.isEmpty(url))
            return;

        CarTypeIconHelper.downloadDriverMarker(url,  null);
    }

    /**
     * Returns true when the model can be used. Either its hash differs from the stored one and its
     * JSON replaces the city's database rows, or the hashes match and the model is filled from the
     * stored row. A null model, a missing row or a stored row without a car list gives false,
     * which makes requestCarTypeList retry.
     */
    private static boolean syncCarTypeCache(String cityId,ECarTypeListModel model){

        if(null==model){
            return false;
        }

        String dataVersionMd5=CarPreferences.getInstance3().getCartypesVersionMd5(cityId);

        // The table is created on demand so the first use on a device finds a table to query and
        // write.
        CarTypeDbManager dbManager = new CarTypeDbManager(false);
        dbManager.createTableIfNotExist(CarTypeEntity.class);

        boolean result = false;

        TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(), "carTypesResultIsAvailable","dataVersionMd5=" + dataVersionMd5 + ",carTypeListDataVersionMD5=" + model.getDataEntrype());

        // Example: the stored hash for the city is "a" and the response carries "b"; the stored
        // hash becomes "b" and the city's rows are replaced by one entity holding the response
        // JSON.
        if(!dataVersionMd5.equals(model.getDataEntrype())){
            //当前MD5和服务器不一致
            ArrayList<CarTypeEntity> models = new ArrayList<>();
            //更新本地hash
            CarPreferences.getInstance3().setCartypesVersionMd5(cityId,model.getDataEntrype());
            models.add(new CarTypeEntity(cityId,model.getJson()));
            // Old rows for the city are deleted before saving so this path leaves one entity per
            // city, which the lookup below reads with get(0).
            dbManager.deleteByCityId(cityId);
            dbManager.saveAll(models);
            result=true;
        }else {
            //当前MD5和服务器一致
            //查询本地DB,进行替换
            List<CarTypeEntity> models = dbManager.findAll(Selector.from(CarTypeEntity.class).where("city_id", "=", cityId));

            if (models != null && models.size() > 0) {
                CarTypeEntity entity=models.get(0);
                ECarTypeListModel tmpModel;
                if (entity!=null&&
                        (tmpModel =entity.getECarTypeListModel()) != null
                        && entity.getECarTypeListModel().getCarList() != null) {
                    // Only the first stored row is used; its parsed list is written into the
                    // response model in place, so the caller continues with the same object.
                    model.setData(tmpModel);
                    result=true;
                }else {
                    TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(), "carTypesResultIsAvailable","(model != null && (tmpModel = model.getECarTypeListModel()) != null) -> false");
                }
            }else {
                TraceLogger.log(ActivityTracker.getInstance().getCurrentActivityName(), "carTypesResultIsAvailable","(models != null && models.size() > 0) -> false");
            }
        }
        return result;
    }


    // 判断预估界面车型选择
    public static void selectCar() {
        // Works in three steps. A target id, combo type and level type are derived from the
        // pending car, the mode setting, the estimate result and a fixed priority list, each later
        // source able to override the earlier ones. The list is then scanned for a match, and the
        // match, the previously flagged car or the first car is stored in FormStore. Returns
        // without changes when there is no model or no car list.
        if (FormStore.getInstance().getCarTypeListModel() == null) {
        	TraceLogger.log("CarTypesListManager", "setSelectCar", "getCarTypeListModel is null");
        	return;
        }
        // A car type list held separately in FormStore takes precedence over the model's own list.
        List<CarTypeInfo> infos = FormStore.getInstance().getCarTypeList();
        if(infos == null) {
        	infos = FormStore.getInstance().getCarTypeListModel().getCarList();
        }

        if (infos == null || infos.size() == 0) {
        	TraceLogger.log("CarTypesListManager", "setSelectCar", "infos is null or empty");
        	return;
        }

        HashMap<String, Integer> carSetting = getCarSetting();

        int defCarId = 0;
        int defComboType = 0;

        CarTypeInfo needSelectInfo = null;
        CarTypeInfo oldSelect = null;

        // The pending car is consumed: it is cleared at once, so it influences only this one call.
        CarTypeInfo pending = FormStore.getInstance().getPendingCarType();
        int taxiCar = pending == null ? 0 : pending.getCarTypeId();

        FormStore.getInstance().setPendingCarType(null);
        if (taxiCar > 0) {
            defCarId = taxiCar;
        }else {
            // getCarSetting always fills all three keys, so unboxing these values never meets a
            // null.
            defCarId = carSetting.get("selectedCarId"); //获取设置与请求结果车型Id
        }

        if (taxiCar > 0) {
            defComboType  = 0;
        } else {
            defComboType = carSetting.get("selectedComboType");
        }

        // Level type always comes from the mode setting, even when a pending car supplied the id.
        int defLevelType = carSetting.get("selectLevelType");//获取设置与请求结果车型LevelType

        ECarPriceRequestResult result= FormStore.getInstance().getEstimateResult();
        if (result == null) {
        	TraceLogger.log("CarTypesListManager", "setSelectCar", "estimate result is null");
        }

    	//获取从请求结果选择
    	if (result != null && result.getEDyamicPrice() != null && result != null) {
			for (EstimatePrice priceItem : result.getEDyamicPrice()) {
				// The first entry flagged as selected whose requireLevel differs from the value
				// saved by ConfigManager wins; the check itself saves that value, so the same
				// requireLevel is not taken again on the next call. A requireLevel that is not a
				// number is logged and still ends the loop, leaving the earlier target and mode.
				if (priceItem.isSelected == 1 && saveCityIfChanged(priceItem.requireLevel)) {
					try {
						defCarId = Integer.parseInt(priceItem.requireLevel);
						defComboType = priceItem.comboType;
                        setSelectMode(MODE_REQUEST);
						TraceLogger.log("CarTypesListManager", "setSelectCar", priceItem.carName + " is selected ,defCarId=" + defCarId +",comboType="+defComboType);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

    	// When TrUtil reports ready, the first id_combo pair in this order that exists in the
    	// top-level list replaces the target, overriding all earlier sources; level type is left
    	// alone. Example: a list holding 900_0 and 100_0 but not 600_0 yields id 900 with combo 0.
    	if(TrUtil.instance.isReady()) {
        	String[] priority = new String[] {"600_0","900_0","600_4","100_0","400_0","2300_0","1000_0"};
                                    boolean find = false;
	        for(String p : priority) {
		       	String[] array = p.split("_");
		       	int carId = Integer.parseInt(array[0]);
		       	int comboType = Integer.parseInt(array[1]);
	        	for(CarTypeInfo carTypeInfo : infos) {
	        		if(carTypeInfo.getCarTypeId() == carId && carTypeInfo.getComboType() == comboType) {
                        find = true;
	        			defCarId = carTypeInfo.getCarTypeId();
	        			defComboType = carTypeInfo.getComboType();
	        			break;
	        		}
	        	}
                                        if(find)
                                            break;
	        }
        }

    	TraceLogger.log("CarTypesListManager", "setSelectCar", "defCarId=" + defCarId +",comboType=" + defComboType);

        // With configured car 600 and combo 4, the combo target drops to 0 when FormStore has
        // carpool off while either CarpoolHelper check reports carpool on.
        if (ConfigManager.getCarTypeId() == 600 && ConfigManager.getComboType() == 4 && !FormStore.getInstance().isCarpoolEnabled()){
            if(CarpoolHelper.isCarpoolEnabled() || CarpoolHelper.isInnerCarpoolEnabled()) {
                defComboType = 0;
            }
        }

        // A parent whose luxury sub-car list holds a car matching id, combo and level is selected
        // in place of that sub-car. A later match replaces an earlier one, and a flagged car that
        // does not match directly is remembered as the old selection.
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).isHasLuxurySubCar()) {

                List<CarTypeInfo> carlist = infos.get(i).getSubCarList();
                if(carlist != null && carlist.size() > 0) {
                    for (int j = 0; j < carlist.size(); j++) {
                        if (carlist.get(j)!=null&&carlist.get(j).getCarTypeId() == defCarId && carlist.get(j).getComboType() == defComboType && carlist.get(j).getLevelType() == defLevelType) {
                            needSelectInfo = infos.get(i);
                            break;
                        }
                    }
                }
            }
            if (infos.get(i).getCarTypeId() == defCarId && infos.get(i).getComboType() == defComboType && infos.get(i).getLevelType() == defLevelType) {
                needSelectInfo = infos.get(i);
            }else if (infos.get(i).getHasSelected() == 1) {
                oldSelect = infos.get(i);
            }
        }


        if (needSelectInfo != null) {

            //判断需要选择的车型不等于之前选择车的型
            if ( oldSelect != null && (oldSelect.getCarTypeId() != needSelectInfo.getCarTypeId() || oldSelect.getComboType() != needSelectInfo.getComboType()|| oldSelect.getLevelType() != needSelectInfo.getLevelType()) ) {
                oldSelect.setHasSelected(0);
            }
            selectedIndex = infos.indexOf(needSelectInfo);
            needSelectInfo.setHasSelected(1);
            FormStore.getInstance().setSelectedCarType(needSelectInfo);
            TraceLogger.log("CarTypesListManager", "setSelectCar", "FormStore newSelect=" + needSelectInfo);
            return ;
        } else {
			// Without a match, the car already flagged stays selected; if none is flagged, the
			// first car is flagged and selected.
			if (oldSelect == null) {
				oldSelect = infos.get(0);
				oldSelect.setHasSelected(1);
			}

            selectedIndex = infos.indexOf(oldSelect);
            FormStore.getInstance().setSelectedCarType(oldSelect);
            TraceLogger.log("CarTypesListManager", "setSelectCar", "FormStore oldSelect=" + oldSelect);
        }
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /** The carpool (combo 4) price of express that the car type list shows. */
    public static void setComboPrice(EstimatePrice price) {
        comboPrice = price;
    }

    /**
     * A zero id is stored but leaves the mode unchanged; any other id switches to MODE_PRESET.
     */
    public static void setPresetCarId(int carId) {
        presetCarId = carId;
        if (carId != 0) {
            selectMode = MODE_PRESET;
        }
    }

    /**
     * Like setPresetCarId but switches to MODE_FIXED, where getCarSetting uses combo type 4 and
     * ignores the stored id.
     */
    public static void setPresetCarIdAndMode(int carId) {
        presetCarId = carId;
        if (carId != 0) {
            selectMode = MODE_FIXED;
        }
    }

    public static void setSelectMode(int mode) {
        selectMode = mode;
    }

    /**
     * Builds the target for selectCar under the keys selectedCarId, selectedComboType and
     * selectLevelType. MODE_REQUEST takes the currently selected car, preferring its numeric
     * requireLevel over its car type id. MODE_PRESET sets only the id and MODE_FIXED only combo 4,
     * leaving the other values at 0.
     */
    private static HashMap<String, Integer> getCarSetting() {
        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

        int carTypeId = 0;
        int comboType = 0;
        int levelType = 0;

        switch (selectMode) {
            case MODE_CONFIG:
                carTypeId = ConfigManager.getCarTypeId();
                comboType = ConfigManager.getComboType();
                levelType = ConfigManager.getLevelType();;
                break;

            case MODE_REQUEST:
                if (FormStore.getInstance().getSelectedCarType() != null) {
                    String mRequireLevel = FormStore.getInstance().getSelectedCarType()
                            .getRequireLevel();
                    // Example: a selected car with requireLevel "900" gives 900 here; an empty
                    // requireLevel falls back to getCarTypeId.
                    carTypeId = StringUtils2.isEmpty(mRequireLevel) ? FormStore
                            .getInstance().getSelectedCarType().getCarTypeId() : Integer
                            .parseInt(mRequireLevel);

                    comboType = FormStore.getInstance().getSelectedCarType().getComboType();
                    levelType = FormStore.getInstance().getSelectedCarType().getLevelType();

                } else {
                    carTypeId = ConfigManager.getCarTypeId();
                    comboType = ConfigManager.getComboType();
                    levelType = ConfigManager.getLevelType();
                }
                break;

            case MODE_PRESET:
                carTypeId = presetCarId;
                break;

            case MODE_FIXED:
                comboType = 4;
                break;

            default:
                carTypeId = ConfigManager.getCarTypeId();
                comboType = ConfigManager.getComboType();
                levelType = ConfigManager.getLevelType();
                break;
        }

        hashMap.put("selectedCarId", carTypeId);
        hashMap.put("selectedComboType", comboType);
        hashMap.put("selectLevelType", levelType);

        return hashMap;
    }

    /**
     * Returns the combo type that getCarSetting picks for the current mode, without the car id or
     * level type.
     */
    private static int getComboTypeForMode() {
        int comboType = 0;
        switch (selectMode) {
            case MODE_CONFIG:
                comboType = ConfigManager.getComboType();
                break;

            case MODE_REQUEST:
                if (FormStore.getInstance().getSelectedCarType() != null) {
                    comboType = FormStore.getInstance().getSelectedCarType().getComboType();

                } else {
                    comboType = ConfigManager.getComboType();
                }
                break;

            case MODE_PRESET:
                comboType = 0;
                break;

            case MODE_FIXED:
                comboType = 4;
                break;
            default:
                comboType = ConfigManager.getComboType();
                break;
        }
        return comboType;
    }



    // 获取车型ids（包含子车型）
    public static String getCarTypeIds() {
    	// Both public getters build the list with sub-cars included and also store it in
    	// FormStore.
    	return buildCarTypeIds(true);
    }

    // 获取车型ids（包含子车型）
    public static String getCarTypeIdString() {
    	return buildCarTypeIds(true);
    }

    // 生成车型ids字符串
    private static String buildCarTypeIds(boolean withSubCars) {
        // Returns the comma-separated ids of all cars, or an empty string when no model is stored;
        // with a model but no car list, the empty result is still written to FormStore.
        ECarTypeListModel listModel= FormStore.getInstance().getCarTypeListModel();
        if (listModel==null){
            return "";
        }
		List<CarTypeInfo> carTypes = listModel.getCarList();

    	List<CarTypeInfo> carTypesWithSub = new ArrayList<>();
    	if (carTypes != null) {
    		carTypesWithSub.addAll(carTypes);
    	}

        String carTypeIds = "";
        if (!carTypesWithSub.isEmpty()) {
            for (int i = 0; i < carTypesWithSub.size(); i++) {
                CarTypeInfo carTypeInfo = carTypesWithSub.get(i);

                if (withSubCars && carTypeInfo.getSubCarList() != null && !carTypeInfo.getSubCarList().isEmpty()) {
                	// Sub-cars are appended to the list being walked, so they are visited after
                	// the top-level cars and their own sub-cars are added too. Example: [A with
                	// sub-car B, C] visits A, C, then B, producing "A,C,B".
                	carTypesWithSub.addAll(carTypeInfo.getSubCarList());
                }
                // The comma check uses the current size, which already includes any sub-cars of
                // this element because they are appended just above.
                carTypeIds += carTypeInfo.getCarTypeId() + (i == carTypesWithSub.size()-1 ? "" : ",");
            }
        }
        FormStore.getInstance().setCarTypeIds(carTypeIds);
        return carTypeIds;
    }


    /**
     * Returns false when the value equals the one ConfigManager has saved; otherwise saves it and
     * returns true, so a passing check also changes stored state.
     */
    private static boolean saveCityIfChanged(String cityId){
        if(cityId.equals(ConfigManager.getSavedCityId())){
            return false;
        }else{
            ConfigManager.saveCityId(cityId);
        }
        return true;
    }


    /**
     * Delegates to ConfigManager.reset; the static mode, preset id and index kept here are left as
     * they are.
     */
    public static void resetConfig(){
        ConfigManager.reset();
    }

    /**
     * Fills only the car type id, the relf id and the fast product id; all other fields keep the
     * defaults of a new CarTypeInfo.
     */
    public static CarTypeInfo createDefaultCarType(){
        //默认快车
        CarTypeInfo defSelectCar=new CarTypeInfo();
        defSelectCar.setCarTypeId(600);
        defSelectCar.setCarTypeRelfId(832);
        defSelectCar.setProductId(Product.ProductFast.getValue());
        return defSelectCar;
    }

}
