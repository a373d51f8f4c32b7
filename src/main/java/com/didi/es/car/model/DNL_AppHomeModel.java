/*
 * Holds the home-page institution list of a server response with its md5, working like the scene
 * model but keyed by string institution ids. getInstitutionList fills extra data for entries
 * flagged show-more and returns the stored list itself, so sortInstitutionList reorders the data
 * in place. Ordering and newly added institutions are kept in CarPreferences under
 * institution-specific keys, separate from the scene records. Parcels hold the base fields and
 * then the nested Data, which must be read back in the same order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.biz.common.home.approval.model.InstitutionModel;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;
import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DNL_AppHomeModel extends BaseResult {

    private Data data;

    /**
     * Returns an empty string instead of null when no data arrived.
     */
    public String getMd5(){
        return data == null ? "" : data.getMd5();
    }

    /**
     * 获取机构列表，为展示更多的机构填充数据
     * @return 机构列表，不会为null
     */
    public List<InstitutionModel> getInstitutionList(){
        List<InstitutionModel> list = null;
        if (data != null){
            list = data.getInstitutionList();
            // 给展示更多的数据填充动态数据
            if (list != null){
                for (int i = 0;i < list.size();i++){
                    InstitutionModel institutionModel = list.get(i);
                    if (institutionModel.getShowMore() == 1){
                        institutionModel.addMoreData();
                    }
                }
            }
        }
        // The stored list is returned by reference when present; otherwise a new empty list is
        // returned, and changes to it are not kept.
        return list == null ? new ArrayList<InstitutionModel>() : list;
    }

    @Override
    public String toString() {
        return "DNL_AppHomeModel{" +
                "data=" + data +
                '}';
    }

    static class Data implements Parcelable{
        /**
         * 数据的md5
         */
        private String md5;

        /**
         * Institution list. It has no setter here, and within this code only the parcel
         * constructor assigns it.
         */
        private List<InstitutionModel> list;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public List<InstitutionModel> getInstitutionList() {
            return list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "md5='" + md5 + '\'' +
                    ", institutionList=" + list +
                    '}';
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.md5);
            dest.writeTypedList(this.list);
        }

        protected Data(Parcel in) {
            this.md5 = in.readString();
            this.list = in.createTypedArrayList(InstitutionModel.CREATOR);
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    public DNL_AppHomeModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected DNL_AppHomeModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<DNL_AppHomeModel> CREATOR = new Creator<DNL_AppHomeModel>() {
        public DNL_AppHomeModel createFromParcel(Parcel source) {
            return new DNL_AppHomeModel(source);
        }

        public DNL_AppHomeModel[] newArray(int size) {
            return new DNL_AppHomeModel[size];
        }
    };

    /**
     * Gives each institution a sort order from the saved name-keyed map, sorts by
     * InstitutionModel's natural ordering and saves the orders used. A null map means nothing
     * happens, and an empty map numbers entries 1, 2, 3 by list position. Otherwise, institutions
     * whose id is not in the map are skipped and keep their old order. Example: saved {"b"=1} with
     * institutions a and b gives b order 1 and saves {"b"=1}.
     */
    public void sortInstitutionList(){
        Map<String, Integer> sortMap = CarPreferences.getInstance3().getSceneOrderByName(DNLHelper.INSTITUTION_SORT_KEY);
        Map<String, Integer> saveMap = new HashMap<>();
        // 没有排序数据就不进行操作；排序数据为空时，按列表顺序依次取默认排序值
        if (sortMap == null){
            return;
        }

        List<InstitutionModel> sceneList = getInstitutionList();
        Integer defaultValue = 0;
        for (InstitutionModel model : sceneList) {
            Integer lastId;
            if (sortMap.isEmpty()){
                lastId = ++defaultValue;
            }else {
                lastId = sortMap.get(model.getInstitutionId());
            }

            if (lastId == null){
                continue;
            }
            model.setSortOrder(lastId);
            saveMap.put(model.getInstitutionId(), lastId);
        }
        // Sorts the model's own list, so the new order is visible through later getInstitutionList
        // calls.
        Collections.sort(sceneList);
        if (!saveMap.isEmpty()){
            // 没有任何排序值时不保存排序信息
            CarPreferences.getInstance3().saveSceneOrderByName(saveMap, DNLHelper.INSTITUTION_SORT_KEY);
        }
    }

    /**
     * 判断是否有私家车机构
     * @return true，存在私家车机构，否则不存在
     */
    public boolean hasPrivateCar(){
        List<InstitutionModel> sceneList = getInstitutionList();
        for (InstitutionModel model : sceneList) {
            // Compares against the private-car institution id in string form, since ids here are
            // strings; the first match returns true.
            if (model.getInstitutionId().equals(DNLHelper.PRIVATE_CAR_INSTITUTION_ID+"")){
                return true;
            }
        }
        return false;
    }

    /**
     * 给menu加上每个场景对应的资源id
     */
    public void initMenuResId(){
        List<InstitutionModel> sceneList = getInstitutionList();
        for (InstitutionModel institutionModel : sceneList) {
            // The icon is looked up by each institution's scene id, not by its institution id.
            institutionModel.setMenuIconResId(SceneId.from(institutionModel.getSceneId()).getMENU_RES_ID());
        }
    }

    /**
     * 保存不在对比列表中的机构
     * @param sourceModel 用于对比的数据
     */
    public void saveNewAddInstitution(DNL_AppHomeModel sourceModel){
        // Records the ids of institutions in this model that are absent from sourceModel into the
        // set stored under the institution prefix plus the current phone, which keeps them apart
        // from new scenes. Example: ids a, b, c here against a, b in sourceModel records c. A null
        // or empty sourceModel records nothing.
        if (sourceModel == null){
            return;
        }

        List<InstitutionModel> sortInstitutionList = sourceModel.getInstitutionList();
        if (sortInstitutionList == null || sortInstitutionList.isEmpty()){
            return;
        }

        List<InstitutionModel> institutionList = getInstitutionList();
        boolean isNewScene = true;
        Set<String> newSet = new HashSet<>();

        // Collects ids of institutions in this model that do not appear in sourceModel. equals is
        // called on the checked id from sourceModel, so ids in this model may be null.
        for (InstitutionModel oldInstitution : institutionList) {
            for (InstitutionModel newInstitution : sortInstitutionList) {
                // 跳过为null或没有机构id的数据
                if (newInstitution != null && !StringUtils2.isEmpty(newInstitution.getInstitutionId())
                        &&newInstitution.getInstitutionId().equals(oldInstitution.getInstitutionId())){
                    isNewScene = false;
                    break;
                }
            }

            if (isNewScene) {
                newSet.add(oldInstitution.getInstitutionId());
            }
            // Reset for the next institution, since the inner loop only ever clears the flag.
            isNewScene = true;
        }

        if (!newSet.isEmpty()) {
            Set<String> scene = CarPreferences.getInstance3().getNewScene(DNLHelper.NEW_INSTITUTION_KEY_PREFIX + CarPreferences.getInstance3().getPhone());
            // Merges the new ids with those recorded earlier before saving, so earlier entries are
            // kept.
            scene.addAll(newSet);
            // 保存新增机构数据
            CarPreferences.getInstance3().saveNewScene(DNLHelper.NEW_INSTITUTION_KEY_PREFIX + CarPreferences.getInstance3().getPhone(), scene);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
