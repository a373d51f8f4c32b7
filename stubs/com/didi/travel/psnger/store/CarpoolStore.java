// Stand-in for the passenger travel SDK's carpool store: the carpool guide texts and choice of
// the current estimate, kept while the app runs.
package com.didi.travel.psnger.store;

public class CarpoolStore {

    private static final CarpoolStore INSTANCE = new CarpoolStore();

    private String button;
    private String carpoolContent;
    private String imgUrl;
    private String title1;
    private String title2;
    private boolean fastCarpool;

    public static CarpoolStore getInstance() {
        return INSTANCE;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setCarpoolContent(String carpoolContent) {
        this.carpoolContent = carpoolContent;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setFastCarpool(boolean fastCarpool) {
        this.fastCarpool = fastCarpool;
    }
}
