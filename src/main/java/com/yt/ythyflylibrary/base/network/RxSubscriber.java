/*
 * Observer for one request that reports only through _onNext and _onError. onSubscribe keeps the
 * Disposable so the caller can cancel the request. It also opens the loading dialog, but only when
 * asked and when the context is an Activity. onError and onComplete both ask for that dialog to be
 * closed.
 */
package com.yt.ythyflylibrary.base.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.yt.ythyflylibrary.base.utils.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

/**
 * Observer of a request: keeps its Disposable, shows the loading dialog when asked, and hands the
 * data to _onNext or a readable message to _onError.
 */
public abstract class RxSubscriber<T> implements Observer<T> {
    private final Context mContext;
    private final boolean showDialog;
    private Disposable disposable;
    private Dialog dialog;

    public RxSubscriber(Context context, boolean showDialog) {
        this.mContext = context;
        this.showDialog = showDialog;
    }

    public Disposable getDisposable() {
        return disposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (showDialog && mContext instanceof Activity) {
            dialog = LoadingDialog.showDialogForLoading((Activity) mContext);
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        LoadingDialog.cancelDialogForLoading(dialog);
        // Server and token errors pass on the server's own message. An IOException, such as a
        // timeout or a lost connection, gets a fixed network-failure text. Any other error gets a
        // request-failed prefix before its message.
        if (e instanceof ServerException || e instanceof TokenException) {
            _onError(e.getMessage());
        } else if (e instanceof IOException) {
            _onError("网络连接失败，请检查网络");
        } else {
            _onError("请求失败：" + e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        LoadingDialog.cancelDialogForLoading(dialog);
    }

    public abstract void _onNext(T t);

    public abstract void _onError(String message);
}
