/*
 * Opens four simple screens through Robolectric and checks what they display or start. Three
 * screens are checked through text(), which joins the plain_title and plain_text views with a bar.
 * Each expected string is therefore the title, a bar, and then the given extras one per line. The
 * last screen is checked only for the activity its back control starts.
 */
package com.ml.cloudEye4Smart.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The plain screens open with the extras they are given and show them. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    /**
     * Joins title and body with |; a screen with an empty body gives the title followed by a lone
     * bar.
     */
    static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.plain_title)).getText() + "|"
                + ((TextView) activity.findViewById(R.id.plain_text)).getText();
    }

    @Test
    public void openWithTheirExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplayActivity.class)
                .putExtra("DevUid", "AAAA-000001:8000").putExtra("ChanNo", 3).putExtra("StreamType", 2);
        Activity activity = Robolectric.buildActivity(ReplayActivity.class, intent).setup().get();
        // The body is expected to show DevUid, then CH plus ChanNo 3, then the standard stream
        // label for StreamType 2, each on its own line.
        assertEquals(activity.getString(R.string.replay_title) + "|AAAA-000001:8000\nCH3\n"
                + activity.getString(R.string.standard_stream), text(activity));

        intent = new Intent(RuntimeEnvironment.getApplication(), LocalReplayActivity.class)
                .putExtra("file_path4video", "/r/a.mp4").putExtra("file_stime", "s z00").putExtra("file_etime", "e z00");
        activity = Robolectric.buildActivity(LocalReplayActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.local_replay_title) + "|/r/a.mp4\ns z00\ne z00", text(activity));

        activity = Robolectric.buildActivity(DevWifiConfigActivity.class).setup().get();
        // Started with no extras, this screen is expected to leave its body empty, so only the bar
        // follows the title.
        assertEquals(activity.getString(R.string.login_dev_wifi_config) + "|", text(activity));

        activity = Robolectric.buildActivity(FaceDetectionActivity.class).setup().get();
        activity.findViewById(R.id.plain_back).performClick();
        // getNextStartedActivity returns the intent the click started without running that
        // activity, so only its target class is checked.
        assertEquals(MainActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
