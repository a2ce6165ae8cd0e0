/*
 * Static helpers that read and write the per-user learning tables created by DBUserHelper, plus
 * one read from a separate SQLCipher-encrypted word database. Each method builds its own helper,
 * opens a connection, runs its queries and closes the connection before returning, so calls share
 * no connection or in-memory state. Word difficulty and skip values in WordUserInfo drive which
 * words the band queries count and return. Completed units and daily counts are stored with a
 * submit flag: one set of methods collects rows still at 0 for syncing, and another sets the flag
 * to 1 afterwards. Words are embedded in SQL as literals with any single quote doubled, while
 * emails are bound as arguments.
 */
package com.solritra.wordsi.db;

import static com.solritra.wordsi.db.DBUserHelper.LearnProgressTable;
import static com.solritra.wordsi.db.DBUserHelper.LearnStatisticsTable;
import static com.solritra.wordsi.db.DBUserHelper.UnitBreachTable;
import static com.solritra.wordsi.db.DBUserHelper.WordUserInfoTable;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solritra.wordsi.core.TimeManage;
import com.solritra.wordsi.dao.Breach;
import com.solritra.wordsi.dao.LearnStatistics;
import com.solritra.wordsi.util.App;
import com.solritra.wordsi.util.FilePath;
import com.solritra.wordsi.util.User;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; every method takes a Context only to build a DBUserHelper.
 */
public class DBWord {

