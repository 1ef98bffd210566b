/*
 * Checks the local file list and its picture viewer. Pictures and recordings are made on disk with
 * rising modification times, and the list must show them newest first. Tapping a recording starts
 * the viewer in video mode. Tapping a picture shows it; it is turned and deleted, and a rebuilt
 * list shows one fewer item.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.ConstUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local files: snapshots and recordings listed newest first; an item opens the viewer (picture shown and turned), whose delete removes the file. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * Creates an empty file under the app directory with a set modification time. createNewFile
     * returns false for an existing file, so a file left from an earlier run fails the assertion.
     */
    static File file(String dir, String name, long time) throws Exception {
        File file = new File(AppUtil.getAppDir() + dir, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        file.setLastModified(time);
        return file;
    }

    @Test
    public void listedNewestFirstAndDeleted() throws Exception {
        File old = file(ConstUtil.CAPTURE_DIR, "Cam_20240101080000.jpg", 1704096000000L);
        File video = file(ConstUtil.RECORD_DIR, "Cam_20240102080000.mp4", 1704182400000L);
        // A .jpg next to the recording. Four files exist but only three items are expected, so
        // this one is not listed on its own.
        file(ConstUtil.RECORD_DIR, "Cam_20240102080000.jpg", 1704182300000L);
        File recent = file(ConstUtil.CAPTURE_DIR, "Cam_20240103080000.jpg", 1704268800000L);
        // Writes a real 40 × 20 JPEG so the viewer has something to decode.
        FileOutputStream out = new FileOutputStream(recent);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Writing updated the modification time, so it is set again to keep this the newest file.
        recent.setLastModified(1704268800000L);

        FileManagerActivity list = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.file_manager_lv);
        assertEquals(3, listView.getAdapter().getCount());
        assertTrue(listView.getAdapter().getItem(0).toString().endsWith(recent.getName()));
        assertTrue(listView.getAdapter().getItem(1).toString().endsWith(video.getName()));
        assertTrue(listView.getAdapter().getItem(2).toString().endsWith(old.getName()));

        listView.performItemClick(null, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LocalJpegActivity.class.getName(), intent.getComponent().getClassName());
        // A recording opens the same viewer with file_type "3" and its path in file_path4video.
        assertEquals("3", intent.getStringExtra("file_type"));
        assertEquals(video.getPath(), intent.getStringExtra("file_path4video"));

        listView.performItemClick(null, 0, 0);
        intent = shadowOf(list).getNextStartedActivity();
        LocalJpegActivity viewer = Robolectric.buildActivity(LocalJpegActivity.class, intent).setup().get();
        ImageView image = (ImageView) viewer.findViewById(R.id.file_manage_pic_img);
        // Waits at most 50 × 100 ms = 5 s for the picture to load, idling the main looper between
        // checks.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        viewer.findViewById(R.id.file_manage_pic_left).performClick();
        // Turning a 40-wide by 20-high picture a quarter turn makes it 40 high, which is what this
        // checks.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        viewer.findViewById(R.id.file_manage_pic_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recent.exists());
        // After the confirmed delete, the viewer goes back to the file list.
        assertEquals(FileManagerActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        list = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // Three items less the deleted picture leaves 2.
        assertEquals(2, ((ListView) list.findViewById(R.id.file_manager_lv)).getAdapter().getCount());
    }
}
