package com.ml.cloudEye4Smart;

/**
 * Base of a task a screen hands to the thread pool (ThreadPoolProxy.excute); T is the screen it works for.
 */
public abstract class BaseActivityRunnableThead<T> implements Runnable {
}
