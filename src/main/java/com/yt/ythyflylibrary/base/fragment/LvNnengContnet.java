/*
 * Five public String fields, token through simulate, with no methods; each one starts as null.
 */
package com.yt.ythyflylibrary.base.fragment;

public class LvNnengContnet {
    public String token;
    public String userId;
    public String projectId;
    public String mode;
    public String simulate;
}
