/*
 * Starts WebServiceStandIn on a temporary voice folder, optionally records a user, then launches
 * the launcher activity named in the manifest. It prints the screen's title, module grid,
 * countdown and options menu, and finally runs any services the app asked to start. Nothing is
 * asserted; the output is the result.
 */
package com.solritra.wordsi;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solritra.wordsi.util.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.nio.file.Files;

import webservice.WebServiceStandIn;

/**
 * The start: `mvn -q test -Dtest=Launch [-Demail=ADDRESS]` runs the app under Robolectric against
 * the web service stand-in on loopback and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        File voices = Files.createTempDirectory("voice").toFile();
        WebServiceStandIn service = AppRunner.startWebService(voices);
        // Without the email property no user is recorded, and the header line carries no email.
        String email = System.getProperty("email", "");
        if (!email.isEmpty()) {
            // getUserInfo sets the static User.email, so it has to run before the launch for the
            // main screen to see a signed-in user.
            User.getUserInfo(RuntimeEnvironment.getApplication(), email);
        }
        Activity main = AppRunner.launch().get();
        System.out.println("== " + main.getClass().getSimpleName() + (email.isEmpty() ? "" : " (" + email + ")"));
        System.out.println("title: " + ((TextView) main.findViewById(R.id.tv_title)).getText());
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh cell for each position,
            // so the grid needs no layout pass.
            View item = grid.getAdapter().getView(i, null, grid);
            System.out.println("module " + i + ": " + ((TextView) item.findViewById(R.id.item_title)).getText());
        }
        // The countdown block is GONE once the exam date has passed, so its digits are printed
        // only while it is visible.
        if (main.findViewById(R.id.rlayout_count_down).getVisibility() == View.VISIBLE) {
            System.out.println("countdown: " + ((TextView) main.findViewById(R.id.btn_time1)).getText()
                    + ((TextView) main.findViewById(R.id.btn_time2)).getText()
                    + ((TextView) main.findViewById(R.id.btn_time3)).getText());
        } else {
            System.out.println("countdown: hidden");
        }
        // RoboMenu lets onCreateOptionsMenu fill a menu without an action bar being shown.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu " + menu.getItem(i).getItemId() + ": " + menu.getItem(i).getTitle());
        }
        // Started services only wait in a queue until runStartedServices builds and starts each
        // one, so this step comes after the screen has been printed.
        System.out.println("services run: " + AppRunner.runStartedServices());
        service.stop();
    }
}
