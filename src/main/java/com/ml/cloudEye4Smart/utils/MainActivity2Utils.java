package com.ml.cloudEye4Smart.utils;

import com.ml.cloudEye4Smart.presenter.MainActivityPersenter;

/**
 * Helpers of MainActivity2.
 */
public class MainActivity2Utils {
    /** Side length of the window grid of a split mode (1, 2, 3, 4). */
    public static int enumSpliScreenToRanksInt(MainActivityPersenter.SpliScreen spliScreen) {
        switch (spliScreen) {
            case FOUR_SCREEN:
                return 2;
            case NINE_SCREEN:
                return 3;
            case SIXTEEN_SCREEN:
                return 4;
            default:
                return 1;
        }
    }
}
