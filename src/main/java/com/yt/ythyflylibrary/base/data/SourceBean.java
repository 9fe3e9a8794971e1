/*
 * Carries a pair of string ids, layer_id and source_id, that are set together. The only
 * constructor takes both values, so there is no no-argument way to build one.
 */
package com.yt.ythyflylibrary.base.data;

import java.io.Serializable;

public class SourceBean implements Serializable {

    private String layer_id,source_id;

    public SourceBean(String layer_id, String source_id) {
        this.layer_id = layer_id;
        this.source_id = source_id;
    }

    public String getLayer_id() {
        return layer_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setLayer_id(String layer_id) {
        this.layer_id = layer_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }
}
