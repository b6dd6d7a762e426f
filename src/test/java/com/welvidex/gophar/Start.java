/*
 * Drives the app through a scripted session and prints each screen. `stack` mimics Android's back
 * stack, with the top at the end. `launch`, `follow`, `back` and `dropFinished` keep it in step
 * with what the app starts and finishes. `settle` advances the app's time and calls `runServices`
 * between ticks, which creates, starts and destroys services through `services`, keyed by class
 * name. The second start runs on whatever state the first left behind.
 */
package com.welvidex.gophar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvidex.gophar.ui.medicine.MedicineActivity;
import com.welvidex.model.Region;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The README's start command: Robolectric hosts the app against the backend stand-in. Launches the manifest's
 * launcher intent, follows the activities the app starts and prints each screen (activity and visible texts), and
 * runs the services it starts as Android would (one line each). Where the app waits for a user, it taps as a user
 * would and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class Start {
    /**
     * Controllers of live activities. The last entry is the one on screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Increases with each start command sent, giving every start a new id.
     */
    private int startId;

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        System.out.println("== first start (a new install)");
        Activity index = launch(launcher);
        user("swipes to the last guide page and taps its button");
        ((android.support.v4.view.ViewPager) index.findViewById(R.id.viewpager)).setCurrentItem(Integer.MAX_VALUE);
        settle(1);
        // Pages of the pager share ids, so only the copy on screen is tapped.
        tapShown(index.getWindow().getDecorView(), R.id.btnUse);
        Activity main = follow();
        answer(R.id.dialog_positive);
        String[] tabs = {"tabHealth", "tabShop", "tabMessage", "tabMyCenter", "tabHome"};
        for (String tab : tabs) {
            user("taps " + ((TextView) main.findViewById(id(tab))).getText());
            main.findViewById(id(tab)).performClick();
            settle(2);
            print(main);
        }

        user("taps the city at the top of the home tab");
        main.findViewById(R.id.txtRegion).performClick();
        Activity cities = follow();
        user("picks Guiyang");
        ListView list = (ListView) cities.findViewById(R.id.city_list);
        // Scans every adapter item and clicks each `Region` named Guiyang. Items that are not
        // regions are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Region && "Guiyang".equals(((Region) item).getRegionName()))
                list.performItemClick(null, i, i);
        }
        settle(3);
        back();

        for (String entry : new String[]{"txtDiseaseGuide", "txtSearchMedicine", "txtReport", "txtMedicine"}) {
            user("taps " + ((TextView) main.findViewById(id(entry))).getText());
            main.findViewById(id(entry)).performClick();
            follow();
            // Every activity except the medicine one is backed out of, so the medicine screen
            // stays on top for the search below.
            if (!entry.equals("txtMedicine")) back();
        }
        Activity medicine = stack.get(stack.size() - 1).get();
        user("types Ibuprofen, taps search, the drug found and then the stores selling it");
        ((EditText) medicine.findViewById(R.id.txt_medcine)).setText("Ibuprofen");
        ((MedicineActivity) medicine).onSearchClick(null);
        settle(2);
        ((ListView) medicine.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Activity drug = follow();
        tapShown(drug.getWindow().getDecorView(), R.id.header_layout_rightview_container);
        follow();

        System.out.println("== second start");
        while (!stack.isEmpty()) back();
        launch(launcher);
        settle(4);
        follow();
        // On the second start, the dialog is answered with its negative button.
        answer(R.id.dialog_negative);
    }

    /** Lets the app run for some seconds of its time, running the services it starts as the host does. */
    private void settle(int seconds) {
        // Services run before each one-second tick and once more after the last, so services
        // started during the final tick also run.
        for (int i = 0; i < seconds; i++) {
            runServices();
            StartHost.settle(1);
        }
        runServices();
    }

    /** Runs each service the app started: created unless it runs already, then given the start command. */
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Services the app stopped are destroyed and forgotten first. A stop followed by a new
        // start in the same round then creates a fresh instance below.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = services.remove(intent.getComponent().getClassName());
            if (stopped != null) stopped.destroy();
        }
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
            ServiceController<? extends Service> running = it.next();
            // Services that stopped themselves are dropped through the iterator, so the map can
            // shrink while it is being walked.
            if (shadowOf(running.get()).isStoppedBySelf()) {
                running.destroy();
                it.remove();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("(service " + name.substring(name.lastIndexOf('.') + 1) + " runs)");
            ServiceController<? extends Service> service = services.get(name);
            // A service that is already running is not created again; it only gets another start
            // command.
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    // The checked exception is wrapped because `runServices` declares none.
                    throw new RuntimeException(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The app's dialog over the screen, if one shows: printed, and answered with this button. */
    private void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Does nothing when no dialog shows or the shown dialog lacks this button.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(button) == null) return;
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        System.out.println("  [dialog] " + String.join(" | ", texts));
        user("taps " + ((TextView) dialog.findViewById(button)).getText());
        dialog.findViewById(button).performClick();
        settle(3);
        print(stack.get(stack.size() - 1).get());
    }

    private static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves a view id from its resource name in the app's package.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static void user(String what) {
        System.out.println("-- user " + what);
    }

    /** Starts the activity an intent names, as the host does, and shows it once its loads have landed. */
    private Activity launch(Intent intent) throws Exception {
        // The previous top is paused and stopped, as when a new activity covers it.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // `setup()` takes the activity through create, start and resume to visible. The 2-second
        // settle then lets its loads arrive before printing.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        settle(2);
        print(controller.get());
        return controller.get();
    }

    /** Follows the activities the app started, showing each; answers the last one. */
    private Activity follow() throws Exception {
        Activity last = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent without a component opens something outside the app, so it is only
            // reported.
            if (next.getComponent() == null) {
                System.out.println("(the app opens " + next.getAction() + " " + next.getData() + " outside itself)");
                continue;
            }
            last = launch(next);
            // Activities that finished themselves after starting the next one, such as a launcher
            // screen, are removed.
            dropFinished();
        }
        // Null when the app started no activity of its own.
        return last;
    }

    /** The top activity is gone (finished or backed out of); the one below comes back. */
    private void back() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        // `finish()` is called only if the activity is not already finishing, as pressing back
        // would do.
        if (!top.get().isFinishing()) top.get().finish();
        top.pause().stop().destroy();
        dropFinished();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // The activity below is restarted and resumed, then printed after 2 seconds.
            below.restart().resume();
            settle(2);
            print(below.get());
        }
    }

    private void dropFinished() {
        // Starts below the top and walks downward, so the new top stays and the indices still to
        // visit don't shift when an entry is removed.
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) stack.remove(i).pause().stop().destroy();
        }
    }

    /** Taps the view with this id that is on screen (pages of a pager share their ids). */
    private static boolean tapShown(View view, int id) {
        // Hidden subtrees are skipped. The search is depth-first and stops at the first view whose
        // click is handled.
        if (!view.isShown()) return false;
        if (view.getId() == id) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (tapShown(((ViewGroup) view).getChildAt(i), id)) return true;
        return false;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Prints one line per screen: the activity's class name, then its texts.
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // Gathers the non-empty text of shown `TextView`s, which includes buttons and edit fields,
        // in depth-first order. Newlines become spaces so the output stays on one line.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
