/*
 * Pairs a list of LmitationLandBean objects with one float initheight; both are set in the only
 * constructor and can be replaced by setters. toString prints both, relying on the list's own
 * toString and that of its elements.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;
import java.util.List;

public class ReturnLmitationBean implements Serializable {

    private List<LmitationLandBean> lmitationLandBeans;
    private float initheight;

    /**
     * Stores the given list reference directly, so later changes the caller makes to that list
     * show up in this bean. A null list is accepted and prints as null.
     */
    public ReturnLmitationBean(List<LmitationLandBean> lmitationLandBeans, float initheight) {
        this.lmitationLandBeans = lmitationLandBeans;
        this.initheight = initheight;
    }

    public float getInitheight() {
        return initheight;
    }

    public List<LmitationLandBean> getLmitationLandBeans() {
        return lmitationLandBeans;
    }

    public void setInitheight(float initheight) {
        this.initheight = initheight;
    }

    public void setLmitationLandBeans(List<LmitationLandBean> lmitationLandBeans) {
        this.lmitationLandBeans = lmitationLandBeans;
    }

    @Override
    public String toString() {
        return "ReturnLmitationBean{" +
                "lmitationLandBeans=" + lmitationLandBeans +
                ", initheight=" + initheight +
                '}';
    }
}
