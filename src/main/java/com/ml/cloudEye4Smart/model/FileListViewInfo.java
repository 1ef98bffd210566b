package com.ml.cloudEye4Smart.model;

/**
 * One row of FileManagerActivity: a snapshot, or a recording with its thumbnail picture.
 */
public class FileListViewInfo {
    String mPath;// picture shown: the snapshot or the recording's thumbnail
    String mVideoPath;// the recording, "" for a snapshot
    String mType;// LocalJpegActivity's file_type: "3" mp4, "0" picture
    String mDate;// "yyyy-MM-dd HH:mm:ss" of the file, DateSort sorts on it

    public FileListViewInfo(String path, String videoPath, String type, String date) {
        mPath = path;
        mVideoPath = videoPath;
        mType = type;
        mDate = date;
    }

    public String getPath() {
        return mPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public String getType() {
        return mType;
    }

    public String getDate() {
        return mDate;
    }
}
