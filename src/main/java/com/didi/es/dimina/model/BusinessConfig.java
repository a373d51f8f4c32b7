/*
 * Holds per-business routing entries parsed from JSON, keyed by business name, and resolves a page
 * name to a sub-path through an entry's list of name-to-path pairs.
 */
package com.didi.es.dimina.model;

import com.didi.es.psngr.esbase.util.StringUtils2;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class BusinessConfig {

    public HashMap<String, BusinessEntry> businesses = new HashMap<>();

    public void add(BusinessEntry businessEntry) {
        // Keyed by businessName, so a later entry with the same name replaces the earlier one, and
        // a null name is stored under the HashMap null key.
        businesses.put(businessEntry.businessName, businessEntry);
    }

    public BusinessEntry get(String name) {
        BusinessEntry result = null;

        if (businesses != null) {
            result = businesses.get(name);
        }

        return result;
    }

    public static class BusinessEntry {
        @SerializedName("businessname")
        public String businessName;

        @SerializedName("active")
        public String active;

        @SerializedName("appId")
        public String appId;

        @SerializedName("url")
        public String baseUrl;

        @SerializedName("subPaths")
        private List<SubPath> subPathList;

        /**
         * Returns the path of the first sub-path whose name equals pageName; an empty pageName or
         * no match yields an empty string. With subPaths [{name: index, path: /home}],
         * resolvePath("index") returns /home.
         */
        public String resolvePath(String pageName) {
            String targetPath = "";
            String tmpPageName;
            if (!StringUtils2.isEmpty(pageName)) {
                for (SubPath subPath : this.subPathList) {
                    tmpPageName = subPath.pathName;


                    if (!StringUtils2.isEmpty(tmpPageName) && tmpPageName.equals(pageName)) {
                        targetPath = subPath.pathValue;
                        break;
                    }
                }
            }
            return targetPath;
        }
    }

    public static class SubPath {
        @SerializedName("name")
        public String pathName;
        @SerializedName("path")
        public String pathValue;
    }
}
