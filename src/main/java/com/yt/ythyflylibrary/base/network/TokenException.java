/*
 * Unchecked exception holding just a message and no other fields.
 */
package com.yt.ythyflylibrary.base.network;

public class TokenException extends RuntimeException {

    public TokenException(String msg) {
        super(msg);
    }
}
