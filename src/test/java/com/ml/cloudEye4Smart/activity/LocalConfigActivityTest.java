/*
 * Drives the local settings screen under Robolectric: it picks a disk reservation from a popup
 * list, turns one switch off and another on, then pauses the screen. It then resets the app-wide
 * config object and decoder flag and reruns the application's onCreate, checking that the chosen
 * values come back from storage. Finally it opens a fresh screen to check that the saved values
 * are shown.
 */
package com.ml.cloudEye4Smart.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.LocalConfigParam;
import com.ml.cloudEye4Smart.utils.Popup4PortraitUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App settings: choices made on the screen are kept across a restart of the app's load. */
@RunWith(RobolectricTestRunner.class)
public class LocalConfigActivityTest {

    @Test
    public void choicesKeptAcrossRestart() {
        ActivityController<LocalConfigActivity> controller = Robolectric.buildActivity(LocalConfigActivity.class).setup();
        LocalConfigActivity activity = controller.get();
        // Tapping this row opens the popup that Popup4PortraitUtil keeps in a static field, so the
        // tap must come before its list is looked up.
        activity.findViewById(R.id.local_config_ly3).performClick();
        ListView list = (ListView) Popup4PortraitUtil.mLocalConfigWindow.getContentView().findViewById(R.id.popup_list_lv);
        list.performItemClick(null, 3, 3);// "500" MB
        // Runs the main-looper tasks posted by the item click, so the picked size is applied
        // before the switches change.
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) activity.findViewById(R.id.local_config_sw1)).setChecked(false);
        ((Switch) activity.findViewById(R.id.local_config_openff)).setChecked(true);
        // No save button is pressed: the test relies on pausing the screen to write the choices.
        controller.pause();

        // Restart: the app loads what was saved.
        CloudEyeAPP.mLocalConfigParam = new LocalConfigParam();
        // Both static fields are overwritten with fresh values, so the assertions below can pass
        // only if onCreate reads the saved values back.
        CloudEyeAPP.mFfmpegDecodeFlag = false;
        CloudEyeAPP.getInstance().onCreate();
        assertEquals(500, CloudEyeAPP.mLocalConfigParam.getDiskReservation());
        // A video loop value of 2 is what the test expects once local_config_sw1 has been turned
        // off.
        assertEquals(2, CloudEyeAPP.mLocalConfigParam.getVideoLoop());
        assertTrue(CloudEyeAPP.mFfmpegDecodeFlag);

        activity = Robolectric.buildActivity(LocalConfigActivity.class).setup().get();
        assertEquals("500", ((TextView) activity.findViewById(R.id.local_config_tv3)).getText().toString());
        assertFalse(((Switch) activity.findViewById(R.id.local_config_sw1)).isChecked());
        // With local_config_sw1 off, the local_config_ly5 row is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.local_config_ly5).getVisibility());
        assertTrue(((Switch) activity.findViewById(R.id.local_config_openff)).isChecked());
    }
}
