package com.si.liteforfacebook.model;

/**
 * Ad switches of the app: ads show only when adstatus and admobadstatus are both "1"; admobnew is
 * the app-open ad unit id, empty for none.
 */
public class AppDetail {

    private String adstatus;
    private String admobadstatus;
    private String admobnew;

    public String getAdstatus() {
        return adstatus;
    }

    public String getAdmobadstatus() {
        return admobadstatus;
    }

    public String getAdmobnew() {
        return admobnew;
    }
}
