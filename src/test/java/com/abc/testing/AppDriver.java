package com.abc.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import com.abc.oa.R;
import com.abc.view.LoadingDialog;

import server.StubServer;

/**
 * Drives the app's own screens under Robolectric, as a user would: a started activity is only recorded, so the
 * driver takes the next started intent, resolves an implicit one through the package manager (the manifest's
 * intent filters) and builds that activity. Worker threads run for real; the main looper is idled (its clock
 * moved on) so that their handler messages and delayed posts arrive.
 */
public class AppDriver {
    /** The stand-in server, started once in this JVM; its data is fresh for each driver. */
    public final StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    public AppDriver() throws Exception {
        server = StubServer.start();
        resetStatic("com.abc.xxzh.utils.JsonUtil", "instance");
        resetStatic("com.abc.activity.jiaxiao.OnlyAllBean", "instance");
        // the local broadcasts: a screen that an earlier test left open must not hear this test's
        resetStatic("android.support.v4.content.LocalBroadcastManager", "mInstance");
        // LocalActivityManager (the main screen's pages): SDK 35 asks the SDK sandbox about each embedded
        // activity while this flag is on, which Robolectric's package manager can't answer
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // a phone with its SD card in
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Clears a static singleton that would carry the last test's application into this one. */
    private static void resetStatic(String cls, String field) {
        try {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds an activity for the intent (an implicit one resolved as the system would) and shows it. */
    public Activity start(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null) throw new AssertionError("no activity declares " + intent);
            c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            if (!stack.isEmpty() && !current().isFinishing()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, parceled(intent)).setup();
            stack.add(ctl);
            intents.add(intent);
            settle(200);
            ready();
            return ctl.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no class " + c.getClassName(), e);
        }
    }

    /** The intent as the started screen gets it: its extras copied through a Parcel, as between screens. */
    private static Intent parceled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Builds an activity as its tile or menu launches it: by the action its manifest entry declares. */
    public Activity startAction(String action) {
        return start(new Intent(action));
    }

    public Activity start(Class<? extends Activity> cls) {
        return start(new Intent(app(), cls));
    }

    /** The screen on top. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Idles the main looper for about ms of its clock, letting worker threads run meanwhile. */
    public void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next intent that any screen started, waiting for worker threads up to timeoutMs; null when none. */
    public Intent nextIntent(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i != null) return i;
            settle(100);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Follows the next started intent: builds the activity it names and shows it. */
    public Activity next() {
        Intent i = nextIntent(10000);
        if (i == null) throw new AssertionError("no screen started from " + screen());
        return start(i);
    }

    /** Follows the next started intent when one comes within 20 s and returns the new screen; else the screen stays. */
    public Activity nextScreen() {
        Intent i = nextIntent(20000);
        return i == null ? current() : start(i);
    }

    /** Follows started intents until a screen of the given class is on top. */
    public <T extends Activity> T waitFor(Class<T> cls) {
        long end = System.currentTimeMillis() + 20000;
        while (!cls.isInstance(current())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("expected " + cls.getSimpleName() + ", at " + screen());
            Intent i = nextIntent(1000);
            if (i != null) start(i);
        }
        return cls.cast(current());
    }

    /** The screen a dialog belongs to, or null when it belongs to none. */
    private static Activity owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Whether the top screen shows a loading dialog, as while a worker thread loads what it shows (not once it has
     * started the next screen, which then stands over it).
     */
    private boolean loading() {
        if (shadowOf(app()).peekNextStartedActivity() != null) return false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if ((d instanceof ProgressDialog || d instanceof LoadingDialog) && d.isShowing() && live(d)
                    && (owner(d) == null || owner(d) == current())) return true;
        }
        return false;
    }

    /** Waits, settling, while the top screen shows a loading dialog, as a user waits for it to go (up to 20 s). */
    public void ready() {
        long end = System.currentTimeMillis() + 20000;
        while (loading() && System.currentTimeMillis() < end) settle(100);
    }

