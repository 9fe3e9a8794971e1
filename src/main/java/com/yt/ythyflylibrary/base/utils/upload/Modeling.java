/*
 * Holds code, status, message, success flag and a nested data object with one state string.
 */
package com.yt.ythyflylibrary.base.utils.upload;

public class Modeling {

    public String code;
    public String status;
    public String message;
    public DataBean data;
    public boolean success;

    public static class DataBean {

        public String state;

    }
}
