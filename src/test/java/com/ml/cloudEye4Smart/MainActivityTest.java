package com.ml.cloudEye4Smart;

import android.content.Intent;

import com.ml.cloudEye4Smart.activity.LockActivity;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.SettingLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the main screen, with the lock screen above it while a stored gesture is set. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void storedGestureLocksEveryStartUntilTurnedOff() {
        CloudEyeAPP.getInstance().setSettingLock(new SettingLock("0124", "1"));
        CloudEyeAPP.getInstance().onCreate();//the lock is read back at the next start
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent lock = shadow.getNextStartedActivity();//the most recent start first: the lock is on top
        Intent main = shadow.getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(MainActivity2.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        CloudEyeAPP.getInstance().setSettingLock(new SettingLock("", "1"));// as LockOffActivity turns it off
        CloudEyeAPP.getInstance().onCreate();
        shadow = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(MainActivity2.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
    }
}
