package com.ml.cloudEye4Smart.model;

/**
 * Body of the add-face request (no member is used).
 */

public class EngineItemsBean {
}
