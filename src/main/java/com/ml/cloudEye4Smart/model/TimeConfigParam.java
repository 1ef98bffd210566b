package com.ml.cloudEye4Smart.model;

/**
 * System time answer (Gson, the "SystemTime" extra); same shape as AlterTimeConfigParam.
 */

public class TimeConfigParam extends AlterTimeConfigParam {
}
