package com.yt.ythyflylibrary.base.body;

/**
 * JSON body of an account server request (ApiServiceTest); nothing in the library fills one yet.
 */
public class RegisterBody {
}
