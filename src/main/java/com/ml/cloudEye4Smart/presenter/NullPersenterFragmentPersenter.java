package com.ml.cloudEye4Smart.presenter;

/**
 * Presenter of a main-screen fragment that keeps no state of its own.
 */
public class NullPersenterFragmentPersenter {
}
