/*
 * Unchecked exception that carries only a message string, which it passes to RuntimeException.
 */
package com.yt.ythyflylibrary.base.network;

public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message);
    }

}
