/*
 * Template that each fragment screen extends. onCreateView inflates the layout into rootView,
 * builds the presenter named by the subclass's type argument, then runs initPresenter and initView
 * in that order, so both can already use rootView and mPresenter.
 */
package com.yt.ythyflylibrary.base.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments: inflates getLayoutResource() into rootView, makes the presenter T, then
 * initPresenter() and initView().
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    public View rootView;
    public T mPresenter;

    public abstract int getLayoutResource();

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        // Passes BaseFragment.class so create climbs to the class that directly extends it;
        // getActivity supplies the presenter's context.
        mPresenter = BasePresenter.create(this, BaseFragment.class, getActivity());
        initPresenter();
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's subscriptions when the fragment is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
