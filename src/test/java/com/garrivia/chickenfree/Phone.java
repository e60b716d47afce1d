/*
 * Runs as a single JUnit test started from main. The test prepares a device (an id, the providers,
 * a share-target app and a blank home activity), launches the app and hands each input line to
 * command. Each command acts on the root views of the front window and then calls settle. settle
 * moves the looper clock and the wall clock on, fires due alarms, and turns every activity and
 * service the app started into a Robolectric controller held in stack or services. It also closes
 * finishing activities and delivers their results to callers. stack, stopped and outside together
 * decide what is in front, and the printing, tapping and screenshot methods all work from the list
 * that roots builds.
 */
package com.garrivia.chickenfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.ModelClasses.Recipe;

import com.wdullaer.materialdatetimepicker.date.DayPickerView;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (see README): runs the app under Robolectric as a phone does. It launches the activity the
 * manifest names MAIN/LAUNCHER, lets the app's timers and the activities it starts run, then acts as the screen and
 * the finger, reading one command a line from standard input: screen, tap X, hold X, swipe X, type X TEXT,
 * enter X, set X VALUE, back, wait MS, shot FILE.png, launch (the launcher icon again, e.g. after back closed the app),
 * widget NAME, seed, quit. With no input it prints the screen once. When no activity of the app is open, the home
 * screen shows with the widgets placed on it. The alarms the app sets go off as their time comes, and the screen
 * lists the notifications the app posted. It holds no app logic and is not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public class Phone {

    /**
     * Running the class through JUnitCore makes it work as a plain program. Failure traces are
     * printed, and the exit status is 0 only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Open activity controllers in start order; the last one is on top. Every entry has been set
     * up, and finishing ones are removed in settle.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Stack entries that are paused and stopped because another window covers them. This lets
     * stopTop and resumeTop change each one's state only once.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /**
     * Started services keyed by class name, each created once.
     */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /**
     * The start id handed to onStartCommand, raised before each start, so the first start gets 1.
     */
    private int startIds;
    /** The time the phone has let pass (the app's clock also moves when the app sleeps, as in a retry's pause). */
    private long waited;
    /** The activity that started an activity for a result, and the intent it started it with. */
    private final java.util.Map<ActivityController<? extends Activity>, Object[]> callers = new java.util.HashMap<>();
    private Application app;
    /** The launcher's home screen, which holds the widgets placed on it. */
    private ActivityController<Activity> home;
    /**
     * The home activity's vertical content view; widget views are appended here in the order they
     * are placed.
     */
    private LinearLayout homeScreen;
    /** The phone's own app that takes shared text, and the intent the app last handed to it while it is open. */
    private static final ComponentName MESSAGES = new ComponentName("com.example.messages", "com.example.messages.ShareActivity");
    /**
     * Null whenever the app itself is in front.
     */
    private Intent outside;
    /** The number of toasts shown when the command before this one began. */
    private int toastsBefore;
    /**
     * The toast count at the start of the current command. It moves into toastsBefore when the
     * next command begins, so screen reports a toast shown by this command or the one before it.
     * For example, if tap shows a toast and screen follows, the count is one above toastsBefore
     * and the toast is printed.
     */
    private int toastsNow;
    /** The page each WebView shows: the last URL it loaded that is not a javascript: call. */
    private final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>();

    @Test
    public void run() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // the phone's own id, which a device has from its first start
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new java.util.Random().nextLong()));
        Screens.startProviders(app);
        // Registering the activity and its SEND filter lets the package manager resolve a shared
        // text to it in openOutside.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(MESSAGES).nonLocalizedLabel = "Messages";
        IntentFilter sharing = new IntentFilter(Intent.ACTION_SEND);
        sharing.addCategory(Intent.CATEGORY_DEFAULT);
        sharing.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(MESSAGES, sharing);
        // A blank activity stands in for the launcher; its window is shown whenever the stack is
        // empty.
        home = Robolectric.buildActivity(Activity.class).setup();
        homeScreen = new LinearLayout(home.get());
        homeScreen.setOrientation(LinearLayout.VERTICAL);
        home.get().setContentView(homeScreen);
        // The app is launched before any input is read, so a run with no input prints the launched
        // app.
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean commanded = false;
        String line;
        while ((line = in.readLine()) != null) {
            // Blank lines and lines starting with # are skipped and do not count as commands.
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            commanded = true;
            System.out.println("> " + line);
            toastsBefore = toastsNow;
            toastsNow = ShadowToast.shownToastCount();
            // command returns false only for quit. Otherwise reading goes on until the input ends.
            if (!command(line)) break;
        }
        // Printed only when the input held no command at all.
        if (!commanded) screen();
    }

    /**
     * Splits into at most three parts, so a third part keeps its spaces: "type note hello there"
     * gives note and "hello there". Commands whose single argument may hold spaces (tap, hold,
     * swipe, enter) take the rest of the line after the command word instead. After an action,
     * settle lets a fixed time pass, 700 ms for a swipe so frame can move the pager on. A missing
     * or non-numeric argument to wait throws, which ends the run and makes main exit with 1.
     */
    private boolean command(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "screen":
                screen();
                break;
            case "tap":
                tap(line.substring(4).trim());
                settle(Duration.ofMillis(300));
                break;
            case "hold":
                hold(line.substring(5).trim());
                settle(Duration.ofMillis(300));
                break;
            case "swipe":
                swipe(line.substring(6).trim());
                settle(Duration.ofMillis(700));
                break;
            case "set":
                set(parts[1], parts.length > 2 ? parts[2] : "");
                settle(Duration.ofMillis(300));
                break;
            case "type":
                type(parts[1], parts.length > 2 ? parts[2] : "");
                settle(Duration.ofMillis(100));
                break;
            case "enter":
                enter(line.substring(6).trim());
                settle(Duration.ofMillis(300));
                break;
            case "back":
                back();
                settle(Duration.ofMillis(300));
                break;
            case "wait":
                settle(Duration.ofMillis(Long.parseLong(parts[1])));
                break;
            case "shot":
                shot(parts[1]);
                break;
            case "launch":
                launch();
                break;
            case "widget":
                widget(parts[1]);
                settle(Duration.ofMillis(300));
                break;
            case "seed":
                seed();
                break;
            case "quit":
                return false;
            default:
                System.out.println("unknown command: " + parts[0]);
        }
        return true;
    }

    /**
     * Clears any other app that is in front, so the launched app is what shows.
     */
    private void launch() throws Exception {
        outside = null;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Uses the first activity the package manager finds for MAIN/LAUNCHER in the app's
        // package. Without the CLEAR_TOP flag, start always pushes a new instance on top of the
        // stack.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        start(launcher);
        settle(Duration.ofMillis(1000));
    }

    /**
     * An intent for another app: an app of the phone that takes it (through the chooser, which with one such app hands
     * it straight on) opens over the app until back; with none, it is only noted.
     */
    private void openOutside(Intent intent) {
        // For a chooser, the intent wrapped in EXTRA_INTENT is the one resolved; a chooser without
        // one is only printed.
        Intent target = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        ResolveInfo taker = target == null ? null : app.getPackageManager().resolveActivity(target, 0);
        // When nothing resolves, or it resolves into the app's own package, the intent is only
        // printed and nothing opens.
        if (taker == null || app.getPackageName().equals(taker.activityInfo.packageName)) {
            Intent shown = target != null ? target : intent;
            System.out.println("[opens outside the app: " + shown + (shown.getExtras() == null ? "" : " " + shown.getExtras()) + "]");
            return;
        }
        // The resolved component is set on the kept intent, and the app's top activity is stopped,
        // as under another app's window.
        outside = target.setComponent(new ComponentName(taker.activityInfo.packageName, taker.activityInfo.name));
        stopTop();
    }

    /** Places a widget of the app's provider NAME (its class's simple name) on the home screen, as a launcher does. */
    @SuppressWarnings("unchecked")
    private void widget(String name) throws Exception {
        // Looks for a receiver whose class name ends in ".NAME" and carries meta-data; the first
        // match is placed and the method returns.
        for (ActivityInfo receiver : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA).receivers) {
            if (!receiver.name.endsWith("." + name) || receiver.metaData == null) continue;
            // Reads the provider XML named by the appwidget meta-data entry. The loop stops at the
            // first start tag, the root element that holds initialLayout and minHeight.
            XmlResourceParser info = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            while (info.next() != XmlResourceParser.START_TAG) ;
            // Zero when the attribute is absent.
            int layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            // minHeight is read as a pixel size, 0 when absent, and becomes the height of the
            // widget's row on the home screen.
            android.content.res.TypedArray size = app.getResources().obtainAttributes(info, new int[]{android.R.attr.minHeight});
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            // Robolectric's widget manager builds the provider class with the given layout and
            // returns the new widget's id.
            int id = widgets.createWidget((Class<? extends android.appwidget.AppWidgetProvider>) Class.forName(receiver.name), layout);
            // the launcher gives it the height its provider asks for
            homeScreen.addView(widgets.getViewFor(id), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    size.getDimensionPixelSize(0, 0)));
            return;
        }
        // No matching receiver: reported, and nothing is placed.
        System.out.println("no widget: " + name);
    }

    /**
     * Stores phone/sample.json through the app's data layer: the local copy that an earlier start with a connection
     * leaves (home page, categories, recipes, diet plans, articles, recent searches), which the screens show when the
     * servers fail.
     */
    private void seed() throws Exception {
        JSONObject sample;
        // Read from the test classpath; a missing file gives a null stream, and the read then
        // throws.
        try (InputStream in = Phone.class.getResourceAsStream("/phone/sample.json")) {
            sample = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Only the database helpers of this BaseValues are used; the two null arguments are passed
        // as shown.
        BaseValues values = new BaseValues(app, null, null);
        values.db_sqlite_operations.openWritable();
        // The home entry is stored under BaseValues.selected_language as it stands when seed runs.
        values.db_sqlite_operations.insertHome(sample.getJSONObject("home"), "1",
                BaseValues.selected_language);
        ArrayList<Category> categories = new ArrayList<>();
        JSONArray list = sample.getJSONArray("categories");
        for (int i = 0; i < list.length(); i++) {
            Category category = new Category();
            // Each category takes its dbname, name and recipelist strings unchanged from the file.
            category.setDbname(list.getJSONObject(i).getString("dbname"));
            category.setName(list.getJSONObject(i).getString("name"));
            category.setRecipelist(list.getJSONObject(i).getString("recipelist"));
            categories.add(category);
        }
        values.db_sqlite_operations.insertCategory(categories);
        ArrayList<Recipe> recipes = new ArrayList<>();
        list = sample.getJSONArray("recipes");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            Recipe recipe = new Recipe();
            recipe.setShortCode(item.getString("code"));
            recipe.setRecipeName(item.getString("name"));
            // Ingredient and direction arrays are stored as their JSON text, and every seeded
            // recipe gets an empty image URL.
            recipe.setIngredients(item.getJSONArray("ingredients").toString());
            recipe.setDirectionsJobj(item.getJSONArray("directions").toString());
            recipe.setImgUrl("");
            recipe.setDuration(item.getString("duration"));
            recipe.setServings(item.getString("servings"));
            recipes.add(recipe);
        }
        values.db_sqlite_operations.insertRecipe(recipes);
        // The main database is closed before the searches are written; those go through the
        // separate search helper.
        values.db_sqlite_operations.close();
        list = sample.getJSONArray("searches");
        for (int i = 0; i < list.length(); i++) values.db_sqlite_operations_search.insertSearch(list.getString(i));
        JSONObject prefs = sample.getJSONObject("prefs");
        // Mode 0 is MODE_PRIVATE. Every preference is written as a string, and commit writes them
        // before seed returns.
        SharedPreferences.Editor editor = app.getSharedPreferences(app.getPackageName(), 0).edit();
        for (Iterator<String> keys = prefs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, prefs.getString(key));
        }
        editor.commit();
    }

    // ---- activities -------------------------------------------------------------------------------------------

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Builds the class named by the intent's component, so every intent passed here must name one.
     * launch and settle only pass intents that do.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // With CLEAR_TOP, it searches from the top down for a live instance of the same class. For
        // a stack A, B, C, starting A this way closes C and then B (delivering their results),
        // hands A the intent through onNewIntent, and resumes it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                    while (stack.size() > i + 1) close(stack.get(stack.size() - 1));
                    stack.get(i).newIntent(intent).resume();
                    return;
                }
            }
        }
        // Otherwise the current top is stopped before the new activity is built.
        stopTop();
        // an activity started for a result answers the one that started it when it finishes
        Activity caller = top();
        // Robolectric records startActivityForResult on the caller. Only a recorded intent that
        // filterEquals the one being started links the new activity back to its caller.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = caller == null ? null
                : shadowOf(caller).getNextStartedActivityForResult();
        // setup takes the new activity through create, start and resume, making it visible.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
        if (forResult != null && forResult.intent.filterEquals(intent)) callers.put(opened, new Object[]{caller, forResult.intent});
        stack.add(opened);
    }

    /** The activity on top goes behind another window: it is paused and stopped, once. */
    private void stopTop() {
        // The stopped list keeps a covered activity from being paused and stopped again when yet
        // another window opens over it.
        if (!stack.isEmpty() && !stopped.contains(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).pause().stop();
            stopped.add(stack.get(stack.size() - 1));
        }
    }

    /** The activity on top, if it was stopped, comes back to the front. */
    private void resumeTop() {
        // Only a stopped top is brought back, with restart then resume, mirroring how it was
        // paused and stopped.
        if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) stack.get(stack.size() - 1).restart().resume();
    }

    /** A started service of the app is created once, then handed each start, until it stops itself. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        // The first start creates the service; later starts reuse the same controller.
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        }
        // The new intent is attached, then onStartCommand runs with flags 0 and the next start id.
        services.get(name).withIntent(intent).startCommand(0, ++startIds);
    }

    /**
     * Drops the controller from the stack and, if it was started for a result, hands its result
     * code and data to a caller that is not destroyed. An activity already stopped is not paused
     * or stopped again. A RuntimeException while closing is printed and the run goes on.
     */
    private void close(ActivityController<? extends Activity> controller) {
        stack.remove(controller);
        Object[] caller = callers.remove(controller);
        if (caller != null && !((Activity) caller[0]).isDestroyed()) {
            shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(controller.get()).getResultCode(),
                    shadowOf(controller.get()).getResultIntent());
        }
        try {
            if (!stopped.remove(controller)) controller.pause().stop();
            controller.destroy();
        } catch (RuntimeException e) {
            System.err.println("closing " + controller.get().getClass().getSimpleName() + ": " + e);
        }
    }

    /** Lets time pass: runs the app's timers and posted work, starts the activities it asked for, drops finished ones. */
    private void settle(Duration duration) throws Exception {
        // Records whether an activity was open before this step, so emptying the stack is reported
        // once.
        boolean open = !stack.isEmpty();
        // idleFor moves the main looper's clock on by duration and runs everything due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        // waited is the sum of every step's duration and shifts the wall clock that RTC alarms are
        // compared with.
        waited += duration.toMillis();
        // the alarms the app set go off once the clock has reached them, as the device's AlarmManager has them
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // the app reads the machine's wall clock, which runs on here by the time that wait lets pass
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            // RTC alarms are compared with the real wall clock plus waited; other types are
            // compared with elapsedRealtime. For example, an RTC alarm set 60 s ahead fires during
            // "wait 90000", because waited then exceeds its offset.
            if (alarm.triggerAtTime <= (wallClock ? System.currentTimeMillis() + waited : SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
            }
        }
        // At most 20 rounds, each sleeping 30 ms of real time so background threads can finish,
        // then idling the looper and handling what the app started. The loop stops at the first
        // round from the fourth on that changed nothing.
        for (int round = 0; round < 20; round++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            // Robolectric hands the started activities back last first: they open in the order the app started them
            List<Intent> opening = new ArrayList<>();
            while ((next = shadowOf(app).getNextStartedActivity()) != null) opening.add(0, next);
            // An explicit intent into the app's package opens a new activity; anything else,
            // whether implicit or for another package, goes to openOutside.
            for (Intent intent : opening) {
                if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                    start(intent);
                } else {
                    openOutside(intent);
                }
                changed = true;
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                startService(next);
                changed = true;
            }
            for (String name : new ArrayList<>(services.keySet())) {
                // A service that stopped itself is destroyed and dropped. The keys are copied
                // because entries are removed during the loop.
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
            }
            // The stack is copied because close removes entries from it.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    close(c);
                    changed = true;
                }
            }
            // Only after a change is the new top brought back from being stopped.
            if (changed) resumeTop();
            // the window on top has the focus (a text field's suggestions show only in a focused window)
            if (!stack.isEmpty() && !top().hasWindowFocus()) stack.get(stack.size() - 1).windowFocusChanged(true);
            for (View root : roots()) {
                frame(root);
                changed |= loadPages(root);
            }
            // A WebView that got a new page counts as a change too, since its client may start
            // more work.
            if (!changed && round > 2) break;
        }
        // Printed once, on the step that closed the last activity.
        if (open && stack.isEmpty()) System.out.println("[the app has closed]");
    }

    /** A frame of the screen: the views that scroll (a pager turning a page) take their position for the time now. */
    private void frame(View view) {
        // Runs computeScroll on the whole tree, so scrollers such as a pager after a fake drag
        // move to their position for the current time.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /** A WebView that was handed a new page finishes loading it, as a real one does. */
    private boolean loadPages(View view) {
        // A URL counts as a new page when it differs from the one recorded for this WebView;
        // javascript: loads are calls, not pages. The client then gets onPageStarted and
        // onPageFinished in that order. The weak map lets closed WebViews be collected.
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.startsWith("javascript:") && !url.equals(pages.get(web))) {
                pages.put(web, url);
                WebViewClient client = shadowOf(web).getWebViewClient();
                if (client != null) {
                    client.onPageStarted(web, url, null);
                    client.onPageFinished(web, url);
                }
                return true;
            }
        } else if (view instanceof ViewGroup) {
            boolean changed = false;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) changed |= loadPages(group.getChildAt(i));
            return changed;
        }
        return false;
    }

    // ---- the screen -------------------------------------------------------------------------------------------

    private Dialog topDialog() {
        // Searches from the end of the shown-dialog list, so the newest dialog still showing wins.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /**
     * Root views in front-to-back order. Popups come first, newest first, then the top dialog,
     * then the top activity's window, or the home screen when no activity is open. tap, hold, set
     * and shot all rely on this order.
     */
    @SuppressWarnings("unchecked")
    private List<View> roots() throws Exception {
        List<View> roots = new ArrayList<>();
        // a popup over the activity's window (a text field's suggestions, a menu) shows on top
        for (View view : (List<View>) field(WindowManagerGlobal.class, "mViews").get(WindowManagerGlobal.getInstance())) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (top() != null && view.isShown() && params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && params.token == top().getWindow().getDecorView().getWindowToken()) {
                roots.add(0, view);
            }
        }
        Dialog dialog = topDialog();
        if (dialog != null && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        roots.add((top() != null ? top() : home.get()).getWindow().getDecorView());
        return roots;
    }

    /**
     * While another app is in front, prints its label, the action and type it was handed, and each
     * extra. Otherwise it prints every root view, marking the dialog's window and the roots around
     * it. A toast newer than toastsBefore and every active notification are printed in both cases.
     */
    private void screen() throws Exception {
        if (outside != null) {
            // the other app shows what it was handed
            System.out.println("== " + app.getPackageManager().resolveActivity(outside, 0).loadLabel(app.getPackageManager())
                    + " (outside the app), handed "
                    + outside.getAction() + " " + outside.getType());
            for (String key : outside.getExtras().keySet()) System.out.println("  " + key + "  \"" + outside.getExtras().get(key) + "\"");
        } else {
            System.out.println("== " + (top() != null ? top().getClass().getName() : "home screen"));
            Dialog dialog = topDialog();
            for (View root : roots()) {
                if (dialog != null && root == dialog.getWindow().getDecorView()) System.out.println("-- dialog");
                else if (dialog != null) System.out.println("-- behind the dialog");
                print(root);
            }
        }
        if (ShadowToast.shownToastCount() > toastsBefore) System.out.println("-- toast  \"" + ShadowToast.getTextOfLatestToast() + "\"");
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            Notification notification = posted.getNotification();
            System.out.println("-- notification  \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\"  \""
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
    }

    /** The notifications of the app that are shown. */
    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A skipped view's children are not visited either. Each printed line holds the id name or
     * "-", the simple class name, and the quoted text. Number pickers print their value, and an
     * empty EditText prints its hint in brackets, for example "  search  EditText  "(Search)"".
     */
    private void print(View view) throws Exception {
        // Robolectric's WebView measures itself 0 by 0: a shown one counts as on screen
        if (!view.isShown() || !(view instanceof WebView) && !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        if (view instanceof com.shawnlin.numberpicker.NumberPicker) text = String.valueOf(((com.shawnlin.numberpicker.NumberPicker) view).getValue());
        if (view instanceof android.widget.NumberPicker) text = String.valueOf(((android.widget.NumberPicker) view).getValue());
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        // A view with neither an id nor text prints nothing itself, but its children are still
        // visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  " + (id.isEmpty() ? "-" : id) + "  " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : "  \"" + text + "\""));
        }
        // A WebView prints its recorded page and its links instead of its child views.
        if (view instanceof WebView) {
            System.out.println("    page " + pages.get(view));
            for (String[] link : links((WebView) view)) System.out.println("    link \"" + link[1] + "\" -> " + link[0]);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    /**
     * Returns "" for NO_ID or for an id the resources cannot name, such as a generated one, and
     * those views are then matched only by text.
     */
    private String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    /** The links of a page shown in a WebView that was loaded from the app's assets: href and text. */
    private List<String[]> links(WebView webView) throws Exception {
        List<String[]> links = new ArrayList<>();
        String url = pages.get(webView);
        String html = null;
        if (url != null && url.startsWith("file:///android_asset/")) {
            String path = url.substring("file:///android_asset/".length()).replaceAll("[?#].*", "");
            try (InputStream stream = webView.getContext().getAssets().open(path)) {
                html = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        } else if (shadowOf(webView).getLastLoadData() != null) {
            html = shadowOf(webView).getLastLoadData().data;
        }
        if (html == null) return links;
        // Only a elements with a double-quoted href are matched. Tags inside the link text become
        // spaces and whitespace is collapsed, so an href "/x" around "<b>Open</b> now" gives
        // ["/x", "Open now"].
        Matcher m = Pattern.compile("<a\\b[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>", Pattern.DOTALL).matcher(html);
        while (m.find()) links.add(new String[]{m.group(1), m.group(2).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()});
        return links;
    }

    // ---- the finger -------------------------------------------------------------------------------------------

    /** The shown view whose id name or text is name (or, for an empty text field, its hint). */
    private View find(View view, String name) {
        // The id name must match exactly, while text and the hint of an empty field match ignoring
        // case. The first match in depth-first order wins.
        return find(view, v -> name.equals(idName(v))
                || v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(name)
                || v instanceof EditText && ((EditText) v).length() == 0 && ((EditText) v).getHint() != null
                && ((EditText) v).getHint().toString().equalsIgnoreCase(name));
    }

    /**
     * Hidden views and views with no visible area are skipped together with everything under them.
     */
    private View find(View view, java.util.function.Predicate<View> match) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Checks only isShown, not the visible area that find requires.
     */
    private View findWebView(View view) {
        if (view instanceof WebView && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Notification titles are tried first: a match sends its content intent, and an auto-cancel
     * one is removed as the status bar would. Then, root by root from the front, a matching view
     * wins over a link in that root's WebView, and an earlier root wins over a later one.
     */
    private void tap(String name) throws Exception {
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            Notification notification = posted.getNotification();
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null && title.toString().equalsIgnoreCase(name) && notification.contentIntent != null) {
                notification.contentIntent.send();
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(posted.getTag(), posted.getId());
                return;
            }
        }
        for (View root : roots()) {
            View view = find(root, name);
            if (view != null) {
                click(view);
                return;
            }
            WebView web = (WebView) findWebView(root);
            if (web != null) {
                for (String[] link : links(web)) {
                    // A link matches by its text ignoring case or by its href exactly. If the
                    // client does not override it, the WebView loads it, and loadPages then treats
                    // it as a new page.
                    if (link[1].equalsIgnoreCase(name) || link[0].equals(name)) {
                        WebViewClient client = shadowOf(web).getWebViewClient();
                        if (client == null || !client.shouldOverrideUrlLoading(web, link[0])) web.loadUrl(link[0]);
                        return;
                    }
                }
            }
        }
        System.out.println("nothing to tap: " + name);
    }

    /** A finger on a view clicks it, or the nearest clickable view around it (a row, a card), or a list's row. */
    private void click(View view) {
        // Walks up from the view. The first ancestor that is clickable and has a listener is
        // clicked. Failing that, when an ancestor sits directly in an AdapterView, the list's item
        // click runs for that row's position. A TextView in a grid row without listeners thus
        // clicks the row. If neither is found, the view itself is clicked.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() && v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // a list's item click runs when no view of the row takes the touch
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** A finger held on a view long-clicks it, or the nearest view around it that takes a long click (a row, a card). */
    private void hold(String name) throws Exception {
        for (View root : roots()) {
            View view = find(root, name);
            if (view == null) continue;
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // An item long-click listener on the list is tried before the long-clickable flag
                // of the same view. Only the first root containing a match is tried.
                if (v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemLongClickListener() != null) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.isLongClickable()) {
                    v.performLongClick();
                    return;
                }
            }
            System.out.println("nothing takes a long press at: " + name);
            return;
        }
        System.out.println("nothing to hold: " + name);
    }

    /** A finger drags the pager that holds view X from right to left, on to its next page. */
    private void swipe(String name) throws Exception {
        for (View root : roots()) {
            View view = find(root, name);
            while (view != null && !(view instanceof ViewPager)) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            if (view == null) continue;
            ViewPager pager = (ViewPager) view;
            // Drags 70% of the pager's width to the left, then releases; the following settle lets
            // frame move the pager's scroll.
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() * 0.7f);
            pager.endFakeDrag();
            return;
        }
        System.out.println("no pager at: " + name);
    }

    /**
     * A finger turns a picker and lets go: the NumberPicker with id name X to a number, or the date picker shown
     * ({@code date YYYY-MM-DD}) or time picker shown ({@code time HH:MM}) of the date and time dialogs.
     */
    private void set(String name, String value) throws Exception {
        for (View root : roots()) {
            // "date" and "time" pick the picker by its class; any other name is looked up like
            // tap.
            View view = name.equals("date") ? find(root, DayPickerView.class::isInstance)
                    : name.equals("time") ? find(root, RadialPickerLayout.class::isInstance) : find(root, name);
            if (view instanceof DayPickerView) {
                // a tap on a day tells the dialog, its controller
                String[] date = value.split("-");
                // The day picker's private mController is its dialog. "2030-01-15" is passed as
                // year 2030, zero-based month 0, day 15.
                Object dialog = field(DayPickerView.class, "mController").get(view);
                dialog.getClass().getMethod("onDayOfMonthSelected", int.class, int.class, int.class).invoke(dialog,
                        Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            } else if (view instanceof RadialPickerLayout) {
                // the dial turns to the time and tells its dialog when the finger lets go
                String[] time = value.split(":");
                // "09:05" becomes Timepoint(9, 5). The dial is set first, then its private
                // mListener hears onValueSelected, as when a finger lets go.
                Timepoint point = new Timepoint(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
                ((RadialPickerLayout) view).setTime(point);
                Object dialog = field(RadialPickerLayout.class, "mListener").get(view);
                dialog.getClass().getMethod("onValueSelected", Timepoint.class).invoke(dialog, point);
            } else if (view != null) {
                // a NumberPicker (Android's or the library's) settles on the value after a fling and tells its listener
                Method settle = view.getClass().getDeclaredMethod("setValueInternal", int.class, boolean.class);
                settle.setAccessible(true);
                settle.invoke(view, Integer.parseInt(value), true);
            } else {
                // Nothing matched in this root, so the next root is tried.
                continue;
            }
            return;
        }
        System.out.println("no picker: " + name);
    }

    /**
     * Looks up a declared field, including a private one, and makes it accessible.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The finger on the text field X gives it the focus (null, and said, when there is none). */
    private EditText focus(String id) throws Exception {
        for (View root : roots()) {
            View view = find(root, id);
            if (view instanceof EditText) {
                // Focus is given before the text changes, so focus-dependent behaviour runs as
                // with a real finger.
                view.requestFocus();
                return (EditText) view;
            }
        }
        System.out.println("no text field: " + id);
        return null;
    }

    /**
     * setText replaces the whole content instead of sending keystrokes; nothing happens if no
     * field matched.
     */
    private void type(String id, String text) throws Exception {
        EditText field = focus(id);
        if (field != null) field.setText(text);
    }

    /** The keyboard's Enter key, pressed while the text field X has the focus. */
    private void enter(String id) throws Exception {
        EditText field = focus(id);
        if (field == null) return;
        // Both the key-down and key-up events of Enter are sent.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Back goes first to another app in front, then to the top dialog, then to the top activity;
     * with none of these it does nothing.
     */
    private void back() {
        if (outside != null) {
            // back leaves the other app for the app under it
            outside = null;
            resumeTop();
            return;
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        if (top() != null) top().onBackPressed();
    }

    /**
     * Draws the two front roots into one bitmap of the front root's size, or 1080 by 1920 when it
     * has no size yet. The second root is drawn first, underneath, so a dialog appears over its
     * activity; roots further back are not drawn.
     */
    private void shot(String file) throws Exception {
        View root = roots().get(0);
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (roots().size() > 1) roots().get(1).draw(canvas);
        root.draw(canvas);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot " + file + " " + width + "x" + height + "]");
    }
}
