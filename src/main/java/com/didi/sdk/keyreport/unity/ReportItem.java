package com.didi.sdk.keyreport.unity;

import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.ui.MapParameter;

import java.io.Serializable;

/**
 * One report: the item chosen, where it is and what the user added to it.
 */
public class ReportItem implements Serializable {
    public ItemShowInfo showInfo;
    public MapParameter mapParameter;
    public ExtraInfo extraInfo = new ExtraInfo();

    /** An item picked in the report dialog; where it is comes later. */
    public ReportItem(ItemShowInfo showInfo) {
        this(showInfo, null);
    }

    public ReportItem(ItemShowInfo showInfo, MapParameter mapParameter) {
        this.showInfo = showInfo;
        this.mapParameter = mapParameter;
    }

    /** What the user added: text, recording, pictures; the files are removed once sent. */
    public static class ExtraInfo implements Serializable {
        public String mDescription;
        public String mPoiInfoDescription;
        public String mRecordAudioPath;
        public String mGalleryImagePath;
        public String mScreenShotImagePath;
        public boolean driverNeedUpdateToast;
        /** The item asks a required second-level choice, taken from the bottom popup's selection. */
        public boolean needInnerPopup;
        /** Index of the bottom popup's item chosen; -1 for none. */
        public int bottomPopMenuSelectedIndex = -1;
        /** The text of the more-info page is required. */
        public boolean mustWriteMessage;
    }
}
