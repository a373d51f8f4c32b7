/*
 * Holds the home page scene list returned by the server, wrapped in a nested Data that also
 * carries an md5. It applies client-side work to that list: ordering scenes by saved sort values,
 * filling menu icons, checking for certain scenes, and recording scene ids that one model has and
 * another lacks. Every helper reads the list through getSceneList, which returns Data's own list,
 * so sorting and setters change the stored list in place. getSceneList also expands scenes flagged
 * for more data each time it runs. Sort values and scene id sets are persisted through
 * ConfigManager, so they carry over between sessions.
 */
package com.didi.es.biz.http.model;

import com.didi.es.car.model.SceneModel;
import android.os.Parcel;
import android.os.Parcelable;

import com.didi.es.biz.config.ConfigManager;
import com.didi.es.biz.ordercreator.SceneId;
import com.didi.hotpatch.Hack;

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
     * An absent Data gives an empty string instead of null.
     */
    public String getMd5() {
        return data == null ? "" : data.getMd5();
    }

    /**
     * Returns Data's own list, not a copy, or a new empty list when Data or its list is null; in
     * that case changes made by callers are lost. Scenes whose showMore equals 1 get addMoreData
     * called here on every call, so each method below that reads the list repeats it.
     */
    public List<SceneModel> getSceneList() {
        List<SceneModel> sceneList = null;
        if (data != null) {
            sceneList = data.getSceneList();

            if (sceneList != null) {
                for (int i = 0; i < sceneList.size(); i++) {
                    SceneModel model = sceneList.get(i);
                    if (model.getShowMore() == 1) {
                        model.addMoreData();
                    }
                }
            }
        }

        return sceneList == null ? new ArrayList<SceneModel>() : sceneList;
    }

    @Override
    public String toString() {
        return "AppHomeModel{" + "data=" + data + '}';
    }

    /**
     * Parcelable payload: md5 first, then the scene list as a typed list rebuilt with
     * SceneModel.CREATOR.
     */
    static class Data implements Parcelable {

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
            return "Data{" + "md5='" + md5 + '\'' + ", sceneList=" + sceneList + '}';
        }

        public Data() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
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
            this.sceneList = in.createTypedArrayList(SceneModel.CREATOR);
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }

    /**
     * With no saved map nothing happens. With an empty saved map the scenes are numbered in server
     * order: scenes [5, 2, 9] give 5 to 1, 2 to 2 and 9 to 3. Otherwise each scene takes its saved
     * value. For saved {5: 1, 9: 3} and scenes [9, 5, 7], scene 7 has no entry, so it keeps its
     * current order and is left out. The list is then sorted in place by SceneModel's natural
     * order, and {9: 3, 5: 1} replaces the stored map, so ids of scenes no longer listed drop out.
     */
    public void sortSceneList() {

        Map<Integer, Integer> mapSortValue = ConfigManager.getInstance().getSceneSortMap();
        Map<Integer, Integer> mapNewValue = new HashMap<>();
        if (mapSortValue == null) {
            return;
        }

        List<SceneModel> lst = getSceneList();
        Integer orderValue = 0;

        for (SceneModel model : lst) {
            if (mapSortValue.isEmpty()) {
                // 第一次 server下发的值乱序不需要改，转换成client排序值
                orderValue++;
            } else {
                // 第N次 根据保存的排序值为依据
                orderValue = mapSortValue.get(model.getSceneId());
            }

            // Null can come only from the lookup branch; such scenes are neither given a new order
            // nor saved.
            if (orderValue != null) {
                model.setSortOrder(orderValue);
                mapNewValue.put(model.getSceneId(), orderValue);
            }
        }

        // 服务列表排序
        Collections.sort(lst);

        // 保存新值
        if (!mapNewValue.isEmpty()) {
            // Written only when at least one scene got a value; the new map replaces the stored
            // one rather than merging with it.
            ConfigManager.getInstance().saveSceneSortMap(mapNewValue);
        }
    }

    /**
     * True as soon as any scene's enum id is X_SCENE or INNER_CARPOOL; an empty list gives false.
     */
    public boolean hasPrivateCar() {
        boolean hasPrivateCar = false;
        List<SceneModel> sceneLst = getSceneList();
        for (SceneModel model : sceneLst) {
            if (model.getEnumSceneId() == SceneId.X_SCENE
                    || model.getEnumSceneId() == SceneId.INNER_CARPOOL) {
                hasPrivateCar = true;
                break;
            }
        }
        return hasPrivateCar;
    }

    /**
     * Sets each scene's menu icon to the resource id that its SceneId maps to.
     */
    public void initMenuResId() {
        List<SceneModel> sceneLst = getSceneList();
        for (SceneModel model : sceneLst) {
            int resId = SceneId.from(model.getSceneId()).getMENU_RES_ID();
            model.setMenuIconResId(resId);
        }
    }

    /**
     * 找到新增的服务场景
     */
    public void saveNewAddScene(AppHomeModel newModel) {
        // Collects the ids of scenes in this model's list that have no scene with an equal id in
        // newModel's list; for this list [1, 2, 3] and newModel's [1, 3] the result is {"2"}. A
        // null newModel, or an empty list in it, returns without saving.
        if (newModel == null) {
            return;
        }
        List<SceneModel> newSceneList = newModel.getSceneList();
        if (newSceneList == null || newSceneList.isEmpty()) {

            return;
        }

        List<SceneModel> oldSceneList = getSceneList();
        Set<String> newAddSceneIdSet = new HashSet<>();
        boolean isFound = false;
        for (SceneModel oldSceneModel : oldSceneList) {
            // isFound starts true for each scene and turns false on the first matching id, so it
            // ends true only when there is no match.
            isFound = true;
            for (SceneModel newSceneModel : newSceneList) {
                if (oldSceneModel.getSceneId() == newSceneModel.getSceneId()) {
                    isFound = false;
                    break;
                }
            }
            // 新增加场景
            if (isFound) {
                newAddSceneIdSet.add(oldSceneModel.getSceneId() + "");
            }
        }
        // 保存
        if (!newAddSceneIdSet.isEmpty()) {

            // Found ids are stored as strings and merged into the set already saved under the
            // current user key, so earlier entries are kept.
            Set<String> sceneIdSet = ConfigManager.getInstance().getNewSceneIdSet(ConfigManager.getInstance().getUserKey());
            sceneIdSet.addAll(newAddSceneIdSet);
            ConfigManager.getInstance().saveNewSceneIdSet(ConfigManager.getInstance().getUserKey(), sceneIdSet);
        }
    }

    public AppHomeModel() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Parent fields first, then Data; the Parcel constructor reads in the same order and needs
        // Data's class loader to find its CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    protected AppHomeModel(Parcel in) {
        super(in);
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Android calls this to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AppHomeModel> CREATOR = new Parcelable.Creator<AppHomeModel>() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public AppHomeModel createFromParcel(Parcel source) {
            return new AppHomeModel(source);
        }

        @Override
        public AppHomeModel[] newArray(int size) {
            return new AppHomeModel[size];
        }
    };
}
