/*
 * Drives the app screen by screen under Robolectric from system properties: it may seed devices
 * from a JSON file, finds the launcher activity in the manifest, opens it, then runs each
 * start.clicks step. mStack models the back stack with one {Intent, ActivityController} entry per
 * screen, a null controller marking a screen queued but not yet built. open builds and pushes a
 * screen, settle lets time pass, and next decides whether a newly started screen, the one below or
 * the same one comes up, recursing through open until nothing changes and show prints the screen.
 * A step that sets mTapped has its Intent opened directly.
 */
package com.ml.cloudEye4Smart;

import android.app.Activity;
import android.app.Notification;
import android.app.QueuedWork;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, with Robolectric as its host (not a test: `mvn test` skips it).
 * Run: mvn -q test -Dtest=StartApp [-Dstart.devices=stubs/devices.json] [-Dstart.clicks="id;text;id=typed;BACK"]
 * [-Dstart.png=target/screens]. It opens the manifest's launcher, prints each visible view (class, id, text)
 * of every screen, clicks the views named by id or text in turn and follows the screens they open.
 * "name#2" clicks the second view of that name. Other steps: "@key=value" sets a system property (the SDK stand-in's triggers), "NOTICE" taps the newest
 * notification, "START" opens the app again from its launcher, "HOME" leaves the app and comes back, "id~1236" draws a finger through the cells of
 * a 3x3 grid over the middle square of that view, "id%80" moves a slider to 80, "id[2]" clicks a list's second row,
 * "text*" names a view or row by the start of its text, "WIFI" puts the phone on Wi-Fi. With -Dstart.data=DIR
 * the app starts on the data kept in DIR and leaves its own there at the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartApp.KeptData.class)
public class StartApp {
    /**
     * Top is the current screen. A null controller is a screen queued below another (older starts,
     * a notification's back stack) that open builds only when it is reached.
     */
    private final ArrayDeque<Object[]> mStack = new ArrayDeque<>();
    private Activity mActivity;
    /**
     * An Intent a step wants opened as a fresh screen (START, NOTICE); start consumes it in place
     * of settle and next.
     */
    private Intent mTapped;
    private Intent mLauncher;
    /**
     * How many matching views find still passes over; act resets it to 0 and "#n" sets it to n -
     * 1. For "ok#2" it is 1: the first match decrements it to 0 and is skipped, the second is
     * returned.
     */
    private int mSkip;
    /**
     * Toasts already printed, so show reports a toast only once.
     */
    private int mToasts;
    /**
     * Numbers the printed screens and their PNG files.
     */
    private int mScreen;