    /**
     * 根据当前学习单元id号更新当前已完成学习的单元列表
     *
     * @param email       当前用户user_email
     * @param unit_int 当前学习单元
     */
    public static void updateLearnProgress(Context context, String email, int unit_int) {
        // Progress only moves forward. With a stored 3, passing 5 updates the row to 5 and passing
        // 2 writes nothing. With no row, a new row is inserted with today's date. If several rows
        // match, the last one read decides.
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        // 查询是否有该用户记录，并且获取已递增单元数量值
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        boolean b_isFound = false;
        String sql = "SELECT l_unit FROM " + LearnProgressTable
                + " WHERE u_email=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(email)});
        int oldUnit_int = 0;
        while (cursor.moveToNext()) {
            b_isFound = true;
            oldUnit_int = cursor.getInt(0);
        }
        cursor.close();
        // The read cursor is closed before the writable handle is taken, and that same handle is
        // closed at the end whichever branch runs.
        sqLiteDatabase = dbUserHelper.getWritableDatabase();

        // 如果有原始数据，并且单元数量已经有原有数据进行累加
        if (b_isFound && unit_int > oldUnit_int) {
            sql = "UPDATE " + LearnProgressTable + " SET l_unit=" + unit_int + " WHERE u_email=?";
            sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(email)});
        } else if (!b_isFound) {
            // 无原始数据，直接插入
            sql = "INSERT INTO " + LearnProgressTable
                    + "(u_email,l_unit,l_time) VALUES(?," + unit_int + ",DATE())";
            sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(email)});
        }
        sqLiteDatabase.close();
    }

    /**
     * 获取已完成单元进度
     *
     * @param userEmail 用户邮箱
     */
    public static int getUnit(Context context, String userEmail) {
        // If the value read is 0, a row with unit 1 is inserted and 1 is returned. That happens
        // when there is no row, and also when a stored row holds 0. Callers therefore never get 0
        // back.
        int unit_int = 0;
        String sql = "SELECT l_unit FROM " + LearnProgressTable
                + " WHERE u_email=?";
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        // 查询是否有该用户记录，并且获取已递增单元数量值
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userEmail)});
        while (cursor.moveToNext()) {
            unit_int = cursor.getInt(0);
        }
        cursor.close();

        // 该用户还未进入总体进度表，初始化,默认完成第一单元
        if (unit_int == 0) {
            sqLiteDatabase = dbUserHelper.getWritableDatabase();
            sql = "INSERT INTO " + LearnProgressTable
                    + "(u_email,l_unit,l_time) VALUES(?,1,DATE())";
            sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(userEmail)});
            unit_int = 1;
        }
        sqLiteDatabase.close();
        return unit_int;
    }

    /**
     * 获取最大进行中的单元数量
     */
    public static int getMaxUnitProgress(Context context) {
        // Starting at 1 makes an empty table return 1 rather than 0.
        int unit_int = 1;
        // The query is not filtered by email, so it returns the highest unit of any user. SQLite
        // table names are case-insensitive, so learnProgress matches LearnProgress.
        String sql = "select  l_unit from learnProgress  order by l_unit desc limit 1";
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        // 查询所有记录中最大的单元值
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            unit_int = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        return unit_int;
    }

    /**
     * 根据给出的单词列表更新数据库中此用户对这些单词的难度值
     *
     * @param wordList  需要更新单词列表
     * @param userEmail 用户邮箱
     * @param isCorrect 0 增加难度值，1 减少难度值
     */
    public static void updateDifficulty(Context context, List<String> wordList, String userEmail, double difficultyDelta, int isCorrect) {
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        // oldDifficulty_double carries over between loop passes. It is only used after that word's
        // own query has set it.
        double oldDifficulty_double = 0.0;
        boolean b_isFound;

        // A word with no row is inserted with default difficulty 0 and skip 0, and the delta is
        // not applied on that first call. An existing word below 10 is moved by the delta. For
        // example, 2.0 with delta 0.5 becomes 2.5 when isCorrect is 0, and 1.5 for any other
        // value. A word at 10 or above is left as it is. There is no lower bound, so repeated
        // decreases can go below 0.
        for (int i = 0; i < wordList.size(); i++) {
            b_isFound = false;
            // Doubling the quote keeps the SQL literal intact: pupil's becomes pupil''s.
            String word = wordList.get(i).replace("'", "''");// 处理该单词存在'的情况，如pupil's等
            String sql = "SELECT w_difficulty FROM " + WordUserInfoTable
                    + " WHERE  w_word='" + word + "' AND u_email=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userEmail)});
            while (cursor.moveToNext()) {
                b_isFound = true;
                oldDifficulty_double = cursor.getDouble(0);
            }
            cursor.close();

            // 如果当前数据库中没有该用户对该词的记录信息，则插入
            if (!b_isFound) {
                sql = "INSERT INTO " + WordUserInfoTable
                        + "(u_email,w_word) values (?,'" + word + "')";
                sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(userEmail)});
            } else {
                // 难度值小于10时调整难度
                if (oldDifficulty_double < 10) {
                    if (isCorrect == 0) {
                        oldDifficulty_double += difficultyDelta;
                    } else {
                        oldDifficulty_double -= difficultyDelta;
                    }
                    // The new value is concatenated into the SQL as Java's double text, for
                    // example 2.5.
                    sql = "UPDATE " + WordUserInfoTable + " SET " + "w_difficulty=" + oldDifficulty_double
                            + " WHERE u_email=? AND w_word='" + word + "'";

                    sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(userEmail)});
                    oldDifficulty_double = 0;
                }
            }
        }
        sqLiteDatabase.close();
    }

    /**
     * 对于当前单词进行单次跳过操作行为，更新数据库中用户对该单词记录
     *
     * @param word       当前单词
     * @param userEmail  当前用户email
     * @param toSkipTest 单次跳过测试为1 ，不跳过为0
     */
    public static void skipTest(Context context, String word, String userEmail, int toSkipTest) {
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        // A row check decides between updating w_skip on the existing row and inserting a new row
        // that carries the skip value and the default difficulty 0.
        String sql = "SELECT * FROM " + WordUserInfoTable
                + " WHERE w_word='" + word.replace("'", "''") + "' AND u_email=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(userEmail)});

        boolean b_isExist = false;
        while (cursor.moveToNext()) {
            b_isExist = true;
        }
        cursor.close();
        // 数据库中有当前用户对该单词操作记录更新
        if (b_isExist) {
            sql = "UPDATE " + WordUserInfoTable + " SET "
                    + "w_skip=" + toSkipTest + " WHERE u_email=? AND w_word='" + word.replace("'", "''") + "'";
        } else {
            // 数据库中无当前用户对该单词操作记录，插入
            sql = "INSERT INTO " + WordUserInfoTable + "(u_email,w_word,w_skip) VALUES(?,'"
                    + word.replace("'", "''") + "'," + toSkipTest + ")";
        }
        sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(userEmail)});
        sqLiteDatabase.close();
    }

    /**
     * 获取用户跳过测试单词的记录，返回一个列表，跳过的标记为1，反之为0
     *
     * @param userEmail  当前用户email
     * @param UnitToShow 要显示的单元序号
     */
    public static List<Integer> getSingleUnitSkipInfo(Context context, String userEmail, int UnitToShow) {
        // The result holds one value per non-empty word of the unit, in list order. The value is 1
        // if the stored w_skip is 1, otherwise the stored value, or 0 when the user has no row for
        // that word.
        List<Integer> reSkip = new ArrayList<Integer>();

        // 获取单元数据库对象
        File dbFile = new File(FilePath.DB);
        // The SQLCipher native libraries must be loaded before any encrypted database can be
        // opened.
        net.sqlcipher.database.SQLiteDatabase.loadLibs(context);
        net.sqlcipher.database.SQLiteDatabase sqLiteDatabase = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(dbFile, "DB_PASSWORD_PLACEHOLDER", null);

        // 获取第UnitToShow单元的所有单词信息
        String sql = "SELECT u_word FROM UnitNumWord WHERE u_unit=" + UnitToShow;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        String wordList_str = null;
        while (cursor.moveToNext()) {
            wordList_str = cursor.getString(0);
        }
        cursor.close();
        sqLiteDatabase.close();

        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase userToWordTable_sqlitedb = dbUserHelper.getReadableDatabase();

        List<String> word_list = new ArrayList<String>();

        // 如果该数据有数据，则将本单元单词存入ArrayList word_list
        if (wordList_str != null) {
            // For example, "apple##pear" splits to apple, "", pear, and the empty piece is
            // skipped, giving two words. Trailing '#' characters yield no pieces at all.
            String[] word_strs = wordList_str.split("#");

            for (int i = 0; i < word_strs.length; i++) {
                if (!"".equals(word_strs[i])) {
                    word_list.add(word_strs[i].replace("'", "''"));
                }
            }

            // 根据当前用户（是否有测试记录），获取word_list中每个单词的skip值
            if (word_list != null) {
                for (int i = 0; i < word_list.size(); i++) {
                    sql = "SELECT w_skip FROM " + WordUserInfoTable
                            + " WHERE w_word='" + word_list.get(i) + "' AND u_email=?";

                    cursor = userToWordTable_sqlitedb.rawQuery(sql, new String[]{String.valueOf(userEmail)});
                    boolean b_isExist = false;
                    // Duplicate rows for the same word and email each add a value, which would
                    // make the list longer than the word count.
                    while (cursor.moveToNext()) {
                        b_isExist = true;
                        reSkip.add(cursor.getInt(0));
                    }
                    cursor.close();
                    if (!b_isExist) {
                        reSkip.add(0);// 如果该数据库没有该单词该用户的相关信息，记为未跳过
                    }
                }
            }
        } else {
            // 本单元wordlist为null，数据问题，记录日志
            Log.e("TAG", "LocalDB--->" + "第" + UnitToShow + "单元单词为空");
        }
        userToWordTable_sqlitedb.close();
        return reSkip;
    }

    /**
     * 对于已完成的单元记录到数据库中
     *
     * @param v_email 现用户email
     * @param unit    所学到的单元值
     */
    public static void doneUnit(Context context, String v_email, int unit, int is_submit) {
        // Only the first call for an email and unit stores a row. Later calls keep the original
        // time and is_submit, even if they pass a different is_submit.
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();

        String sql = "SELECT * FROM " + UnitBreachTable + " WHERE email=? AND v_unit=" + unit;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(v_email)});
        boolean isExist = false;
        while (cursor.moveToNext()) {
            isExist = true;
        }
        cursor.close();

        // 如果数据库中还未该用户对该单元的信息记录，即插入数据
        if (!isExist) {
            // The completion time comes from TimeManage.getSysTime() and is embedded as a quoted
            // literal.
            sql = "INSERT INTO " + UnitBreachTable + "(email,v_unit,b_time,is_submit) VALUES(?,"
                    + unit + ",'" + TimeManage.getSysTime() + "'," + is_submit + ")";
            sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(v_email)});
        }
        sqLiteDatabase.close();
    }

    /**
     * 判断当前单元是否完成
     *
     * @param v_email 用户信息，唯一
     * @param unit    //输入的要判断的单元值
     * @return isExist 如果存在为true，反之false
     */
    public static boolean isUnitDone(Context context, String v_email, int unit) {
        // Returns true as soon as at least one UnitBreach row exists for this email and unit. The
        // loop only drains the cursor.
        boolean isExist = false;
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();

        String sql = "SELECT * FROM " + UnitBreachTable + " WHERE email=? AND v_unit=" + unit;
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(v_email)});
        while (cursor.moveToNext()) {
            isExist = true;
        }
        cursor.close();
        sqLiteDatabase.close();

        return isExist;
    }

    /**
     * 获取未同步到服务器的单元信息
     */
    public static List<Breach> getNoSubmitInfo(Context context, String v_email) {
        List<Breach> submitInfo = new ArrayList<Breach>();
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        // Selects every UnitBreach row with is_submit=0, for any email. All four columns are read
        // as strings into the Breach objects.
        String sql = "SELECT b_id,email,v_unit,b_time FROM unitBreach WHERE is_submit=0";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            Breach breach = new Breach();
            breach.setB_id(cursor.getString(0));
            breach.setEmail(cursor.getString(1));
            breach.setV_unit(cursor.getString(2));
            breach.setB_time(cursor.getString(3));
            submitInfo.add(breach);
        }
        cursor.close();
        sqLiteDatabase.close();
        return submitInfo;
    }

    /**
     * 更新是否提交状态is_submit=1
     */
    public static void updateSubmitStatus(Context context, List<String> bIdList) {
        // Marks each listed b_id as submitted, so those rows drop out of getNoSubmitInfo. An empty
        // list writes nothing, and an unknown id matches no row.
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        String sql = null;
        for (int i = 0; i < bIdList.size(); i++) {
            sql = "UPDATE unitBreach SET is_submit=1 WHERE b_id=?";
            sqLiteDatabase.execSQL(sql, new Object[]{bIdList.get(i)});
        }
        sqLiteDatabase.close();
    }

    /**
     * 更新单次submit状态信息
     *
     * @param b_id    主键
     */
    public static void updateSingleSubmitStatus(Context context, String b_id) {
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        // Single-row form of updateSubmitStatus.
        String sql = "UPDATE unitBreach SET is_submit=1 WHERE b_id=?";
        sqLiteDatabase.execSQL(sql, new Object[]{b_id});
        sqLiteDatabase.close();
    }


    /**
     * 根据当前用户今日学习单词并且记入本地数据库
     *
     * @param num_str 当前提交学习单词数
     * @param email   当前用户
     * @param is_sync 同步服务器状态，已同步为1，未同步为0
     */
    public static void learnStatistics(Context context, String email, String num_str, int is_sync) {
        // One row per email and day, dated with SQLite's date(), which uses the UTC date. With a
        // stored 20 and num_str "15", t_num becomes 35 and is_submit is reset to 0 so the new
        // total is sent again. Without a row, a new row is inserted with is_submit set to is_sync.
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        int count_int = 0;
        // 查询是否有今日的记录数据
        String sql = "SELECT t_num FROM " + LearnStatisticsTable + " WHERE l_date=date() AND email=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(email)});
        while (cursor.moveToNext()) {
            count_int = cursor.getInt(0);
        }
        cursor.close();
        // 有今日记录，执行更新操作
        Object[] bindArgs;
        // A stored t_num of 0 is treated like a missing row, so a second row for the same day is
        // inserted.
        if (count_int > 0) {
            // Integer.valueOf throws NumberFormatException when num_str is not a whole number.
            sql = "UPDATE  LearnStatistics SET t_num=" + (count_int + Integer.valueOf(num_str))
                    + ", is_submit=0  WHERE l_date=date() AND email=?";
            bindArgs = new Object[]{String.valueOf(email)};
        } else {
            // 无今日记录，执行插入操作
            sql = "insert into " + LearnStatisticsTable + "(l_date,t_num,is_submit,email) values (date(),?," + is_sync + ",?)";
            bindArgs = new Object[]{num_str, String.valueOf(email)};
        }
        sqLiteDatabase.execSQL(sql, bindArgs);
        sqLiteDatabase.close();
    }

    /**
     * 按指定日期记录当前用户学习单词数
     */
    public static void learnStatistics(Context context, String email, String num_str, String timeDate, int is_sync) {
        // Same rule as the date() version, but for the given date string. It must have exactly the
        // same text as the stored l_date, because the comparison is plain text equality.
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        int count_int = 0;
        // 查询是否有该日期的记录数据
        String sql = "SELECT t_num FROM " + LearnStatisticsTable + " WHERE l_date=? AND email=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{timeDate, String.valueOf(email)});
        while (cursor.moveToNext()) {
            count_int = cursor.getInt(0);
        }
        cursor.close();
        //有记录，执行更新操作
        Object[] bindArgs;
        if (count_int > 0) {
            sql = "UPDATE  LearnStatistics SET t_num=" + (count_int + Integer.valueOf(num_str))
                    + ", is_submit=0  WHERE l_date=? AND email=?";
            bindArgs = new Object[]{timeDate, String.valueOf(email)};
        } else {
            //无记录，执行插入操作
            sql = "insert into " + LearnStatisticsTable + "(t_num,is_submit,email,l_date) values (?," + is_sync + ",?,?)";
            bindArgs = new Object[]{num_str, String.valueOf(email), timeDate};
        }
        sqLiteDatabase.execSQL(sql, bindArgs);
        sqLiteDatabase.close();
    }

    /**
     * @description 获取TimeManage.dateList()中每一天的学习单词数
     */
    public static List<Integer> getStisticsNumList(Context context, String email) {
        // Produces one count per date, in the order of TimeManage.dateList(), and adds 0 for a
        // date without a row. b_isValue is reset after each date that had a row, so one date's
        // result does not affect the next.
        List<Integer> reList = new ArrayList<Integer>();
        List<String> dateList = TimeManage.dateList();
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        boolean b_isValue = false;
        for (int i = 0; i < dateList.size(); i++) {
            String sql = "SELECT t_num FROM LearnStatistics WHERE l_date='" + dateList.get(i) + "' AND email=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(email)});
            while (cursor.moveToNext()) {
                reList.add(cursor.getInt(0));
                b_isValue = true;
            }
            cursor.close();
            if (!b_isValue) {
                reList.add(0);
            } else {
                b_isValue = false;
            }
        }
        sqLiteDatabase.close();

        return reList;
    }

    /**
     * 获取当前用户难度区间编号为diff_int的单词个数
     *
     * @param diff_int  所需单词的难度区间编号
     */
    public static int getNumWord(Context context, int diff_int) {
        // Difficulty bands: 0 is up to 1.5, 1 is above 1.5 up to 3, 2 is above 3 up to 5, 3 is
        // above 5 up to 7, and 4 is above 7. For example, difficulty 3.0 falls in band 1. Words
        // with w_skip=1 are excluded.
        int reNum_int = 0;
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();

        // 定义查询语句
        String sql = null;
        switch (diff_int) {
            case 0:
                sql = "SELECT COUNT(*) FROM WordUserInfo WHERE w_difficulty<=1.5"
                        + " AND w_skip!=1 AND u_email=?";
                break;

            case 1:
                sql = "SELECT COUNT(*) FROM WordUserInfo WHERE w_difficulty>1.5"
                        + " AND w_difficulty<=3 AND w_skip!=1 AND u_email=?";
                break;

            case 2:
                sql = "SELECT COUNT(*) FROM WordUserInfo WHERE w_difficulty>3"
                        + " AND w_difficulty<=5 AND w_skip!=1 AND u_email=?";
                break;

            case 3:
                sql = "SELECT COUNT(*) FROM WordUserInfo WHERE w_difficulty>5"
                        + " AND w_difficulty<=7 AND w_skip!=1 AND u_email=?";
                break;

            case 4:
                sql = "SELECT COUNT(*) FROM WordUserInfo WHERE w_difficulty>7"
                        + " AND w_skip!=1 AND u_email=?";
                break;
        }

        // 查询该区间的单词数量
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(User.email)});
        while (cursor.moveToNext()) {
            reNum_int = cursor.getInt(0);
        }
        cursor.close();
        sqLiteDatabase.close();
        return reNum_int;
    }

    /**
     * 获取用户该区间用量的单词
     *
     * @param diff_int 区分为5个难度区间，传入难度在区间的编号0,1,2,3,4
     * @param num_int  难度区间编号为diff_int的单词需要个数
     * @return ArrayList<String> 返回符合要求的单词
     */
    public static ArrayList<String> getWordList(Context context, int diff_int, int num_int) {

        // Returns words of the current User.email that are not skipped, from the band numbered
        // diff_int.
        ArrayList<String> word_list = new ArrayList<String>();
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();

        // 定义查询语句
        String sql = null;
        // Uses the same bands as getNumWord. RANDOM() ordering with LIMIT returns up to num_int
        // randomly chosen words, and fewer if the band holds fewer.
        switch (diff_int) {
            case 0:
                sql = "SELECT w_word FROM " + WordUserInfoTable + "  WHERE w_difficulty<=1.5"
                        + " AND w_skip!=1 AND u_email=? ORDER BY RANDOM(*)  LIMIT " + num_int;
                break;

            case 1:
                sql = "SELECT w_word FROM " + WordUserInfoTable + " WHERE w_difficulty>1.5"
                        + " AND w_difficulty<=3 AND w_skip!=1 AND u_email=? ORDER BY RANDOM(*)  LIMIT " + num_int;
                break;

            case 2:
                sql = "SELECT w_word FROM " + WordUserInfoTable + "  WHERE w_difficulty>3"
                        + " AND w_difficulty<=5 AND w_skip!=1 AND u_email=? ORDER BY RANDOM(*)  LIMIT " + num_int;
                break;

            case 3:
                sql = "SELECT w_word FROM " + WordUserInfoTable + "  WHERE  w_difficulty>5"
                        + " AND w_difficulty<=7 AND w_skip!=1 AND u_email=? ORDER BY RANDOM(*)  LIMIT " + num_int;
                break;

            case 4:
                sql = "SELECT w_word FROM " + WordUserInfoTable + "  WHERE w_difficulty>7"
                        + " AND w_skip!=1 AND u_email=? ORDER BY RANDOM(*)  LIMIT " + num_int;
                break;
        }

        // 从数据库中随机提取需要数量的单词放入word_list
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(User.email)});
        while (cursor.moveToNext()) {
            word_list.add(cursor.getString(0));
        }
        cursor.close();
        sqLiteDatabase.close();
        return word_list;
    }

    /**
     * 获取未提交到服务器的记录日志数据
     */
    public static List<LearnStatistics> getNoIsSubmitLearnStatistics(Context context) {
        // Collects every LearnStatistics row with is_submit=0 for any email, reading t_num as a
        // string. Each object is tagged with App.appCode as its v_id.
        List<LearnStatistics> submitList = new ArrayList<LearnStatistics>();
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        String sql = "SELECT l_date,email,t_num FROM LearnStatistics WHERE is_submit=0";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            LearnStatistics learnStatistics = new LearnStatistics();
            learnStatistics.setL_date(cursor.getString(0));
            learnStatistics.setEmail(cursor.getString(1));
            learnStatistics.setT_num(cursor.getString(2));
            learnStatistics.setV_id(App.appCode);
            submitList.add(learnStatistics);
        }
        cursor.close();
        sqLiteDatabase.close();
        return submitList;
    }

    /**
     * 将指定用户指定日期的记录提交状态更新为upStatus
     */
    public static void updateLearnStatisticsStatus(Context context, String v_email, String l_date, int upStatus) {
        // Sets the flag on one email and date. A value of 1 removes the row from
        // getNoIsSubmitLearnStatistics, and 0 puts it back.
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        String sql = "UPDATE LearnStatistics SET is_submit=" + upStatus + " WHERE email=? AND l_date=?";
        sqLiteDatabase.execSQL(sql, new Object[]{String.valueOf(v_email), l_date});
        sqLiteDatabase.close();
    }

    /**
     * 根据当前邮箱判断是否有学习统计记录
     */
    public static boolean getIsStatistics(Context context, String v_email) {
        // Returns true if this email has a statistics row for any date.
        boolean isStatistics=false;
        DBUserHelper dbUserHelper = new DBUserHelper(context);
        SQLiteDatabase sqLiteDatabase = dbUserHelper.getReadableDatabase();
        String sql = "SELECT * FROM LearnStatistics WHERE email=?";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(v_email)});
        while (cursor.moveToNext()) {
            isStatistics=true;
        }
        cursor.close();
        sqLiteDatabase.close();
        return isStatistics;
    }
}
