/*
 * Rebuilds the list in onResume each time the screen comes to the front, from two directories
 * under AppUtil.getAppDir(). Pictures get type "0" with their own path; videos get type "3", the
 * thumbnail as path and the mp4 as video path. mFileList and the adapter's text rows are built in
 * the same order, so a row position finds its FileListViewInfo. An item opens LocalJpegActivity
 * with the paths and times, and this screen finishes.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.model.DateSort;
import com.ml.cloudEye4Smart.model.FileListViewInfo;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.ConstUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Local files: the snapshots (CAPTURE_DIR, .jpg) and recordings (RECORD_DIR, .mp4 with a .jpg
 * thumbnail of the same base name), newest first; an item opens LocalJpegActivity.
 */
public class FileManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView mListView;
    List<FileListViewInfo> mFileList = new ArrayList<>();
    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);
        mListView = (ListView) findViewById(R.id.file_manager_lv);
        mListView.setOnItemClickListener(this);
        findViewById(R.id.file_manager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so returning to the screen does not add every file a second time.
        mFileList.clear();
        // listFiles returns null when the directory is missing or cannot be read; that part is
        // then skipped.
        File[] pictures = new File(AppUtil.getAppDir() + ConstUtil.CAPTURE_DIR).listFiles();
        if (pictures != null) {
            for (File file : pictures) {
                if (file.getName().endsWith(".jpg")) {
                    mFileList.add(new FileListViewInfo(file.getPath(), "", "0", getDate(file)));
                }
            }
        }
        File[] records = new File(AppUtil.getAppDir() + ConstUtil.RECORD_DIR).listFiles();
        if (records != null) {
            for (File file : records) {
                if (file.getName().endsWith(".mp4")) {
                    // Cuts the four characters of ".mp4": "/r/a.mp4" gives "/r/a.jpg". Whether
                    // that thumbnail exists is not checked.
                    String thumbnail = file.getPath().substring(0, file.getPath().length() - 4) + ".jpg";
                    mFileList.add(new FileListViewInfo(thumbnail, file.getPath(), "3", getDate(file)));
                }
            }
        }
        // Sorted before the rows are built, so row i and mFileList entry i stay the same file.
        Collections.sort(mFileList, new DateSort());
        List<String> rows = new ArrayList<>();
        for (FileListViewInfo info : mFileList) {
            // An empty video path marks a picture; a video row shows the mp4's name rather than
            // the thumbnail's.
            boolean video = !TextUtils.isEmpty(info.getVideoPath());
            rows.add(getString(video ? R.string.file_type_video : R.string.file_type_picture) + "  " + info.getDate()
                    + "\n" + new File(video ? info.getVideoPath() : info.getPath()).getName());
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_textview, rows));
    }

    private String getDate(File file) {
        return mDateFormat.format(new Date(file.lastModified()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileListViewInfo info = mFileList.get(position);
        boolean video = !TextUtils.isEmpty(info.getVideoPath());
        Intent intent = new Intent(this, LocalJpegActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("file_path", info.getPath());
        bundle.putString("file_type", info.getType());
        // LocalJpegActivity deletes by file_title (VideoRecordAPI.DeleteFile), so it is the full path.
        bundle.putString("file_title", video ? info.getVideoPath() : info.getPath());
        if (video) {
            bundle.putString("file_path4video", info.getVideoPath());
            // The start time is the thumbnail's modification time and the end time the mp4's; a
            // missing thumbnail has lastModified 0, so its start time shows the epoch in the
            // device's time zone.
            bundle.putString("file_stime", getDate(new File(info.getPath())));
            bundle.putString("file_etime", info.getDate());
        }
        intent.putExtras(bundle);
        startActivity(intent);
        // LocalJpegActivity's back and delete start a new list.
        finish();
    }
}
