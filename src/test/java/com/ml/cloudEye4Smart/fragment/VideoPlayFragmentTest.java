/*
 * Drives MainActivity2's live view end to end under Robolectric with native graphics. setUp logs
 * the SDK's simulated 4-channel DVR in under UID, opens the main screen and waits until it has
 * picked that device and lists four channels in its grid. Tests then tap grid items, windows and
 * toolbar buttons and poll with waitFor, which idles the main looper between sleeps, until the
 * picture, channel or toast shows what the device answered. A window's picture is read from its
 * surface ImageView, so stream and content are judged by bitmap width and pixel colours.
 * CloudEyeAPP statics are shared across tests: setUp clears mDevLastUid, and the two flag tests
 * reset their flag in finally.
 */
package com.ml.cloudEye4Smart.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ml.cloudEye4Smart.MainActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.presenter.MainActivityPersenter;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.ConstUtil;
import com.ml.cloudEye4Smart.utils.SharedPreferencesUtil;
import com.ml.cloudEye4Smart.views.VideoViewLayout;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/**
 * Live view on the main screen with the stand-in's 4-channel DVR logged in before the start: the
 * pictures come from the stand-in's stream, the answers through MainActivity2's presenter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayFragmentTest {
    /**
     * The DVR's uid with its port, in the Uid:Port form the device table keys on.
     */
    private static final String UID = "DVR4A1B2C3D:8000";
    private ActivityController<MainActivity2> mController;
    private MainActivity2 mActivity;
    private VideoPlayFragment mVideoPlayFragment;

    /**
     * Idles and sleeps 20 ms up to 400 times (about 8 s), idles once more so work posted in the
     * last round runs, then fails with timed out if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the count stays the same for half a second (what a worker had under way is done), at most 8 s. */
    private static void waitUntilStill(IntSupplier count) throws InterruptedException {
        // Samples the count every 500 ms until two samples match; last starts at -1 so a first
        // sample of 0 or more takes a round. With counts 10, 20, 20 it stops at the third check;
        // still changing after 16 rounds fails the test.
        for (int i = 0, last = -1; count.getAsInt() != last; i++) {
            assertTrue("still counting", i < 16);
            last = count.getAsInt();
            Thread.sleep(500);
        }
    }

    /**
     * Depth-first through child fragment managers, since VideoPlayFragment may sit inside another
     * fragment; returns the first found or null.
     */
    private static VideoPlayFragment find(FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            VideoPlayFragment found = (fragment instanceof VideoPlayFragment) ? (VideoPlayFragment) fragment : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The picture the window shows, null while loading. */
    private static Bitmap picture(VideoViewLayout window) {
        // The cast holds as long as the surface shows a BitmapDrawable whenever it shows anything.
        Drawable drawable = ((ImageView) window.findViewById(R.id.video_view_surface)).getDrawable();
        return (drawable == null) ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    /** Taps the channel in the channel grid and waits for its picture in the selected window. */
    private VideoViewLayout play(int channel) throws InterruptedException {
        // The selected window is taken before the tap because the tap plays into it; grid
        // positions are zero-based, so channel 3 is item 2.
        VideoViewLayout window = mActivity.getCurVideoViewLayout();
        ((GridView) mActivity.findViewById(R.id.main_td)).performItemClick(null, channel - 1, channel - 1);
        // Waiting for a non-null picture as well as the channel means the first frame has been
        // drawn.
        waitFor(() -> window.getChannel() == channel && picture(window) != null);
        return window;
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window's picture after a frame with the header's absolute and relative times (seconds). */
    private static Bitmap drawn(VideoViewLayout window, int absTime, int relTime, byte[] jpeg) {
        // A 20-byte little-endian header: two shorts of 1, an int 0, then the absolute time,
        // relative time and JPEG length, passed with the JPEG to inputFrame.
        byte[] header = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 1).putShort((short) 1)
                .putInt(0).putInt(absTime).putInt(relTime).putInt(jpeg.length).array();
        window.inputFrame(header, jpeg, jpeg.length);
        // Idling lets the window draw the frame before its picture is read.
        shadowOf(Looper.getMainLooper()).idle();
        return picture(window);
    }

    /** A new main screen opened by the intent; returns its second window once it shows channel 3 again. */
    private VideoViewLayout newMainScreen(Intent intent) throws InterruptedException {
        // Replaces the controller and activity fields, so later helpers and tearDown act on the
        // new screen.
        mController = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        mActivity = mController.get();
        waitFor(() -> find(mActivity.getSupportFragmentManager()) != null);
        // Index 1 is the second window, where the tests played channel 3 before leaving.
        VideoViewLayout window = find(mActivity.getSupportFragmentManager()).getVideoLayoutList().get(1);
        waitFor(() -> window.getChannel() == 3 && picture(window) != null);
        return window;
    }

    @Before
    public void setUp() throws Exception {
        // Logs out whatever a former test left and clears mDevLastUid, so the screen starts as in
        // a new process; the DVR is logged in before the activity is built.
        CloudEyeAPP.logout4Devices();
        CloudEyeAPP.mDevLastUid = "";// a new process: no main screen was left before
        DeviceRecord deviceRecord = new DeviceRecord();
        deviceRecord.setUid(UID);
        deviceRecord.setDevName("Shop DVR");
        deviceRecord.setUserName("admin");
        deviceRecord.setPassword("123456");
        CloudEyeAPP.getDeviceDB().addDeviceRecord(deviceRecord);
        CloudEyeAPP.loginDevice(UID);
        waitFor(() -> CloudEyeAPP.getUserId(UID) != 0);
        mController = Robolectric.buildActivity(MainActivity2.class).setup();
        mActivity = mController.get();
        // Ready once UID is the current device and the channel grid has all 4 channels.
        waitFor(() -> UID.equals(mActivity.getCurDevUid()) && ((GridView) mActivity.findViewById(R.id.main_td)).getCount() == 4);
        mVideoPlayFragment = find(mActivity.getSupportFragmentManager());
    }

    @After
    public void tearDown() {
        // Pausing runs the screen's save-and-release path; the logout then frees the DVR for the
        // next test's login.
        mController.pause();
        CloudEyeAPP.logout4Devices();
    }

    @Test
    public void aChannelPickedInTheGridPlaysInTheSelectedWindow() throws Exception {
        VideoViewLayout window = play(3);

        assertEquals(0, window.getPlayNo());
        assertEquals(2, window.getStreamType());// sub stream in the 2x2 split
        Bitmap picture = picture(window);
        assertEquals(176, picture.getWidth());// the stand-in's sub-stream picture
        // A pixel 3 from the right edge at row 40 must be sky: blue above green above red.
        int sky = picture.getPixel(picture.getWidth() - 3, 40);
        assertTrue(Color.blue(sky) > Color.green(sky) && Color.green(sky) > Color.red(sky));
        // getChannelList is indexed by channel number here: index 3 is channel 3.
        assertTrue(mActivity.getChannelList().get(3).isSelect());

        ((GridView) mActivity.findViewById(R.id.main_td)).performItemClick(null, 2, 2);
        // Tapping channel 3 again while it plays gives this toast instead of a second start.
        assertEquals(mActivity.getString(R.string.channel_is_playing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedStartFreesItsWindow() throws Exception {
        // channel 9 does not exist on the DVR: the stand-in answers 1 through the presenter's response thread
        mActivity.handleMessage(Message.obtain(null, 458754, 9, 0));
        // handleMessage puts channel 9 into the selected window at once; the device's refusal
        // later frees it to 65535 and shows the invalid-channel toast.
        VideoViewLayout window = mActivity.getCurVideoViewLayout();
        assertEquals(9, window.getChannel());
        waitFor(() -> window.getChannel() == 65535);
        assertEquals(mActivity.getString(R.string.invalid_channel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSplitPanelKeepsTheSelectedChannelAndClosesTheOthers() throws Exception {
        // Channel 1 plays in window 0, then window 3 is selected and gets channel 2, so the
        // one-window split must keep window 3's channel.
        play(1);
        List<VideoViewLayout> windows = mVideoPlayFragment.getVideoLayoutList();
        windows.get(3).performClick();
        play(2);

        // Opening the split panel and picking one window moves the selected channel to window 0
        // and closes and hides window 3.
        click(R.id.fragment_new_spitscreen);
        click(R.id.spil_screen_one);
        assertEquals(1, CloudEyeAPP.mSplitScreenNum);
        assertEquals(2, windows.get(0).getChannel());// the selected window moved to the front
        assertTrue(windows.get(0).isShown());
        assertEquals(65535, windows.get(3).getChannel());
        assertFalse(windows.get(3).isShown());
        // Channel 1, closed with its window, is no longer marked in the grid.
        assertFalse(mActivity.getChannelList().get(1).isSelect());

        // The sixteen choice sets mSplitScreenNum to 4, against 1 for one window, and shows all
        // four windows of the list again.
        click(R.id.spil_screen_sixteen);
        assertEquals(4, CloudEyeAPP.mSplitScreenNum);
        for (VideoViewLayout window : windows) {
            assertTrue(window.isShown());
        }
    }

    @Test
    public void aDoubleClickEnlargesTheWindowAndAnotherRestoresTheGrid() throws Exception {
        List<VideoViewLayout> windows = mVideoPlayFragment.getVideoLayoutList();
        // Two clicks on the same window count as a double click: that window is shown alone and
        // the others hidden; two more restore the grid.
        windows.get(2).performClick();
        windows.get(2).performClick();
        assertTrue(mActivity.getDoubleClickSingleView());
        assertTrue(windows.get(2).isShown());
        assertFalse(windows.get(0).isShown());

        windows.get(2).performClick();
        windows.get(2).performClick();
        assertFalse(mActivity.getDoubleClickSingleView());
        assertTrue(windows.get(0).isShown());
    }

    @Test
    public void nextAndPreviousPagesOpenTheNextGroupOfChannelsAndWrapRound() throws Exception {
        // One window per page gives four pages for four channels, so next goes from channel 1 to 2
        // and two steps back from 2 wrap round to 4.
        mActivity.setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen.ONE_SCREEN);
        VideoViewLayout window = mVideoPlayFragment.getVideoLayoutList().get(0);

        click(R.id.main_next);// page 1 of 4 one-window pages: channel 2
        waitFor(() -> window.getChannel() == 2 && picture(window) != null);
        assertEquals(1, window.getStreamType());// main stream in a single window
        click(R.id.main_pre);
        click(R.id.main_pre);// before the first page comes the last
        assertEquals(4, window.getChannel());
        // Channel 2, left by the page change, is unmarked in the grid.
        assertFalse(mActivity.getChannelList().get(2).isSelect());
    }

    @Test
    public void theStreamButtonSwitchesTheWindowToTheMainStream() throws Exception {
        // The sub stream gives pictures 176 wide and the main stream 352, so the width tells which
        // stream plays.
        VideoViewLayout window = play(1);
        assertEquals(176, picture(window).getWidth());
        click(R.id.fragment_new_streamtype);
        assertEquals(1, window.getStreamType());
        waitFor(() -> picture(window) != null && picture(window).getWidth() == 352);
    }

    @Test
    public void theCloseButtonStopsTheSelectedChannel() throws Exception {
        VideoViewLayout window = play(1);
        // Without the closeall setting the button closes only the selected window: channel 65535,
        // stream type 0 and no picture.
        click(R.id.main_closeall);
        assertEquals(65535, window.getChannel());
        assertEquals(0, window.getStreamType());
        assertFalse(mActivity.getChannelList().get(1).isSelect());
        assertEquals(null, picture(window));
    }

    @Test
    public void aSnapshotSavesTheNextPictureAsJpeg() throws Exception {
        play(2);
        // Exactly one file must be in the capture folder afterwards, so the folder is expected to
        // start empty.
        File dir = new File(AppUtil.getAppDir() + ConstUtil.CAPTURE_DIR);
        click(R.id.fragment_new_capture);
        waitFor(() -> mActivity.getString(R.string.capture_succeed).equals(ShadowToast.getTextOfLatestToast()));// the file is written
        assertEquals(1, dir.list().length);
        File jpeg = dir.listFiles()[0];
        // The name is the device name, an underscore, 14 digits and .jpg.
        assertTrue(jpeg.getName().matches("Shop DVR_\\d{14}\\.jpg"));
        byte[] bytes = Files.readAllBytes(jpeg.toPath());
        // The saved JPEG decodes 176 wide, the sub-stream picture of the 2x2 split.
        assertEquals(176, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void recordingWritesAnMp4WithItsThumbnail() throws Exception {
        ShadowStatFs.registerStats(AppUtil.getAppDir(), 100000, 100000, 100000);// free space above the reservation
        VideoViewLayout window = play(1);
        // The first press starts recording; the record folder then gets two files, the mp4 and its
        // jpg thumbnail.
        click(R.id.fragment_new_record);
        assertTrue(window.getRecordFlag());
        File dir = new File(AppUtil.getAppDir() + ConstUtil.RECORD_DIR);
        waitFor(() -> dir.list() != null && dir.list().length == 2);
        Thread.sleep(1000);// a few more frames
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.fragment_new_record);
        assertFalse(window.getRecordFlag());

        File[] files = dir.listFiles();
        // listFiles gives no fixed order, so the mp4 is picked by its suffix.
        String mp4 = files[0].getName().endsWith(".mp4") ? files[0].getPath() : files[1].getPath();
        assertTrue(new File(mp4.replace(".mp4", ".jpg")).exists());
        // ISO-8859-1 maps each byte to one char, so the moov and jpeg tags can be found with
        // contains.
        String content = new String(Files.readAllBytes(new File(mp4).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.contains("moov") && content.contains("jpeg"));
    }

    @Test
    public void aLostDeviceIsLoggedInAgainAndItsChannelPlaysOn() throws Exception {
        VideoViewLayout window = play(4);
        // The handle before the drop tells the new login apart from the old one.
        long oldHandle = CloudEyeAPP.getUserId(UID);

        // The property names the device's uid without its port; the app must log the device in
        // again under a new non-zero handle.
        System.setProperty("cloudeye.drop", "DVR4A1B2C3D");
        waitFor(() -> CloudEyeAPP.getUserId(UID) != 0 && CloudEyeAPP.getUserId(UID) != oldHandle);
        // Pictures are compared by reference: a new Bitmap object means a new frame reached the
        // same window, still on channel 4.
        Bitmap before = picture(window);
        waitFor(() -> picture(window) != null && picture(window) != before);
        assertEquals(4, window.getChannel());
    }

    @Test
    public void aPtzButtonTurnsTheCameraInThePicture() throws Exception {
        mActivity.setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen.ONE_SCREEN);
        VideoViewLayout window = play(1);
        waitFor(() -> picture(window).getWidth() == 352);// main stream in a single window
        // x 176 is half of the 352 width: red there before panning, blue once the pan moves the
        // post aside.
        int ahead = picture(window).getPixel(176, 120);
        assertTrue(Color.red(ahead) > 200 && Color.blue(ahead) < 100);// the red post straight ahead

        click(R.id.fragment_new_ptz);
        click(R.id.ptz_right);// pan 5 degrees: the post moves left, sky where it stood
        waitFor(() -> Color.blue(picture(window).getPixel(176, 120)) > 150);

        click(R.id.ptz_close);
        // Closing the PTZ panel removes its views, so ptz_right is no longer found.
        assertEquals(null, mActivity.findViewById(R.id.ptz_right));
    }

    @Test
    public void theColourPanelShowsTheDeviceValuesAndSetsNewOnes() throws Exception {
        mActivity.setmNowShowVideoNumModel(MainActivityPersenter.SpliScreen.ONE_SCREEN);
        play(2);
        click(R.id.fragment_new_color);
        // The colour panel appears only after the device's values arrive, so its views are waited
        // for.
        waitFor(() -> mActivity.findViewById(R.id.color_brightness) != null);
        SeekBar brightness = (SeekBar) mActivity.findViewById(R.id.color_brightness);
        assertEquals(128, brightness.getProgress());// the stand-in's default

        // setProgress ends no touch, so onStopTrackingTouch is called by hand; the success toast
        // shows the device took the value.
        brightness.setProgress(200);
        shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
        waitFor(() -> mActivity.getString(R.string.color_set_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theNextStartReopensTheWindowsSavedOnLeaving() throws Exception {
        // Selecting window 1 first makes channel 3 play in the second window, the one
        // newMainScreen checks.
        mVideoPlayFragment.getVideoLayoutList().get(1).performClick();
        play(3);
        mController.pause();// saveRelease, then MainActivity2 writes the pre-open file
        // One window was playing, so one window entry is saved.
        assertEquals(1, CloudEyeAPP.mWindowParams.size());

        // Clearing mDevLastUid and calling onCreate again acts as a new process that reads the
        // saved windows and logs the device in under a new handle; the new screen reopens channel
        // 3 on stream type 2.
        CloudEyeAPP.mDevLastUid = "";// the next start is a new process
        long oldHandle = CloudEyeAPP.getUserId(UID);
        CloudEyeAPP.getInstance().onCreate();// it reads the file and logs the device in again
        waitFor(() -> CloudEyeAPP.getUserId(UID) != 0 && CloudEyeAPP.getUserId(UID) != oldHandle);
        assertEquals(2, newMainScreen(null).getStreamType());
    }

    @Test
    public void backFromAScreenThatClosedTheMainScreenTheNewOneReopensTheDeviceAndWindows() throws Exception {
        mVideoPlayFragment.getVideoLayoutList().get(1).performClick();
        play(3);
        // Audio on for the window, which the new screen must keep.
        click(R.id.main_sound4portrait);
        mActivity.toDeviceManageActivity();// it finishes the main screen; Device management's back opens a new one
        // The old activity is fully destroyed before the new one starts, as after a finish.
        mController.pause().stop().destroy();

        VideoViewLayout window = newMainScreen(new Intent(mActivity, MainActivity2.class));
        assertEquals(UID, mActivity.getCurDevUid());
        assertEquals(2, window.getStreamType());
        assertTrue(window.getPlayAudio());
    }

    @Test
    public void openingTheAppAgainAfterExitLogsTheDeviceInAndReopensTheWindows() throws Exception {
        mVideoPlayFragment.getVideoLayoutList().get(1).performClick();
        play(3);
        // Back asks for confirmation; the positive button exits and releases the screen.
        mActivity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));// the release logs out 100 ms later
        assertEquals(0, CloudEyeAPP.getUserId(UID));
        mController.pause().stop().destroy();

        // The launcher starts the next activity itself; that intent opens a main screen that must
        // log the device in again and reopen its windows.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        newMainScreen(shadowOf(launcher).getNextStartedActivity());
        assertEquals(UID, mActivity.getCurDevUid());
    }

    @Test
    public void theTimeShownOnTheVideoIsTheFramesAbsoluteTime() {
        CloudEyeAPP.mShowTimeFlag = true;
        try {
            // A window outside the fragment, given channel 1 before frames are fed to it.
            VideoViewLayout window = new VideoViewLayout(mActivity, 0);
            window.setChannel(1);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A blank 176x144 JPEG, so any difference between the pictures comes from the drawn
            // time.
            Bitmap.createBitmap(176, 144, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            Bitmap shown = drawn(window, 1765000000, 5, jpeg.toByteArray());
            // Changing only the relative time leaves the picture the same, while 86400 s more of
            // absolute time changes it.
            assertTrue(shown.sameAs(drawn(window, 1765000000, 999, jpeg.toByteArray())));
            assertFalse(shown.sameAs(drawn(window, 1765086400, 5, jpeg.toByteArray())));// a day later
        } finally {
            CloudEyeAPP.mShowTimeFlag = false;
        }
    }

    @Test
    public void withTheFfmpegSettingTheSoftwareDecoderDrawsThePicture() throws Exception {
        CloudEyeAPP.mFfmpegDecodeFlag = true;
        try {
            // the SDK decoder's pixels are drawn into a bitmap with alpha; BitmapFactory gives a JPEG an opaque one
            assertTrue(picture(play(4)).hasAlpha());
        } finally {
            CloudEyeAPP.mFfmpegDecodeFlag = false;
        }
    }

    @Test
    public void aLightModePickedInThePanelIsTheDevicesNextAnswer() throws Exception {
        play(1);
        // The light-mode list is this panel's only child while it is open.
        ViewGroup panel = (ViewGroup) mActivity.findViewById(R.id.fragment_new_show_full);
        click(R.id.fragment_new_light);
        waitFor(() -> panel.getChildCount() == 1);
        ListView modes = (ListView) panel.getChildAt(0);
        // Picks the entry after the checked one, wrapping past the last: with 3 entries and entry
        // 2 checked it picks 0.
        int pick = (modes.getCheckedItemPosition() + 1) % modes.getCount();
        modes.performItemClick(null, pick, pick);

        click(R.id.fragment_new_light);// the answer closes the open panel
        waitFor(() -> panel.getChildCount() == 0);
        click(R.id.fragment_new_light);
        waitFor(() -> panel.getChildCount() == 1);
        // Reopening the panel reads the mode from the device, which now answers the picked one.
        assertEquals(pick, ((ListView) panel.getChildAt(0)).getCheckedItemPosition());
    }

    /** Leaves the screen and opens it anew with the extras another screen passes. */
    private VideoPlayFragment restart(Intent intent) throws InterruptedException {
        // Pausing saves the screen's state before a new activity is built with the given intent.
        mController.pause();
        mController = Robolectric.buildActivity(MainActivity2.class, intent).setup();
        mActivity = mController.get();
        waitFor(() -> find(mActivity.getSupportFragmentManager()) != null);
        return find(mActivity.getSupportFragmentManager());
    }

    @Test
    public void liveViewFromTheDeviceManagerOpensTheDevicesFirstChannels() throws Exception {
        // From the device manager the four windows of the 2x2 split open channels 1 to 4 in order.
        List<VideoViewLayout> windows = restart(new Intent().putExtra("FromDevManager", true).putExtra("DevUid", UID)).getVideoLayoutList();
        waitFor(() -> windows.get(3).getChannel() == 4 && picture(windows.get(3)) != null);
        assertEquals(1, windows.get(0).getChannel());
    }

    @Test
    public void anAlarmNoticeOpensItsChannelAlone() throws Exception {
        // The notice's extras open channel 3 alone in window 0, on the main stream.
        VideoPlayFragment videoPlayFragment = restart(new Intent().putExtra("FromNotice", true).putExtra("DevUid", UID).putExtra("ChanNo", 3));
        VideoViewLayout window = videoPlayFragment.getVideoLayoutList().get(0);
        waitFor(() -> window.getChannel() == 3 && picture(window) != null);
        assertEquals(1, CloudEyeAPP.mSplitScreenNum);
        assertEquals(352, picture(window).getWidth());// main stream
    }

    /** True when the view's background is the given mipmap. */
    private boolean shows(int viewId, int mipmap) {
        Drawable background = mActivity.findViewById(viewId).getBackground();
        // Compares ConstantState, which drawables loaded from the same resource share.
        return background.getConstantState().equals(mActivity.getDrawable(mipmap).getConstantState());
    }

    /** The speaker: counts the decoded samples AudioPlayUtil writes and keeps the loudest. */
    @Implements(AudioTrack.class)
    public static class ShadowSpeaker extends ShadowAudioTrack {
        /**
         * Read by the test thread while the audio thread writes: sSamples is atomic and sPeak
         * volatile.
         */
        static final AtomicInteger sSamples = new AtomicInteger();
        static volatile int sPeak;

        /**
         * Replaces the native write: the samples from offset for size are scanned for the largest
         * magnitude, counted, and reported as all written.
         */
        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format, boolean isBlocking) {
            for (int i = offsetInShorts; i < offsetInShorts + sizeInShorts; i++) {
                sPeak = Math.max(sPeak, Math.abs(audioData[i]));
            }
            sSamples.addAndGet(sizeInShorts);
            return sizeInShorts;
        }
    }

    @Test
    @Config(shadows = ShadowSpeaker.class)
    public void theSoundButtonPlaysTheChannelsAudioUntilPressedAgain() throws Exception {
        play(2);
        // Audio on switches both audio icons to their active mipmaps.
        click(R.id.fragment_new_audio);
        assertTrue(shows(R.id.fragment_new_audio_iv, R.mipmap.new_audio2) && shows(R.id.main_sound4portrait, R.mipmap.audio_themecolor));
        waitFor(() -> ShadowSpeaker.sSamples.get() >= 8000);// a second of the stand-in's G.711 tone, decoded
        assertTrue(ShadowSpeaker.sPeak > 5500 && ShadowSpeaker.sPeak < 6500);// its amplitude is 6000

        click(R.id.fragment_new_audio);// cmd 3 "audio off": the stand-in sends no more audio
        assertTrue(shows(R.id.fragment_new_audio_iv, R.mipmap.new_audio) && shows(R.id.main_sound4portrait, R.mipmap.adjust_sound));
        // After audio off the sample count must settle, so no audio keeps arriving.
        waitUntilStill(ShadowSpeaker.sSamples::get);
    }

    @Test
    public void theTalkButtonSendsTheMicrophoneToTheDeviceUntilPressedAgain() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // Each microphone read is counted and takes 40 ms, a paced source with no sound.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                reads.incrementAndGet();
                try {
                    Thread.sleep(40);// 320 samples at 8 kHz
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        play(3);
        CloudEyeAPI.Logout(0);// last error 3 from here on: a refused SendTalkData would make it 4
        click(R.id.fragment_new_talk);
        // Talk on switches both talk icons to their active mipmaps.
        assertTrue(shows(R.id.fragment_new_talk_iv, R.mipmap.new_talk2) && shows(R.id.main_talk4portrait, R.mipmap.talk_themecolor));
        waitFor(() -> reads.get() >= 5);
        assertEquals(3, CloudEyeAPI.GetLastError());

        click(R.id.fragment_new_talk);
        assertTrue(shows(R.id.fragment_new_talk_iv, R.mipmap.new_talk) && shows(R.id.main_talk4portrait, R.mipmap.talkwhite));
        // After the second press the reads must stop within the settle window.
        waitUntilStill(reads::get);
    }

    @Test
    public void withCloseAllSetTheCloseButtonStopsEveryChannel() throws Exception {
        // With closeall set to 1 the close button stops every window, not just the selected one.
        SharedPreferencesUtil.put(CloudEyeAPP.getInstance(), "closeall", "1");
        List<VideoViewLayout> windows = mVideoPlayFragment.getVideoLayoutList();
        play(1);
        windows.get(3).performClick();
        play(4);

        click(R.id.main_closeall);
        for (VideoViewLayout window : windows) {
            assertEquals(65535, window.getChannel());
            assertEquals(null, picture(window));
        }
        // Channels 1 and 4, the two that played, are both unmarked in the grid afterwards.
        assertFalse(mActivity.getChannelList().get(1).isSelect() || mActivity.getChannelList().get(4).isSelect());
    }
}
