package com.didi.es.model;

/** Reply of eStartView: the name of the user's company, shown on the splash. */
public class EStartViewModel extends BaseResult {

    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
