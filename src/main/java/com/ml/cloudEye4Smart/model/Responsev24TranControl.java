package com.ml.cloudEye4Smart.model;

/**
 * TranControl answer (Gson): Header plus Param {DataSize, BinaryData}.
 */

public class Responsev24TranControl extends Responsev2Param {

    private TranControlParam Param;

    public TranControlParam getParam() {
        return Param;
    }
}
