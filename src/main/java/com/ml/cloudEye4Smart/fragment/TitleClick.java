package com.ml.cloudEye4Smart.fragment;

/**
 * Clicks on TitleFragment's left icon and right text, handled by its content fragment.
 */
public interface TitleClick {

    void titleLeftClick();

    void titleRightClick();
}
