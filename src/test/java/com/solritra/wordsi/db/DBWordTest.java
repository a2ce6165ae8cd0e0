/*
 * Robolectric tests of DBWord's per-user records: learning progress, word difficulty bands and
 * skips, completed units with their sent flags, and daily statistics, plus User.getUserInfo. Each
 * test first sets User.email to EMAIL, and the records written for OTHER show which queries keep
 * users apart and which span all of them.
 */
package com.solritra.wordsi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.solritra.wordsi.AppRunner;
import com.solritra.wordsi.core.TimeManage;
import com.solritra.wordsi.dao.Breach;
import com.solritra.wordsi.util.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBWordTest {
    private static final String EMAIL = "reader@example.com";
    private static final String OTHER = "other@example.com";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // User.email is static and is set before each test for the DBWord calls that take no
        // email.
        User.email = EMAIL;
    }

    @Test
    public void learnProgressOnlyRisesAndStartsAtUnitOne() {
        // With no records, progress starts at unit 1 rather than 0.
        assertEquals(1, DBWord.getMaxUnitProgress(app));
        assertEquals(1, DBWord.getUnit(app, EMAIL));
        DBWord.updateLearnProgress(app, EMAIL, 4);
        // A lower unit after a higher one leaves 4 in place, because progress only rises.
        DBWord.updateLearnProgress(app, EMAIL, 2);
        assertEquals(4, DBWord.getUnit(app, EMAIL));
        DBWord.updateLearnProgress(app, OTHER, 6);
        // getMaxUnitProgress spans all users, so OTHER's 6 is the result.
        assertEquals(6, DBWord.getMaxUnitProgress(app));
    }

    private void difficulty(String word, double delta, int isCorrect) {
        DBWord.updateDifficulty(app, Arrays.asList(word), EMAIL, delta, isCorrect);
    }

    @Test
    public void difficultyMovesWordsBetweenBandsAndSkippedWordsAreLeftOut() {
        DBWord.updateDifficulty(app, Arrays.asList("able", "brief", "pupil's", "crisis"), EMAIL, 2, 0);
        DBWord.updateDifficulty(app, Arrays.asList("zeal"), OTHER, 2, 0);
        DBWord.skipTest(app, "dwell", EMAIL, 1);
        // The four words start in band 0; OTHER's zeal and the skipped dwell are not counted,
        // which gives 4.
        assertEquals(4, DBWord.getNumWord(app, 0));
        difficulty("able", 2, 0);
        difficulty("brief", 4, 0);
        difficulty("brief", 1, 1);
        difficulty("pupil's", 6, 0);
        difficulty("crisis", 12, 0);
        difficulty("crisis", 5, 1);
        // After these updates able and brief sit in band 1, pupil's in band 3 and crisis in band
        // 4, as the lists below confirm.
        int[] counts = {0, 2, 0, 1, 1};
        for (int band = 0; band < 5; band++) {
            assertEquals("band " + band, counts[band], DBWord.getNumWord(app, band));
        }
        // Compared as sets because the test does not fix the order within a band.
        assertEquals(new HashSet<String>(Arrays.asList("able", "brief")), new HashSet<String>(DBWord.getWordList(app, 1, 5)));
        // The last argument caps the list: with 1, only one of the two band-1 words comes back.
        assertEquals(1, DBWord.getWordList(app, 1, 1).size());
        assertEquals(Arrays.asList("pupil's"), DBWord.getWordList(app, 3, 5));
        assertEquals(Arrays.asList("crisis"), DBWord.getWordList(app, 4, 5));
    }

    @Test
    public void skipMarksShowInTheUnitSkipList() throws Exception {
        // The skip list follows the unit's words in the database file, so earlier files are
        // removed and unit 1 is rebuilt with four words; the trailing '#' adds no fifth.
        AppRunner.clearWordFiles();
        AppRunner.createWordDatabase("apple#banana#cherry#pupil's#");
        DBWord.skipTest(app, "apple", EMAIL, 1);
        DBWord.skipTest(app, "banana", EMAIL, 1);
        // A later 0 clears banana's mark, and OTHER's mark on cherry is ignored, which gives 1, 0,
        // 0, 1 in word order.
        DBWord.skipTest(app, "banana", EMAIL, 0);
        DBWord.skipTest(app, "pupil's", EMAIL, 1);
        DBWord.skipTest(app, "cherry", OTHER, 1);
        assertEquals(Arrays.asList(1, 0, 0, 1), DBWord.getSingleUnitSkipInfo(app, EMAIL, 1));
    }

    @Test
    public void unitBreachesAreRecordedOnceAndMarkedSent() {
        DBWord.doneUnit(app, EMAIL, 2, 0);
        // Marking unit 2 done a second time adds no second record.
        DBWord.doneUnit(app, EMAIL, 2, 0);
        DBWord.doneUnit(app, EMAIL, 3, 0);
        // Unit 4 is recorded with 1 and is left out of the unsent list, so only units 2 and 3 come
        // back, unit 2 first.
        DBWord.doneUnit(app, EMAIL, 4, 1);
        assertTrue(DBWord.isUnitDone(app, EMAIL, 4));
        assertFalse(DBWord.isUnitDone(app, EMAIL, 5));
        List<Breach> unsent = DBWord.getNoSubmitInfo(app, EMAIL);
        assertEquals(2, unsent.size());
        assertEquals("2", unsent.get(0).getV_unit());
        // Clearing the flag by a single id and by a list of ids has the same effect.
        DBWord.updateSingleSubmitStatus(app, unsent.get(0).getB_id());
        assertEquals("3", DBWord.getNoSubmitInfo(app, EMAIL).get(0).getV_unit());
        DBWord.updateSubmitStatus(app, Arrays.asList(unsent.get(1).getB_id()));
        assertTrue(DBWord.getNoSubmitInfo(app, EMAIL).isEmpty());
    }

    @Test
    public void dailyStatisticsAddUpPerDayAndTrackWhatIsSent() {
        // The calls with four arguments record today, and those with five take a date from
        // dateList, which uses the same oldest-first UTC days as the count list.
        List<String> days = TimeManage.dateList();
        assertFalse(DBWord.getIsStatistics(app, EMAIL));
        DBWord.learnStatistics(app, EMAIL, "4", 1);
        // A first entry for today with 1 leaves nothing unsent.
        assertTrue(DBWord.getNoIsSubmitLearnStatistics(app).isEmpty());
        DBWord.learnStatistics(app, EMAIL, "3", 1);
        DBWord.learnStatistics(app, EMAIL, "5", days.get(1), 1);
        DBWord.learnStatistics(app, EMAIL, "2", days.get(1), 1);
        // Entries on the same day add up: today's 4 + 3 and days.get(1)'s 5 + 2 each give 7, at
        // indexes 6 and 1.
        assertEquals(Arrays.asList(0, 7, 0, 0, 0, 0, 7), DBWord.getStisticsNumList(app, EMAIL));
        assertEquals(2, DBWord.getNoIsSubmitLearnStatistics(app).size());
        // Both days are unsent by now; marking today as sent leaves only days.get(1).
        DBWord.updateLearnStatisticsStatus(app, EMAIL, days.get(6), 1);
        assertEquals(days.get(1), DBWord.getNoIsSubmitLearnStatistics(app).get(0).getL_date());
        // getIsStatistics is per email: false before any entry, true for EMAIL afterwards, and
        // still false for OTHER.
        assertTrue(DBWord.getIsStatistics(app, EMAIL));
        assertFalse(DBWord.getIsStatistics(app, OTHER));
    }

    @Test
    public void userInfoRecordsTheEmailAndTheDeviceId() {
        // The device ID is set on Robolectric's TelephonyManager shadow, and getUserInfo copies it
        // into User.imei.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        User.getUserInfo(app, OTHER);
        assertEquals(OTHER, User.email);
        assertEquals("356938035643809", User.imei);
    }
}
