package com.solritra.wordsi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solritra.wordsi.util.FilePath;
import com.solritra.wordsi.util.UrlPath;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import webservice.WebServiceStandIn;

/** Runs the app as Android would under Robolectric: the start and the tests share it. */
public class AppRunner {
    public static WebServiceStandIn startWebService(File voiceFolder) throws IOException {
        WebServiceStandIn service = new WebServiceStandIn(voiceFolder);
        UrlPath.ws = service.url() + "WebService.asmx";
        UrlPath.ON_LINE_VOICE = service.url() + "voice/";
        return service;
    }

    /** Opens the activity that the manifest names as launcher and waits for the threads it starts. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and visible in order, as a real launch
        // would.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        awaitAppThreads();
        return controller;
    }

    /** Runs each service the app asked to start, as Android would, and waits for its threads. */
    public static List<String> runStartedServices() throws Exception {
        List<String> names = new ArrayList<String>();
        Intent intent;
        // Services started while earlier ones run join the queue and are run by this same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            names.add(intent.getComponent().getShortClassName());
            // startCommand(0, 1) passes no flags and start id 1.
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class),
                    intent).create().startCommand(0, 1);
        }
        awaitAppThreads();
        return names;
    }

    /** The active network: a ConnectivityManager type, or -1 for none. */
    public static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is what Judge reads as no network, so -1 makes it report 0.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Deletes what earlier runs left under FilePath.ROOT: the word database and the voice files. */
    public static void clearWordFiles() throws IOException {
        Path root = new File(FilePath.ROOT).toPath();
        if (Files.exists(root)) {
            // Reverse order deletes files before their folders, since File.delete cannot remove a
            // folder that is not empty.
            Files.walk(root).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /** Makes the word database at FilePath.DB: unit i + 1 holds the '#'-separated words units[i]. */
    public static void createWordDatabase(String... units) {
        File file = new File(FilePath.DB);
        file.getParentFile().mkdirs();
        // A plain, unencrypted database; CREATE TABLE fails if the table already exists, so clear
        // the word files first.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE UnitNumWord(u_unit int, u_word text)");
        for (int i = 0; i < units.length; i++) {
            db.execSQL("INSERT INTO UnitNumWord VALUES(?,?)", new Object[]{i + 1, units[i]});
        }
        db.close();
    }

    /**
     * Joins the app's own threads (and those they start), then runs what they posted to the main thread.
     * They are found in this thread's group, which holds a thread from start() on; Thread.getAllStackTraces()
     * leaves out one that has been started but has not run yet.
     */
    public static void awaitAppThreads() throws InterruptedException {
        boolean found = true;
        // Repeats until a pass finds no app thread, since a joined thread may have started others.
        while (found) {
            found = false;
            // enumerate silently drops threads that do not fit, so the array gets slack beyond the
            // current count.
            Thread[] threads = new Thread[Thread.activeCount() + 64];
            int count = Thread.currentThread().getThreadGroup().enumerate(threads);
            for (int i = 0; i < count; i++) {
                Thread thread = threads[i];
                // Only thread classes from the app's package are awaited; plain Thread instances
                // and library threads are not.
                if (thread.getClass().getName().startsWith("com.solritra.wordsi.")) {
                    found = true;
                    thread.join(60000);
                }
            }
        }
        // Work that the threads posted to the main looper runs only here.
        ShadowLooper.idleMainLooper();
    }
}
