/*
 * Null-safe checks run before a fragment is touched. checkFragmentIsAdd returns false both for
 * null and for a fragment that is not yet added.
 */
package com.ml.cloudEye4Smart.utils;

import android.support.v4.app.Fragment;

/**
 * Null and attach checks for fragments.
 */
public class FragmentCheckUtil {
    public static boolean checkFragmentIsAdd(Fragment fragment) {
        return fragment != null && fragment.isAdded();
    }

    public static boolean checkFragmentIsNoNull(Fragment fragment) {
        return fragment != null;
    }
}
