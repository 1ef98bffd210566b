/*
 * Bundles one packet's header bytes, payload bytes and payload size, fixed at construction and
 * read back through getters.
 */
package com.ml.cloudEye4Smart.model;

/**
 * One stream packet: frame header, payload and payload size.
 */

public class RealPlayPacket {

    private byte[] mHeader;
    private byte[] mBody;
    /**
     * Size is held apart from the array, so readers can bound the payload by it rather than by
     * body.length.
     */
    private int mBodySize;

    public RealPlayPacket(byte[] header, byte[] body, int bodySize) {
        this.mHeader = header;
        this.mBody = body;
        this.mBodySize = bodySize;
    }

    public byte[] getHeader() {
        return mHeader;
    }

    public byte[] getBody() {
        return mBody;
    }

    public int getBodySize() {
        return mBodySize;
    }
}
