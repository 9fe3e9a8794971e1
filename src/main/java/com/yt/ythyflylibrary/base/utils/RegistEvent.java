/*
 * Carries one string message as an event object.
 */
package com.yt.ythyflylibrary.base.utils;

/**
 * eventPost delivery
 */
public class RegistEvent {
    public String message;
    public RegistEvent(String msg){
        this.message=msg;
    }
}
