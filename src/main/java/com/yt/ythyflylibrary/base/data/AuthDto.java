package com.yt.ythyflylibrary.base.data;

/**
 * JSON body of the account server's token request (ApiServiceTest); nothing in the library fills one yet.
 */
public class AuthDto {
}
