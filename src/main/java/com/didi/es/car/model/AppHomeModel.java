/*
 * Holds the home-page scene list returned by a server call, together with its md5, and prepares it
 * for display. getSceneList is the entry point the other methods use: it fills extra data for
 * entries flagged show-more and returns the model's own list, so sortSceneList reorders the stored
 * data in place. sortSceneList and saveNewAddScene read and write ordering and new-scene records
 * in CarPreferences. The parcel methods write the base fields first and then the nested Data, and
 * the reading constructor must consume them in that order.
 */
package com.didi.es.car.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.common.home.DNLHelper;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.es.car.prefs.CarPreferences;
import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppHomeModel extends BaseResult {

    private Data data;

    /**
     * Returns an empty string rather than null when no data arrived, so callers can compare md5
     * values without a null check.
     */
    public String getMd5(){
        return data == null ? "" : data.getMd5();
    }

    /**
     * 获取场景列表，为展示更多的场景填充数据
     * @return 场景列表，不会为null
     */
    public List<SceneModel> getSceneList(){
        List<SceneModel> list = null;
        if (data != null){
            list = data.getSceneList();
            // 给展示更多的数据填充动态数据
            if (list != null){
                // On every call, each scene whose showMore flag equals 1 gets addMoreData; any
                // other flag value leaves the entry untouched.
                for (int i = 0;i < list.size();i++){
                    SceneModel sceneModel = list.get(i);
                    if (sceneModel.getShowMore() == 1){
                        sceneModel.addMoreData();
                    }
                }
            }
        }
        // When data and its list exist, the stored list itself is returned, so sorting or editing
        // it changes this model; otherwise a fresh empty list is returned and changes to it are
        // not kept.
        return list == null ? new ArrayList<SceneModel>() : list;
    }

    @Override
    public String toString() {
        return "AppHomeModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Payload of the response: the md5 of the data and the scene list, carried through parcels in
     * the order md5, then list.
     */
    static class Data implements Parcelable{
        /**
         * 数据的md5
         */
        private String md5;

        private List<SceneModel> sceneList;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public List<SceneModel> getSceneList() {
            return sceneList;
        }

        public void setSceneList(List<SceneModel> sceneList) {
            this.sceneList = sceneList;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "md5='" + md5 + '\'' +
                    ", sceneList=" + sceneList +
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
            dest.writeTypedList(this.sceneList);
        }

        protected Data(Parcel in) {
            this.md5 = in.readString();
            // Reads back in the same order writeToParcel wrote, rebuilding each scene through
            // SceneModel.CREATOR.
            this.sceneList = in.createTypedArrayList(SceneModel.CREATOR);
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

    public AppHomeModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Data is written after the base fields, and the parcel constructor reads it from the same
        // position using Data's class loader.
        dest.writeParcelable(this.data, flags);
    }

    protected AppHomeModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<AppHomeModel> CREATOR = new Creator<AppHomeModel>() {
        public AppHomeModel createFromParcel(Parcel source) {
            return new AppHomeModel(source);
        }

        public AppHomeModel[] newArray(int size) {
            return new AppHomeModel[size];
        }
    };

    /**
     * Gives each scene a sort order from the saved map, sorts the list by SceneModel's natural
     * ordering and saves the orders it used. Example: with an empty saved map and scenes with ids
     * 3 and 7 in that order, they get orders 1 and 2 and {3=1, 7=2} is saved. With a saved map
     * {7=1}, only scene 7 gets order 1, scene 3 keeps its previous order and {7=1} is saved.
     */
    public void sortSceneList(){
        Map<Integer, Integer> sortMap = CarPreferences.getInstance3().getSceneOrder(DNLHelper.SCENE_SORT_KEY);
        Map<Integer, Integer> saveMap = new HashMap<>();
        // 没有排序数据就不进行操作；排序数据为空时，按列表顺序依次取默认排序值
        if (sortMap == null){
            return;
        }

        List<SceneModel> sceneList = getSceneList();
        // Counter for the empty-map case, so orders start at 1 and follow list position.
        Integer defaultValue = 0;
        for (SceneModel model : sceneList) {
            Integer lastId;
            if (sortMap.isEmpty()){
                lastId = ++defaultValue;
            }else {
                lastId = sortMap.get(model.getSceneId());
            }

            // When the saved map is non-empty, a scene missing from it keeps whatever sort order
            // it already had and is not saved.
            if (lastId == null){
                continue;
            }
            model.setSortOrder(lastId);
            saveMap.put(model.getSceneId(), lastId);
        }
        // Sorts the model's own list, because getSceneList returned it by reference when data is
        // present.
        Collections.sort(sceneList);
        if (!saveMap.isEmpty()){
            // 没有任何排序值时不保存排序信息
            CarPreferences.getInstance3().saveSceneOrder(saveMap, DNLHelper.SCENE_SORT_KEY);
        }
    }

    /**
     * 判断是否有私家车，私家车和拼车场景都算
     * @return true，存在私家车场景，否则不存在
     */
    public boolean hasPrivateCar(){
        // Stops at the first scene whose enum id is either of the two private-car scenes; an empty
        // list gives false.
        List<SceneModel> sceneList = getSceneList();
        for (SceneModel model : sceneList) {
            if (model.getEnumSceneId() == SceneId.X_SCENE ||model.getEnumSceneId() == SceneId.INNER_CARPOOL){
                return true;
            }
        }
        return false;
    }

    /**
     * 给menu加上每个场景对应的资源id
     */
    public void initMenuResId(){
        List<SceneModel> sceneList = getSceneList();
        for (SceneModel sceneModel : sceneList) {
            // Overwrites each scene's menu icon with the resource id that SceneId maps its scene
            // id to.
            sceneModel.setMenuIconResId(SceneId.from(sceneModel.getSceneId()).getMENU_RES_ID());
        }
    }

    /**
     * 保存不在对比列表中的场景
     * @param sourceModel 用于对比的数据
     */
    public void saveNewAddScene(AppHomeModel sourceModel){
        // Marks as new every scene of this model whose id is absent from sourceModel, and adds
        // those ids as strings to the set stored for the current phone. Example: ids 1, 2, 5 here
        // against 1, 2 in sourceModel records "5". A null or empty sourceModel records nothing,
        // even if this model has scenes.
        if (sourceModel == null){
            return;
        }

        List<SceneModel> sortSceneList = sourceModel.getSceneList();
        if (sortSceneList == null || sortSceneList.isEmpty()){
            return;
        }

        List<SceneModel> sceneList = getSceneList();
        boolean isNewScene = true;
        Set<String> newSet = new HashSet<>();

        for (SceneModel oldScene : sceneList) {
            for (SceneModel newScene : sortSceneList) {
                if (oldScene.getSceneId() == newScene.getSceneId()){
                    isNewScene = false;
                    break;
                }
            }

            if (isNewScene){
                newSet.add(oldScene.getSceneId() + "");
            }
            // Reset before the next outer scene, since the inner loop only ever clears the flag.
            isNewScene = true;
        }

        if (!newSet.isEmpty()){
            // The stored set is merged with the new ids rather than replaced, so ids recorded
            // earlier are kept in what is saved.
            Set<String> scene = CarPreferences.getInstance3().getNewScene(CarPreferences.getInstance3().getPhone());
            scene.addAll(newSet);
            // 保存新增场景数据
            CarPreferences.getInstance3().saveNewScene(CarPreferences.getInstance3().getPhone(), scene);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
