package com.yt.ythyflylibrary.base.network;

import com.google.gson.Gson;
import com.yt.ythyflylibrary.base.rx.BaseResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads BaseResponse answers and fails with a TokenException when the server refuses the token
 * (code 401); every other type is left to the converters registered after it.
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (raw != BaseResponse.class) {
            return null;
        }
        return body -> {
            try {
                BaseResponse<?> response = gson.fromJson(body.charStream(), type);
                if (response != null && "401".equals(response.code)) {
                    throw new TokenException(response.message);
                }
                return response;
            } finally {
                body.close();
            }
        };
    }
}
