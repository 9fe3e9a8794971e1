// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.common.utils;

import dji.sdk.keyvalue.key.DJIKey;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.common.error.IDJIError;
import dji.v5.manager.KeyManager;
import io.reactivex.rxjava3.core.Completable;

public class RxUtil {
    public static <P, R> Completable performActionWithOutResult(DJIKey.ActionKey<P, R> key) {
        return performActionWithOutResult(key, null);
    }

    public static <P, R> Completable performActionWithOutResult(DJIKey.ActionKey<P, R> key, P param) {
        return Completable.create(emitter -> KeyManager.getInstance().performAction(key, param,
                new CommonCallbacks.CompletionCallbackWithParam<R>() {
                    @Override
                    public void onSuccess(R r) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(IDJIError error) {
                        emitter.onError(new Throwable(error.toString()));
                    }
                }));
    }
}
