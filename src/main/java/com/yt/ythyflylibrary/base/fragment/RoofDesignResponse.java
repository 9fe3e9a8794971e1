/*
 * Models a paged response: three strings plus a ContentData, which carries paging counts and a
 * list of Results. Both nested classes are inner rather than static, so each instance needs an
 * enclosing instance.
 */
package com.yt.ythyflylibrary.base.fragment;

import java.util.List;

public class RoofDesignResponse {
    public String code;
    public String status;
    public String message;
    public ContentData data;


    public class ContentData {
        public int total;
        public int page;
        public int size;
        public int totalPage;
        public List<Results> data;
        public class Results {
            public int draftId;
            public String name;
            public String mode;
            public String type;
            public String stationCode;
            public String address;
        }
    }
}
