package com.solritra.wordsi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;

import com.solritra.wordsi.AppRunner;
import com.solritra.wordsi.core.DesUtils;
import com.solritra.wordsi.core.TimeManage;
import com.solritra.wordsi.dao.LearnStatistics;
import com.solritra.wordsi.data.APPData;
import com.solritra.wordsi.db.DBWord;
import com.solritra.wordsi.net.ParameterRequest;
import com.solritra.wordsi.util.FilePath;
import com.solritra.wordsi.util.Result;
import com.solritra.wordsi.util.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import webservice.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * The same account is used for local rows and server calls, so the sync matches them up.
     */
    private static final String EMAIL = "reader@example.com";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private WebServiceStandIn service;
    private ParameterRequest request;

    @Before
    public void setUp() throws Exception {
        // The static login outlives a single test, so it is reset here to keep one test's login
        // from reaching the next.
        User.email = "";
        AppRunner.clearWordFiles();
        service = AppRunner.startWebService(folder.getRoot());
        request = new ParameterRequest(app);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private String serverUnit() {
        return request.getLearnProgress(EMAIL, "5").getInfo();
    }

    @Test
    public void progressSyncRaisesTheLocalUnitAndSendsUnitBreaches() throws Exception {
        // The server holds unit 7 while local progress is 3 and a finished unit 8 waits unsent.
        // After launch the local unit rises to 7 and the queue empties. The server keeps 8 because
        // 8 is greater than 7.
        request.unitBreach(EMAIL, "5", "7", "2026-12-01 08:00:00");
        DBWord.updateLearnProgress(app, EMAIL, 3);
        DBWord.doneUnit(app, EMAIL, 8, 0);
        User.email = EMAIL;
        AppRunner.launch();
        assertEquals(7, DBWord.getUnit(app, EMAIL));
        assertTrue(DBWord.getNoSubmitInfo(app, EMAIL).isEmpty());
        assertEquals("8", serverUnit());

        // A local unit of 9, above the server's 8, stays at 9, so the sync does not lower local
        // progress.
        DBWord.updateLearnProgress(app, EMAIL, 9);
        AppRunner.launch();
        assertEquals(9, DBWord.getUnit(app, EMAIL));
    }

    @Test
    public void progressSyncChangesNothingWithTheServiceDown() throws Exception {
        // With nothing listening, the launch leaves unit 3 and the one unsent record in place.
        service.stop();
        DBWord.updateLearnProgress(app, EMAIL, 3);
        DBWord.doneUnit(app, EMAIL, 8, 0);
        User.email = EMAIL;
        AppRunner.launch();
        assertEquals(3, DBWord.getUnit(app, EMAIL));
        assertEquals(1, DBWord.getNoSubmitInfo(app, EMAIL).size());
    }

    @Test
    public void loggedInUserGetsTheServiceStatisticsUnderTheirOwnDates() throws Exception {
        // The server gets counts for the first and third entries of the date list, and the launch
        // must copy them to those same positions locally.
        List<String> days = TimeManage.dateList();
        request.learnStatistics(EMAIL, "12", "5", days.get(0));
        request.learnStatistics(EMAIL, "5", "5", days.get(2));
        User.email = EMAIL;
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertEquals(12, (int) DBWord.getStisticsNumList(app, EMAIL).get(0));
        assertEquals(5, (int) DBWord.getStisticsNumList(app, EMAIL).get(2));
        assertTrue(DBWord.getNoIsSubmitLearnStatistics(app).isEmpty());

        // A second account writes a local record before the server gets 9 for the first date, and
        // its first position is still expected to read 0.
        DBWord.learnStatistics(app, "other@example.com", "3", 1);
        request.learnStatistics("other@example.com", "9", "5", days.get(0));
        User.email = "other@example.com";
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertEquals(0, (int) DBWord.getStisticsNumList(app, "other@example.com").get(0));

        // a sticky restart after the service was killed hands in no intent
        Robolectric.buildService(CheckLoginedService.class).create().get().onStartCommand(null, 0, 2);
    }

    @Test
    public void checkServiceSendsEveryUnsentDay() throws Exception {
        // One record uses the default date and one an explicit date. Both stay unsent while the
        // service is down.
        DBWord.learnStatistics(app, EMAIL, "4", 0);
        DBWord.learnStatistics(app, EMAIL, "6", "2026-11-30", 0);
        service.stop();
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertEquals(2, DBWord.getNoIsSubmitLearnStatistics(app).size());

        service = AppRunner.startWebService(folder.getRoot());
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertTrue(DBWord.getNoIsSubmitLearnStatistics(app).isEmpty());
        List<LearnStatistics> sent = new ParameterRequest(app).getAllLearnStatistics(EMAIL, "5").getStatisticsList();
        assertEquals(2, sent.size());
        assertEquals("2026-11-30", sent.get(0).getL_date());
        assertEquals("6", sent.get(0).getT_num());
        assertEquals("4", sent.get(1).getT_num());
    }

    private void serveVoices(String... words) throws Exception {
        for (String word : words) {
            Files.write(new File(folder.getRoot(), word + ".mp3").toPath(), ("voice of " + word).getBytes("UTF-8"));
        }
    }

    private boolean saved(String word) throws Exception {
        // The saved file is named by the MD5 of the word. Only exact content counts, so a partial
        // or wrong file fails the check.
        File file = new File(FilePath.VOIVE + "/" + DesUtils.MD5(word) + ".data");
        return file.isFile() && ("voice of " + word).equals(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void wifiDownloadsEveryUnitAndKeepsAUnitWithAMissingVoiceForTheNextStart() throws Exception {
        // A voice for banana in the first unit is missing, so neither that unit nor the later
        // cherry is saved and the counter stays 0. The apostrophe in the last word tests a file
        // name with a quote in it.
        AppRunner.createWordDatabase("apple#banana#", "cherry", "pupil's");
        serveVoices("apple", "cherry", "pupil's");
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertFalse(saved("banana") || saved("cherry"));
        assertEquals(0, APPData.getVoiceDownUnit(app));

        // Once banana is served, all three units download and the counter reaches 3.
        serveVoices("banana");
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertTrue(saved("apple") && saved("banana") && saved("cherry") && saved("pupil's"));
        assertEquals(3, APPData.getVoiceDownUnit(app));
    }

    @Test
    public void mobileNetworkDownloadsUpToFiveUnitsPastTheLearnProgress() throws Exception {
        AppRunner.createWordDatabase("w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8");
        // The fourth unit has no voice, so the first launch stops after unit 3.
        serveVoices("w1", "w2", "w3", "w5", "w6", "w7", "w8");
        DBWord.updateLearnProgress(app, EMAIL, 2);
        AppRunner.setNetwork(ConnectivityManager.TYPE_MOBILE);
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertFalse(saved("w5"));
        assertEquals(3, APPData.getVoiceDownUnit(app));

        // With w4 served, the download goes up to progress 2 plus 5, which is unit 7, and w8 is
        // left alone.
        serveVoices("w4");
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertTrue(saved("w1") && saved("w7"));
        assertFalse(saved("w8"));
        assertEquals(7, APPData.getVoiceDownUnit(app));
    }

    @Test
    public void noWordDatabaseMeansNoDownload() throws Exception {
        serveVoices("apple");
        AppRunner.setNetwork(ConnectivityManager.TYPE_WIFI);
        AppRunner.launch();
        AppRunner.runStartedServices();
        assertFalse(new File(FilePath.VOIVE).exists());
        assertEquals(0, APPData.getVoiceDownUnit(app));
    }

    @Test
    public void requestsTellAFailedLinkFromAFailedAnswer() {
        Result refused = request.unitBreach(EMAIL, "5", "not a unit", "2026-12-01 08:00:00");
        assertTrue(refused.isLink());
        assertFalse(refused.isResult_b());
        service.stop();
        // A refused connection gives neither a link nor a success.
        Result down = request.getLearnProgress(EMAIL, "5");
        assertFalse(down.isLink());
        assertFalse(down.isResult_b());
    }
}