    /**
     * Waits, settling, until the screen shows the text; fails after timeoutMs, not counting (up to 20 s) the time
     * that the screen shows it is loading (its loading dialog or its spinner).
     */
    public void waitForText(String text, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs, most = end + 20000;
        while (!screen().contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no \"" + text + "\" on " + screen());
            long t = System.currentTimeMillis();
            settle(100);
            View spinner = current() == null ? null : current().findViewById(R.id.loading);
            if (loading() || spinner != null && spinner.isShown())
                end = Math.min(most, end + System.currentTimeMillis() - t);
        }
    }

    /**
     * Hands the top screen's result to the screen below when the top one has finished (as the system does),
     * and drops it; returns the screen now on top.
     */
    public Activity back() {
        Activity top = current();
        if (!top.isFinishing()) top.finish();
        drop(true);
        // screens that finished meanwhile are gone, each handing its result on; the one below comes back to the front
        while (current() != null && current().isFinishing()) drop(false);
        if (current() != null) stack.get(stack.size() - 1).restart().resume();
        settle(200);
        ready();
        return current();
    }

    /** Drops the top screen, handing its result to the screen below. */
    private void drop(boolean shown) {
        Activity top = current();
        ActivityController<? extends Activity> ctl = stack.remove(stack.size() - 1);
        Intent started = intents.remove(intents.size() - 1);
        Activity below = current();
        if (below != null) {
            int code = shadowOf(top).getResultCode();
            Intent data = shadowOf(top).getResultIntent();
            try {
                shadowOf(below).receiveResult(started, code, data);
            } catch (NullPointerException notForResult) {
                // the screen below did not start this one for a result: as on a phone, it gets none
            }
        }
        if (shown) ctl.pause().stop();
        ctl.destroy();
    }

    /** Starts the app as its launcher icon does: the activity whose filter is MAIN/LAUNCHER. */
    public Activity launch() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName()));
    }

    /** What the screen on top is called (its class's simple name). */
    public String at() {
        return current() == null ? "" : current().getClass().getSimpleName();
    }

    /**
     * From the app's start down to the main screen, entering the account (and picking the school whose name
     * holds school, when the account is in several), then the password, where the app asks; each screen is
     * handed to out. Returns the last screen (the main screen when the login went through).
     */
    public Activity login(String account, String password, String school, Consumer<String> out) {
        launch();
        Activity a = nextScreen();
        out.accept(screen());
        if (at().equals("SevenActivity")) {
            // the start's ad page, shown once a login in this run has loaded it
            click("跳过");
            a = nextScreen();
            out.accept(screen());
        }
        if (at().equals("Zhanghaoshuru")) {
            type(R.id.edphone, account);
            click(R.id.tvgetclass);
            a = nextScreen();
            out.accept(screen());
        }
        if (at().equals("SelectSchool")) {
            ListView list = (ListView) view(R.id.selectlist);
            int pick = 0;
            for (int i = 0; school != null && i < list.getChildCount(); i++) {
                if (screenOf(list.getChildAt(i)).contains(school)) pick = i;
            }
            list.getChildAt(pick).findViewById(R.id.qiehuanandchazhao).performClick();
            a = nextScreen();
            out.accept(screen());
        }
        if (at().equals("Login")) {
            type(R.id.login_edit_account, account);
            type(R.id.login_edit_pwd, password);
            click(R.id.login_btn_login);
            a = nextScreen();
            out.accept(screen());
        }
        return a;
    }

    /** Logs in to the main screen (the first school when the account is in several). */
    public Activity login(String account, String password) {
        Activity a = login(account, password, null, s -> { });
        if (!at().equals("MainActivity")) throw new AssertionError("login stopped at " + screen());
        return a;
    }

    /** Shows the main screen's page (0 my apps, 1 校务管理, 2 教务管理, 3 学生管理, 4 互动平台). */
    public void page(int page) {
        ((ViewPager) view(R.id.id_viewpager)).setCurrentItem(page, false);
        settle(300);
    }

    /** Taps the main screen's tile of this module, on whichever page holds it, and follows it to its screen. */
    public Activity openTile(String module) {
        for (int p = 1; p < 5 && findText(module) == null; p++) {
            page(p);
            scrollTo(root(current()), module);
        }
        click(module);
        return nextScreen();
    }

    /** Scrolls the lists under v, row by row, until the text shows (a long page lays out only the rows that fit). */
    private boolean scrollTo(View v, String text) {
        if (findText(text) != null) return true;
        if (!visible(v)) return false;
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                settle(50);
                if (findText(text) != null) return true;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (scrollTo(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    // ---- finding and using views ----

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The roots that show now: the dialogs that show (latest first), the latest popup window when showing, the top screen. */
    private List<View> roots() {
        List<View> r = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && live(shown.get(i))) r.add(shown.get(i).getWindow().getDecorView());
        }
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) r.add(p.getContentView());
        if (current() != null) r.add(root(current()));
        return r;
    }

    /** Whether the dialog's screen is still there (a finished screen's dialogs went with it). */
    private static boolean live(Dialog d) {
        Activity a = owner(d);
        return a == null || !a.isFinishing() && !a.isDestroyed();
    }

    /** The view showing exactly this text, waiting up to 10 s for worker threads to bring it; or null. */
    private View shown(String text) {
        long end = System.currentTimeMillis() + 10000;
        View v = findText(text);
        while (v == null && System.currentTimeMillis() < end) {
            settle(100);
            v = findText(text);
        }
        return v;
    }

    /** Writes a plain PNG picture of this size to the file (as a gallery or camera would have one), making its folder. */
    public static void picture(java.io.File file, int width, int height) throws java.io.IOException {
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The view showing exactly this text (dialogs and popups first), or null. */
    public View findText(String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) return v;
        }
        return null;
    }

    /** Shown, and not a page that a pager keeps beside the one it shows. */
    private static boolean visible(View v) {
        if (!v.isShown()) return false;
        if (v.getParent() instanceof ViewPager) {
            ViewPager p = (ViewPager) v.getParent();
            return p.getWidth() == 0 || v.getLeft() == p.getScrollX();
        }
        return true;
    }

    private static View findText(View v, String text) {
        if (!visible(v)) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The view with this id on what shows now (dialogs and popups first). */
    public View view(int id) {
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + id + " on " + screen());
    }

    /** Cancels the date dialog on top (no date picked) and returns the time dialog shown beneath it. */
    public android.app.TimePickerDialog timeUnderACancelledDate() {
        ShadowDialog.getLatestDialog().cancel();
        settle(200);
        for (Dialog g : ShadowDialog.getShownDialogs())
            if (g instanceof android.app.TimePickerDialog && g.isShowing()) return (android.app.TimePickerDialog) g;
        throw new AssertionError("no time dialog under the date dialog on " + screen());
    }

    /** Clicks the view showing the text (waiting for it to show), then settles. */
    public void click(String text) {
        ready();
        View v = shown(text);
        // a list told of new rows but not laid out again still shows the old ones: a finger's tap waits for the
        // new rows (a phone's list ignores a tap while its data changed), so the text is looked for again then
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
            if (c instanceof AdapterView && c.isLayoutRequested()) {
                settle(100);
                v = shown(text);
                break;
            }
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + screen());
        clickView(v);
    }

    public void click(int id) {
        ready();
        clickView(view(id));
    }

    /**
     * Clicks as a finger would: the view or its nearest parent that listens for clicks; in a list or grid row, the
     * row's item click when the list listens for them, else the first view in the row that listens.
     */
    private void clickView(View v) {
        if (v instanceof CompoundButton) {
            v.performClick();
            settle(200);
            ready();
            return;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                View inner = listening(c, false);
                if (list.getOnItemClickListener() != null || inner == null) {
                    int pos = list.getPositionForView(c);
                    list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                } else {
                    inner.performClick();
                }
                break;
            }
        }
        settle(200);
        ready();
    }

    /** The first view in the subtree that listens for clicks (or long clicks). */
    private static View listening(View v, boolean longClick) {
        if (longClick ? v.hasOnLongClickListeners() : v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = listening(g.getChildAt(i), longClick);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Long-presses the view showing the text: the same way as click, with long clicks. */
    public void longClick(String text) {
        ready();
        View v = shown(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + screen());
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnLongClickListeners()) {
                c.performLongClick();
                break;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                View inner = listening(c, true);
                AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
                if (l != null || inner == null) {
                    int pos = list.getPositionForView(c);
                    if (l != null) l.onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                } else {
                    inner.performLongClick();
                }
                break;
            }
        }
        settle(200);
        ready();
    }

    public void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast t = latestToast();
        return t == null ? null : ReflectionHelpers.getField(shadowOf(t), "text");
    }

    /** The latest toast of this test's app: a worker that an earlier test left running may still show one. */
    private static Toast latestToast() {
        List<Toast> shown = shadowOf(app()).getShownToasts();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = ReflectionHelpers.getField(shown.get(i), "mContext");
            if (c.getApplicationContext() == app()) return shown.get(i);
        }
        return null;
    }

    /** What shows: the top screen's class and its visible texts, the showing dialog's and popup's, the toast's. */
    public String screen() {
        StringBuilder b = new StringBuilder(current() == null ? "(no screen)" : current().getClass().getSimpleName());
        b.append(':');
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) texts(roots.get(i), b);
        if (latestToast() != null) b.append(" [toast ").append(toast()).append(']');
        return b.toString();
    }

    /** The visible texts of one view, such as a list's row. */
    public static String screenOf(View v) {
        StringBuilder b = new StringBuilder();
        texts(v, b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (!visible(v)) return;
        if (v instanceof TextView) {
            CharSequence s = ((TextView) v).getText();
            if (s != null && s.toString().trim().length() > 0) b.append(" | ").append(s.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), b);
        }
    }
}
