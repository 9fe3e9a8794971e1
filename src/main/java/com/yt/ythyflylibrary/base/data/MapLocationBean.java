/*
 * Holds two public ints, position and type, set by its one constructor.
 */
package com.yt.ythyflylibrary.base.data;

public class MapLocationBean {
    public int position;
    public int type;

    public MapLocationBean(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
