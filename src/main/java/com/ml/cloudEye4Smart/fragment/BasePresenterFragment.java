package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;

/**
 * A BaseFragment2 with a presenter, made once by creatPersenter when the fragment is created.
 */
public abstract class BasePresenterFragment<P> extends BaseFragment2 {

    protected P mPersenter;

    public abstract P creatPersenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPersenter = creatPersenter();
    }
}
