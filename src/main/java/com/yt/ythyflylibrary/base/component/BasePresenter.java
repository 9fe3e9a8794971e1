package com.yt.ythyflylibrary.base.component;

import android.content.Context;

import com.yt.ythyflylibrary.base.rx.RxManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the presenters: the view it answers (mView), its context and its subscriptions.
 */
public class BasePresenter<E> {
    public Context mContext;
    public E mView;
    public RxManager mRxManage = new RxManager();

    public void setVM(E v) {
        this.mView = v;
    }

    public void onDestroy() {
        mRxManage.clear();
    }

    /**
     * Makes the presenter named by the type argument of the base class that {@code view} extends
     * (BaseActivity&lt;T&gt; or BaseFragment&lt;T&gt;), with its context set.
     */
    @SuppressWarnings("unchecked")
    static <T extends BasePresenter> T create(Object view, Class<?> base, Context context) {
        Class<?> c = view.getClass();
        while (c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        Type type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            T presenter = (T) ((Class<?>) type).getDeclaredConstructor().newInstance();
            presenter.mContext = context;
            return presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the presenter " + type, e);
        }
    }
}
