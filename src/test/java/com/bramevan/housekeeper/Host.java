package com.bramevan.housekeeper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.data.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import rx.observers.TestSubscriber;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android for the start command and the tests: binds the services the manifest
 * declares, starts the activities the app asks for, one at a time, and runs the main thread's clock while background threads (network)
 * run in real time.
 */
public class Host {
    private final Application app;
    private ActivityController<? extends Activity> controller;
    private File screens;
    private int shot;

    public Host(Application app) {
        this.app = app;
        bindServices();
    }

    /** As Android does, binding a service the manifest declares creates it and hands back its binder. */
    private void bindServices() {
        try {
            for (ServiceInfo declared : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app, declared.name);
                Service service = Robolectric.buildService(Class.forName(declared.name).asSubclass(Service.class), intent).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a PNG of each screen into the folder before the host moves on from it. */
    public Host recordScreens(File folder) {
        screens = folder;
        folder.mkdirs();
        return this;
    }

    public Activity current() {
        return controller == null ? null : controller.get();
    }

    /** Starts the app as Android starts a launcher: the activity of its MAIN/LAUNCHER intent. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (controller != null) {
                screenshot();
                controller.pause().stop();
            }
            controller = Robolectric.buildActivity(type, intent).setup();
            System.out.println("Activity: " + type.getName());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs for up to {@code maxMillis} of main-thread time; returns early once an activity of the
     * given type is current (null: run the whole time).
     */
    public Activity runUntil(Class<? extends Activity> type, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            }
            if (type != null && type.isInstance(current())) {
                return current();
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return current();
    }

    /** Runs the app until the condition holds (at most 200 steps of 50 ms) and asserts it. */
    public void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            runUntil(null, 50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("waited in vain");
        }
    }

    /** Points the app at the back office and logs in through UserManager as the tests' user. */
    public void logIn(String backOfficeUrl) {
        DataManager.getInstance().changeBaseUrl(backOfficeUrl);
        UserManager.getInstance().logout();
        TestSubscriber<Object> login = new TestSubscriber<>();
        UserManager.getInstance().login("zhang", "secret").subscribe(login);
        waitFor(() -> login.getCompletions() > 0 || !login.getOnErrorEvents().isEmpty());
        login.assertCompleted();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Draws the current activity's window into the next numbered PNG. */
    public void screenshot() {
        Activity activity = current();
        if (screens == null || activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