    @Test
    public void start() throws Exception {
        // The phone's storage: 4 GB free where the app keeps its files.
        ShadowStatFs.registerStats(AppUtil.getAppDir(), 1 << 20, 1 << 20, 1 << 20);
        // Empty means start with no seeded devices.
        String devices = System.getProperty("start.devices", "");
        if (!devices.isEmpty()) {
            // Devices added by the user before this start: stored as the add-device screen stores them.
            List<Map<String, Object>> list = new Gson().fromJson(new FileReader(devices),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> d : list) {
                DeviceRecord record = new DeviceRecord();
                // Gson reads JSON numbers in an Object map as Double, so the port goes through
                // intValue: 8000 yields "Uid:8000", not "Uid:8000.0".
                record.setUid(d.get("Uid") + ":" + ((Number) d.get("Port")).intValue());
                record.setDevName((String) d.get("Name"));
                record.setUserName((String) d.get("User"));
                record.setPassword((String) d.get("Password"));
                CloudEyeAPP.getDeviceDB().addDeviceRecord(record);
                // Each seeded device gets the default alarm rule for its channel count and is then
                // logged in.
                LoginActivity.addDefaultAlarmRule(record.getUid(), ((Number) d.get("ChanNum")).intValue());
                CloudEyeAPP.loginDevice(record.getUid());
            }
        }
        // Takes the first activity whose first child is an intent-filter starting with the MAIN
        // action; if none matches, m.group throws IllegalStateException and the run stops.
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(new String(
                Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8"));
        m.find();
        // The name is appended to the package, so the manifest must give it in relative form:
        // ".MainActivity" becomes com.ml.cloudEye4Smart.MainActivity.
        mLauncher = new Intent().setClassName("com.ml.cloudEye4Smart", "com.ml.cloudEye4Smart" + m.group(1));
        open(mLauncher);
        // Steps are split on ';' and trimmed; empty ones are skipped.
        for (String step : System.getProperty("start.clicks", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("\n>>> " + step.trim());
            act(step.trim());
            // Opening the tapped Intent settles and calls next itself, so the settle and next
            // below are skipped for this step.
            if (mTapped != null) {
                Intent tapped = mTapped;
                mTapped = null;
                open(tapped);
                continue;
            }
            // Let the step's effects run, then follow any screen it started or finished.
            settle();
            next();
        }
        String keep = System.getProperty("start.data", "");
        if (!keep.isEmpty()) { // the app's data as this run leaves it, for the next run
            QueuedWork.waitToFinish(); // preferences written with apply()
            Context app = RuntimeEnvironment.getApplication();
            // Deletes the old copy deepest first: reverse path order puts a folder's contents
            // before the folder, so each folder is empty when it is deleted.
            try (Stream<Path> old = Files.walk(Paths.get(keep))) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (NoSuchFileException none) {
                // the first run
            }
            // Kept under data and external, the two folders KeptData copies back before the next
            // onCreate.
            copy(app.getDataDir(), new File(keep, "data"));
            copy(app.getExternalFilesDir(null), new File(keep, "external"));
            System.out.println("--- the app's data is kept in " + keep);
        }
    }

    /** The app, started on the data (databases, preferences, files) that -Dstart.data keeps between two runs. */
    public static class KeptData extends CloudEyeAPP {
        /**
         * Copies before super.onCreate so the app's startup already reads the kept databases and
         * preferences; an I/O failure aborts startup as an IllegalStateException.
         */
        @Override
        public void onCreate() {
            String keep = System.getProperty("start.data", "");
            try {
                if (!keep.isEmpty()) {
                    copy(new File(keep, "data"), getDataDir());
                    copy(new File(keep, "external"), getExternalFilesDir(null));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /**
     * Files.walk lists a folder before its contents, so each target folder exists before files are
     * copied into it; existing files are replaced and a missing source copies nothing.
     */
    private static void copy(File from, File to) throws IOException {
        if (!from.exists()) return;
        try (Stream<Path> paths = Files.walk(from.toPath())) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                // The same relative path, resolved under the target root.
                Path dst = to.toPath().resolve(from.toPath().relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(dst);
                else Files.copy(p, dst, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * setup takes the activity to resumed and visible; after it is pushed and settled, next may
     * open further screens from here, recursively.
     */
    private void open(Intent intent) throws Exception {
        // Only explicit Intents work here: the component's class is loaded by name.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("--- opens " + cls.getSimpleName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        mStack.push(new Object[] {intent, c});
        mActivity = c.get();
        settle();
        next();
    }

    /** Brings up the screen now on top: the newest one the current screen started, or the one below it when it finished. */
    @SuppressWarnings("unchecked")
    private void next() throws Exception {
        // Started screens come newest first. The newest is opened and the rest are queued below it
        // in launch order without being built: starting A, B then C gives started C and older [B,
        // A]; A is pushed, then B, so BACK from C lands on B and then on A.
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        List<Intent> older = new ArrayList<>();
        for (Intent i; (i = shadowOf(mActivity).getNextStartedActivity()) != null; ) older.add(i);
        // Read before the stack changes; a screen that both started another and finished itself is
        // popped and destroyed, not kept below.
        Activity done = mActivity.isFinishing() ? mActivity : null;
        Object[] top = mStack.peek();
        // A finished screen is popped and fully destroyed; one that only started another is paused
        // and stopped, as it stays below.
        if (done != null) {
            mStack.pop();
            ((ActivityController<?>) top[1]).pause().stop().destroy();
        } else if (started != null) {
            ((ActivityController<?>) top[1]).pause().stop();
        }
        // An Intent without a component is not followed.
        if (started != null && started.getComponent() != null) {
            for (int k = older.size() - 1; k >= 0; k--) mStack.push(new Object[] {older.get(k), null});
            open(started);
        } else if (done != null) {
            Object[] below = mStack.peek();
            if (below == null) {
                System.out.println("--- the app has closed");
                return;
            }
            // A queued screen is built now, from its Intent.
            if (below[1] == null) {
                mStack.pop();
                open((Intent) below[0]);
                return;
            }
            ActivityController<? extends Activity> c = (ActivityController<? extends Activity>) below[1];
            System.out.println("--- back to " + c.get().getClass().getSimpleName());
            // The stopped screen comes back through restart and resume, then receives the finished
            // screen's result code and data.
            mActivity = c.restart().resume().get();
            try {
                shadowOf(mActivity).receiveResult((Intent) top[0], shadowOf(done).getResultCode(),
                        shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
            // The returning screen may itself start or finish others, hence another round.
            settle();
            next();
        } else {
            // Nothing was started or finished: match the requested orientation, then print this
            // screen.
            rotate((ActivityController<?>) top[1]);
            show();
        }
    }

    /** Turns the screen when the screen asked for the other orientation, as the phone would. */
    private void rotate(ActivityController<?> c) throws InterruptedException {
        // Only fixed and sensor landscape or portrait requests count;
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE on a portrait configuration switches the qualifiers
        // to +land and delivers the change through the controller.
        int want = mActivity.getRequestedOrientation();
        boolean land = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean toLand = want == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || want == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        boolean toPort = want == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || want == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (toLand && !land || toPort && land) {
            System.out.println("--- the screen turns to " + (toLand ? "landscape" : "portrait"));
            RuntimeEnvironment.setQualifiers(toLand ? "+land" : "+port");
            c.configurationChange();
            settle();
        }
    }

    private void settle() throws InterruptedException {
        // start.wait, 2000 ms by default, is spent in 100 ms slices (20 at the default); each
        // advances the main looper's clock, runs pending scrolls and sleeps as long in real time.
        long wait = Long.getLong("start.wait", 2000);
        // The app's clock and its background threads both move on by the same time.
        for (long t = 0; t < wait; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scroll(mActivity.getWindow().getDecorView());
            Thread.sleep(100);
        }
        // A last idle runs whatever has come due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scrolling step a drawn frame makes (a drawer sliding in); nothing draws the window here. */
    private void scroll(View v) {
        // Depth first over the whole tree, so nested scrollers move too.
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The top window of the current screen: a dialog or popup it shows, else its own window. */
    @SuppressWarnings("unchecked")
    private View root() {
        View decor = mActivity.getWindow().getDecorView();
        try {
            // Reads the private list of window root views in WindowManagerGlobal by reflection and
            // walks a copy of it.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> windows = new ArrayList<>((List<View>) views.get(global));
            // Newest first, stopping at the activity's own window: the first shown window above it
            // that belongs to this activity wins, so older windows and other screens' windows are
            // passed over.
            for (int i = windows.size() - 1; i >= 0; i--) {
                View w = windows.get(i);
                if (w == decor) break;
                if (w.isShown() && !otherScreen(w)) return w;
            }
        } catch (ReflectiveOperationException e) {
            // On failure the activity's own window is used.
            System.out.println("!!! windows not readable: " + e);
        }
        return decor;
    }

    /** A window that belongs to another screen than the current one. */
    private boolean otherScreen(View window) {
        Context c = window.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c != mActivity;
    }

    private void act(String step) {
        // So a "#n" from an earlier step cannot shift this step's match.
        mSkip = 0;
        if (step.equals("BACK")) {
            // Back only asks the screen; next then sees whether it finished.
            mActivity.onBackPressed();
            return;
        }
        if (step.equals("START")) {
            mTapped = mLauncher;
            return;
        }
        if (step.equals("HOME")) { // the user leaves the app and comes straight back to it
            ((ActivityController<?>) mStack.peek()[1]).pause().stop().restart().resume();
            return;
        }
        // Forms are tried in this order: a step containing '~' is read as a gesture, and '=' is
        // split only in steps that get past every form above it, which is why "@key=value" sets a
        // property instead of typing.
        if (step.contains("~")) { // a finger drawn through the cells (1..9) of a 3x3 grid over the view
            View v = find(root(), step.substring(0, step.indexOf('~')));
            if (v == null) {
                System.out.println("!!! no visible view named " + step.substring(0, step.indexOf('~')));
                return;
            }
            String path = step.substring(step.indexOf('~') + 1);
            // The grid is the largest centred square; digit d is cell d - 1, column (d - 1) % 3,
            // row (d - 1) / 3, touched at its centre. For a 900x1200 view the square is 900 wide
            // with top 150, so '5' lands at (450, 600).
            float side = Math.min(v.getWidth(), v.getHeight()), left = (v.getWidth() - side) / 2, top = (v.getHeight() - side) / 2;
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i < path.length(); i++) {
                int cell = path.charAt(i) - '1';
                float x = left + (cell % 3 + 0.5f) * side / 3, y = top + (cell / 3 + 0.5f) * side / 3;
                // DOWN on the first cell, MOVE through the rest and UP on the last, all stamped
                // with the same time.
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
                if (i == path.length() - 1) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
            return;
        }
        if (step.equals("WIFI")) { // the phone joins a Wi-Fi network
            shadowOf((ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
            return;
        }
        if (step.matches(".+%\\d+")) { // a finger moves the slider to that progress
            View v = find(root(), step.substring(0, step.lastIndexOf('%')));
            if (!(v instanceof SeekBar)) {
                System.out.println("!!! no visible slider named " + step.substring(0, step.lastIndexOf('%')));
                return;
            }
            SeekBar bar = (SeekBar) v;
            // Positions are proportional along the padded track. Width 600 with padding 20 on each
            // side gives a track of 560; moving from 0 to 80 of max 100 runs from x 20 to x 468
            // via 244, in events 50 ms apart.
            float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight(), y = bar.getHeight() / 2f;
            float from = bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax();
            float to = bar.getPaddingLeft() + track * Integer.parseInt(step.substring(step.lastIndexOf('%') + 1)) / bar.getMax();
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
            return;
        }
        if (step.matches(".+\\[\\d+]")) { // the n-th row of a list
            View v = find(root(), step.substring(0, step.lastIndexOf('[')));
            // Rows count from 1 in the step, so "id[2]" is position 1; the row view is built by
            // the adapter, so a row outside the visible part can still be clicked.
            int pos = Integer.parseInt(step.substring(step.lastIndexOf('[') + 1, step.length() - 1)) - 1;
            if (!(v instanceof AdapterView) || ((AdapterView<?>) v).getAdapter() == null || pos >= ((AdapterView<?>) v).getAdapter().getCount()) {
                System.out.println("!!! no visible list row " + step);
                return;
            }
            AdapterView<?> list = (AdapterView<?>) v;
            list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
            return;
        }
        if (step.startsWith("@")) {
            // Splits at the first '=': "@a=b=c" sets a to "b=c".
            System.setProperty(step.substring(1, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
            return;
        }
        if (step.equals("NOTICE")) {
            List<Notification> all = shadowOf((NotificationManager) mActivity.getSystemService(
                    Context.NOTIFICATION_SERVICE)).getAllNotifications();
            if (all.isEmpty()) {
                System.out.println("!!! no notification");
                return;
            }
            // The last notification in the list is taken as the newest.
            Notification n = all.get(all.size() - 1);
            System.out.println("--- notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\": \""
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            // A multi-activity PendingIntent queues all but its last Intent as unbuilt screens and
            // opens the last; otherwise its single saved Intent is opened.
            List<Intent> intents = shadowOf(n.contentIntent).getSavedIntents() == null
                    ? new ArrayList<Intent>() : java.util.Arrays.asList(shadowOf(n.contentIntent).getSavedIntents());
            for (int k = 0; k < intents.size() - 1; k++) mStack.push(new Object[] {intents.get(k), null});
            mTapped = intents.isEmpty() ? shadowOf(n.contentIntent).getSavedIntent() : intents.get(intents.size() - 1);
            return;
        }
        String typed = null;
        if (step.contains("=")) {
            // Split at the first '=', so typed text may itself contain '='.
            typed = step.substring(step.indexOf('=') + 1);
            step = step.substring(0, step.indexOf('='));
        }
        if (step.matches(".*#\\d+")) { // the n-th view of that name, e.g. a box in the second row
            mSkip = Integer.parseInt(step.substring(step.lastIndexOf('#') + 1)) - 1;
            step = step.substring(0, step.lastIndexOf('#'));
        }
        // Looked up in the top window, then in the activity's own window, and, for clicks only,
        // among list items by text.
        View v = find(root(), step);
        if (v == null) v = find(mActivity.getWindow().getDecorView(), step);
        if (v == null && typed == null && pickFromList(root(), step)) return;
        if (v == null) {
            System.out.println("!!! no visible view named " + step);
            return;
        }
        // Typing needs the named view to be an EditText.
        if (typed != null) {
            ((EditText) v).setText(typed);
            return;
        }
        // If a view on the way up has its own click listener it is clicked normally; if a direct
        // child of a list is reached first, the click goes through the list as an item click at
        // that child's position.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.hasOnClickListeners()) break;
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // Otherwise the nearest clickable ancestor, or the topmost view when none is clickable,
        // gets the click.
        v.performClick();
    }

    /** Clicks the item of a shown list whose text is the name, also when it lies below the list's end. */
    private boolean pickFromList(View v, String name) {
        // Hidden subtrees are skipped; the first matching item in depth order wins.
        if (!v.isShown()) return false;
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                // An item matches by its adapter object's string form or by any TextView in a
                // freshly built row view.
                if (named(String.valueOf(list.getAdapter().getItem(i)), name) || hasText(item, name)) {
                    list.performItemClick(item, i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (pickFromList(((ViewGroup) v).getChildAt(i), name)) return true;
            }
        }
        return false;
    }

    private boolean hasText(View v, String name) {
        if (v instanceof TextView && named(((TextView) v).getText(), name)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), name)) return true;
        }
        return false;
    }

    private View find(View v, String name) {
        // Depth first over shown views, a parent tested before its children; a view matches by its
        // id's entry name or its text, and mSkip decides which match is returned.
        if (!v.isShown()) return null;
        if (name.equals(idName(v)) || v instanceof TextView && named(((TextView) v).getText(), name)) {
            if (mSkip-- == 0) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The text is the name, or starts with it when the name ends with '*'. */
    private static boolean named(CharSequence text, String name) {
        // "Save*" matches "Save all"; without '*' the text must be equal.
        return name.endsWith("*") ? text.toString().startsWith(name.substring(0, name.length() - 1)) : name.contentEquals(text);
    }

    private String idName(View v) {
        // Only ids whose top byte is 0x7f, the app's own resources, get names here; framework and
        // generated ids give "" and never match.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) return "";
        return v.getResources().getResourceEntryName(v.getId());
    }

    private void show() throws Exception {
        View root = root();
        // The note says root found a dialog or popup above the activity's window.
        System.out.println("=== screen " + (++mScreen) + ": " + mActivity.getClass().getSimpleName()
                + (root != mActivity.getWindow().getDecorView() ? " (dialog or popup on top)" : ""));
        print(root, 0);
        // Only a toast newer than the last one printed is reported.
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            System.out.println("--- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        String dir = System.getProperty("start.png", "");
        // Written only when start.png is set and the top window has been laid out; the window is
        // drawn straight into a bitmap and saved as screenN.png.
        if (!dir.isEmpty() && root.getWidth() > 0) {
            new File(dir).mkdirs();
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "screen" + mScreen + ".png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void print(View v, int depth) {
        if (!v.isShown()) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        String id = idName(v);
        // Only views with an id name or text, lists and checkables are printed; indentation grows
        // only under a printed view, so plain containers add no depth.
        if (!id.isEmpty() || !text.isEmpty() || v instanceof AdapterView || v instanceof Checkable) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) line.append("  ");
            line.append(v.getClass().getSimpleName());
            if (!id.isEmpty()) line.append(" #").append(id);
            if (!text.isEmpty()) line.append(" \"").append(text).append('"');
            // [x] or [ ] shows the checked state.
            if (v instanceof Checkable) line.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            System.out.println(line);
            depth++;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), depth);
        }
    }
}
