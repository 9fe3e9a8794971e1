/*
 * Three public String fields, code, data and message, with no methods or checks.
 */
package com.yt.ythyflylibrary.base.fragment;

public class AccResponse {
    public String code;
    public String data;
    public String message;
}
