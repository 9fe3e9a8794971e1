/*
 * Exposes a position as longitude and latitude through two abstract getters.
 */
package com.yt.ythyflylibrary.base.mapsetting.basebean;

public abstract class AbsLatlng {
   public abstract double getLongitude();
   public abstract double getLatitude();
}
