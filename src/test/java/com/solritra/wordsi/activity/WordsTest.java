/*
 * Robolectric tests for the Words main screen, launched through AppRunner against a fresh
 * WebServiceStandIn for each test. They cover the title, module grid, exam countdown, word search,
 * module navigation, options menu and saved theme. Each test starts signed out and finds which
 * screen opened by reading the next started activity from the shadow application. The network
 * state and TimeManage.examDate are set before the actions that read them.
 */
package com.solritra.wordsi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritra.wordsi.AppRunner;
import com.solritra.wordsi.R;
import com.solritra.wordsi.core.TimeManage;
import com.solritra.wordsi.service.CheckService;
import com.solritra.wordsi.util.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import webservice.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    /**
     * TemporaryFolder gives each test an empty folder for the service's voice files and deletes it
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private WebServiceStandIn service;

    @Before
    public void setUp() throws Exception {
        // User.email is static, so it has to be reset or a signed-in state from an earlier test
        // would carry over.
        User.email = "";
        service = AppRunner.startWebService(folder.getRoot());
    }

    @After
    public void tearDown() {
        // Each test stops its service here, and setUp starts a new one for the next test.
        service.stop();
    }

    private Words launch() throws Exception {
        // The cast holds only while the manifest's launcher activity is Words.
        return (Words) AppRunner.launch().get();
    }

    private Class<?> nextScreen() {
        // Each call takes one started activity off the queue, so successive calls see screens in
        // the order they were started; null means none was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    private void examIn(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Uses the local calendar and the same pattern as getSurplusTime, so examIn(n) makes
        // getSurplusTime return n.
        TimeManage.examDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private String countdown(Words words) {
        // The three buttons together hold the day count as digits.
        return ((Button) words.findViewById(R.id.btn_time1)).getText() + ""
                + ((Button) words.findViewById(R.id.btn_time2)).getText()
                + ((Button) words.findViewById(R.id.btn_time3)).getText();
    }

    @Test
    public void mainScreenShowsTitleModulesCountdownAndStartsCheckService() throws Exception {
        examIn(42);
        Words words = launch();
        assertEquals("雅思单词", ((TextView) words.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = (GridView) words.findViewById(R.id.gridview);
        String[] texts = {"单词初记", "难点攻城", "已学抽查", "每日E句", "课外娱乐", "学习统计"};
        int[] icons = {R.drawable.main_icon_01, R.drawable.main_icon_02, R.drawable.main_icon_03,
                R.drawable.main_icon_04, R.drawable.main_icon_05, R.drawable.main_icon_06};
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(texts[i], ((TextView) item.findViewById(R.id.item_title)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) item.findViewById(R.id.item_img)).getDrawable())
                    .getCreatedFromResId());
        }
        // Confirms the date setup before checking the screen: 42 days shows as 042 across the
        // three buttons.
        assertEquals(42, TimeManage.getSurplusTime());
        assertEquals(View.VISIBLE, words.findViewById(R.id.rlayout_count_down).getVisibility());
        assertEquals("042", countdown(words));
        // Launching only queues CheckService; it is not run here.
        assertEquals(CheckService.class, shadowOf(shadowOf(app).getNextStartedService()).getIntentClass());
    }

    @Test
    public void countdownFillsDigitsFromTheRightAndHidesOncePast() throws Exception {
        examIn(7);
        // 7 is padded to 007 on the left, and 365 fills all three digits.
        assertEquals("007", countdown(launch()));
        examIn(365);
        assertEquals("365", countdown(launch()));
        examIn(-1);
        // An exam date one day in the past hides the countdown instead of showing a number.
        assertEquals(View.GONE, launch().findViewById(R.id.rlayout_count_down).getVisibility());
    }

    @Test
    public void searchNeedsAWordAndANetwork() throws Exception {
        Words words = launch();
        EditText word = (EditText) words.findViewById(R.id.et_word);
        Button search = (Button) words.findViewById(R.id.btn_seach_word);
        // Spaces alone count as no word and get the prompt, whatever the network state.
        word.setText("   ");
        search.performClick();
        assertEquals("请输入查询单词", ShadowToast.getTextOfLatestToast());
        word.setText(" apple ");
        AppRunner.setNetwork(-1);
        search.performClick();
        assertEquals("当前没有可用网络。", ShadowToast.getTextOfLatestToast());
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        search.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SeachWord.class, shadowOf(intent).getIntentClass());
        // The extra carries the text untrimmed, spaces included.
        assertEquals(" apple ", intent.getStringExtra("word"));
    }

    private void tap(Words words, int position) {
        GridView grid = (GridView) words.findViewById(R.id.gridview);
        // performItemClick with a null view fires the grid's item listener for that position
        // without any laid-out cells.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void moduleGridOpensScreensBehindLoginAndNetwork() throws Exception {
        Words words = launch();
        // Modules 0 and 4 open without signing in; module 1 with no email shows a prompt, opens
        // Login and finishes the main screen.
        tap(words, 0);
        assertEquals(ChooseUnit.class, nextScreen());
        tap(words, 4);
        assertEquals(Play.class, nextScreen());
        tap(words, 1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class, nextScreen());
        assertTrue(words.isFinishing());

        // Setting the static email before relaunching makes the new Words instance treat the user
        // as signed in.
        User.email = "reader@example.com";
        words = launch();
        tap(words, 1);
        assertEquals(DifficultiesSiege.class, nextScreen());
        tap(words, 2);
        assertEquals(AlreadySelect.class, nextScreen());
        tap(words, 5);
        assertEquals(Statistics.class, nextScreen());
        tap(words, 3);
        assertEquals(EverydayE.class, nextScreen());
        // Without a network, module 3 only shows a toast, opens nothing and leaves the main screen
        // running.
        AppRunner.setNetwork(-1);
        tap(words, 3);
        assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
        assertFalse(words.isFinishing());
    }

    @Test
    public void optionsMenuOpensItsScreensAndAsksBeforeExit() throws Exception {
        Words words = launch();
        // Items are looked up by ids 1 to 6 in the order of titles, and each must have an icon.
        Menu menu = new RoboMenu(words);
        words.onCreateOptionsMenu(menu);
        String[] titles = {"个人中心", "意见反馈", "数据更新", "帮助", "退出", "设置"};
        assertEquals(6, menu.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], menu.findItem(i + 1).getTitle().toString());
            assertTrue(menu.findItem(i + 1).getIcon() != null);
        }
        // null marks the items that open no screen: item 3 shows a toast and item 5 a dialog, both
        // tested below.
        Class<?>[] opened = {Login.class, Feedback.class, null, Help.class, null, Setting.class};
        for (int i = 0; i < 6; i++) {
            if (opened[i] != null) {
                shadowOf(words).clickMenuItem(i + 1);
                assertEquals(opened[i], nextScreen());
            }
        }
        // With a network, item 3 reports that the resources are already current.
        shadowOf(words).clickMenuItem(3);
        assertEquals("当前已是最新资源", ShadowToast.getTextOfLatestToast());
        AppRunner.setNetwork(-1);
        // Without a network, item 2 shows a toast and opens nothing.
        shadowOf(words).clickMenuItem(2);
        assertEquals("当前网络不可用，请先连接网络。", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
        User.email = "reader@example.com";
        // The email is set after launch, and item 1 now opens MyInfo instead of Login, so sign-in
        // is checked at click time.
        shadowOf(words).clickMenuItem(1);
        assertEquals(MyInfo.class, nextScreen());

        shadowOf(words).clickMenuItem(5);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the screen; idling the main looper lets
        // the posted work run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(words.isFinishing());
        shadowOf(words).clickMenuItem(5);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Only the positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(words.isFinishing());
    }

    @Test
    public void savedThemeShowsOnTheMainLayoutAfterRestart() throws Exception {
        ActivityController<?> controller = AppRunner.launch();
        // The same layout view is kept so the restart can be seen repainting it.
        View layout = controller.get().findViewById(R.id.mainlayout);
        int before = ((ColorDrawable) layout.getBackground()).getColor();
        // Theme 2 is written directly under the key that AppTheme reads.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("theme", 2).commit();
        // The new colour appears on the same view after pause, stop and restart, so the background
        // is applied again on the way back and not only when the activity is created.
        controller.pause().stop().restart();
        int after = ((ColorDrawable) layout.getBackground()).getColor();
        assertNotEquals(before, after);
        // A fresh launch shows the same colour, so the saved theme also applies when the screen is
        // created.
        assertEquals(after, ((ColorDrawable) launch().findViewById(R.id.mainlayout).getBackground()).getColor());
    }
}
