/*
 * Gson holder for the TranControl payload. The caller must set DataSize to match BinaryData, since
 * nothing here computes or checks it.
 */
package com.ml.cloudEye4Smart.model;

/**
 * TranControl payload (Gson): {"DataSize":length of BinaryData,"BinaryData":Base64 of the inner JSON}.
 */

public class TranControlParam {

    private int DataSize;
    private String BinaryData;

    public int getDataSize() {
        return DataSize;
    }

    public void setDataSize(int DataSize) {
        this.DataSize = DataSize;
    }

    public String getBinaryData() {
        return BinaryData;
    }

    public void setBinaryData(String BinaryData) {
        this.BinaryData = BinaryData;
    }
}
