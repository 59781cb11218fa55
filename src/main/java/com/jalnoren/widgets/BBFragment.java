/*
 * Base fragment that inflates the layout from getLayoutId, then runs initViews, initData,
 * initListeners and afterInit in that order; each hook can use findView on the inflated root.
 */
package com.jalnoren.widgets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BBFragment extends Fragment {

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        initData();
        initListeners();
        afterInit();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void afterInit() {
    }

    /**
     * Works only after onCreateView has set rootView. T is inferred at the call site, so a wrong
     * type fails there with ClassCastException.
     */
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

}
