/*
 * Carries one double over EventBus; the route manager posts it holding the overlap ratio it
 * computes.
 */
package com.yt.ythyflylibrary.base.surround;

public class PxEntity {
    private double px_ratio;

    public PxEntity(double px_ratio) {
        this.px_ratio = px_ratio;
    }

    public double getPx_ratio() {
        return px_ratio;
    }

    public void setPx_ratio(double px_ratio) {
        this.px_ratio = px_ratio;
    }
}
