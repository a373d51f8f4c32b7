package com.didi.es.biz.common.home;

import com.didi.es.biz.common.data.AppPreferences;

/**
 * Whether the company orders its cars by institutions (制度) rather than by scenes. The flag
 * comes from the user profile and is kept for the next start; 1 means on.
 */
public class DNLHelper {

    /** Where the flag came from. */
    public static final int SOURCE_STORED = 1;
    public static final int SOURCE_SERVER = 2;

    public static final int FLAG_ENABLED = 1;

    /** Preference keys of the institutions' order, the scenes' order and newly seen institutions. */
    public static final String INSTITUTION_SORT_KEY = "institution_sort_";
    public static final String SCENE_SORT_KEY = "scene_sort_";
    public static final String NEW_INSTITUTION_KEY_PREFIX = "new_institution_";

    /** The institution that stands for using one's own car. */
    public static final int PRIVATE_CAR_INSTITUTION_ID = 103;

    private static final DNLHelper INSTANCE = new DNLHelper();

    private int institutionFlag;
    private int source;

    public static DNLHelper getInstance() {
        return INSTANCE;
    }

    /** Takes the flag kept from the last run, unless the server's is already known. */
    public void init(int flag, int source) {
        if (this.source != SOURCE_SERVER) {
            this.institutionFlag = flag;
            this.source = source;
        }
    }

    /** Takes the flag and keeps it for the next start. */
    public void setInstitutionFlag(int flag, int source) {
        this.institutionFlag = flag;
        this.source = source;
        AppPreferences.getInstance2().saveDnlFlag(flag);
    }

    public int getInstitutionFlag() {
        return institutionFlag;
    }

    public boolean isEnabled() {
        return institutionFlag == FLAG_ENABLED;
    }

    public boolean isDnlEnabled() {
        return isEnabled();
    }
}
