package com.ml.cloudEye4Smart.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App settings: choices go into the app's settings in memory; the FFmpeg switch is saved and read at the next start. */
@RunWith(RobolectricTestRunner.class)
public class LocalConfigActivityTest {

    @Test
    public void choicesSetTheAppSettings() {
        ActivityController<LocalConfigActivity> controller = Robolectric.buildActivity(LocalConfigActivity.class).setup();
        LocalConfigActivity activity = controller.get();
        activity.findViewById(R.id.local_config_ly3).performClick();
        ListView list = (ListView) Popup4PortraitUtil.mLocalConfigWindow.getContentView().findViewById(R.id.popup_list_lv);
        list.performItemClick(null, 3, 3);// "500" MB
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) activity.findViewById(R.id.local_config_sw1)).setChecked(false);
        ((Switch) activity.findViewById(R.id.local_config_openff)).setChecked(true);
        controller.pause();

        assertEquals("500", ((TextView) activity.findViewById(R.id.local_config_tv3)).getText().toString());
        assertEquals(500, CloudEyeAPP.mLocalConfigParam.getDiskReservation());
        assertEquals(2, CloudEyeAPP.mLocalConfigParam.getVideoLoop());
        assertEquals(View.GONE, activity.findViewById(R.id.local_config_ly5).getVisibility());

        // Next start: the FFmpeg switch was saved.
        CloudEyeAPP.mFfmpegDecodeFlag = false;
        CloudEyeAPP.getInstance().onCreate();
        assertTrue(CloudEyeAPP.mFfmpegDecodeFlag);
    }
}
