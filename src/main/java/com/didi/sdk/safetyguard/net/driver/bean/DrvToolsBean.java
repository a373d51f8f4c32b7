/*
 * Holds one tool entry of the driver dashboard, whose equality uses only a subset of its fields.
 */
package com.didi.sdk.safetyguard.net.driver.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A tool of the driver's dashboard: its title, its status with frame and colours, and its two
 * clickable lines.
 */
public class DrvToolsBean implements Serializable {

    public int id;

    public String title;

    public String titleColor;

    public boolean showStatusDesc;

    public String statusDesc;

    public String statusDescColor;

    public String statusBgColor;

    public boolean showFrame;

    public String frameColor;

    public DrvClickBean actionTitle;

    public DrvClickBean subTitle;

    /**
     * Compares only id, title, the two show flags and statusDesc. Colours, the frame colour and
     * both click lines are ignored, so two tools differing only there count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrvToolsBean)) {
            return false;
        }
        DrvToolsBean that = (DrvToolsBean) o;
        return id == that.id && showStatusDesc == that.showStatusDesc && showFrame == that.showFrame
                && Objects.equals(title, that.title) && Objects.equals(statusDesc, that.statusDesc);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal tools always share a hash
        // code.
        return Objects.hash(id, title, showStatusDesc, statusDesc, showFrame);
    }
}
