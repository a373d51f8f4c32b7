package com.didi.es.travel.core.estimate.response.tailor;

/**
 * One service preference the passenger may pick on the customized service page.
 */
public class ServiceInfo {
    public String id;
    public String text;
    public String lightIcon;
    public boolean isSelect;
}
