package com.yt.ythyflylibrary.base.rx;

import android.content.Context;

import com.yt.ythyflylibrary.base.network.ServerException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on the io scheduler and answer on the main thread; handleResult unwraps the envelope.
 */
public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** The data of a successful answer; any other answer fails with its message. */
    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult(Context context) {
        return upstream -> upstream.flatMap(response -> response.isSuccess() && response.getData() != null
                ? Observable.just(response.getData())
                : Observable.<T>error(new ServerException(response.getMessage())))
                .compose(RxSchedulers.<T>io_main());
    }
}
