package com.yt.ythyflylibrary.base.component;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the activities: sets the window up (inithead), shows getLayoutId(), makes the presenter
 * T, then initPresenter() and initView().
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    public T mPresenter;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void inithead();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inithead();
        setContentView(getLayoutId());
        mPresenter = BasePresenter.create(this, BaseActivity.class, this);
        initPresenter();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
