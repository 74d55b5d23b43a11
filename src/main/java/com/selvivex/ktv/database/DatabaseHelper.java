/*
 * Owns the SQLite database file and the schema of the ORMLite models. onCreate builds all six
 * tables for a fresh install at the current version, while onUpgrade brings an older file forward
 * by running, in ascending order, each migration step newer than the stored version. Every
 * migration runs inside runStep, which logs an exception and carries on, so one failed step does
 * not stop later ones.
 */
package com.selvivex.ktv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.selvivex.ktv.models.LikeUserInfo;
import com.selvivex.ktv.models.Notice;
import com.selvivex.ktv.models.Skin;
import com.selvivex.ktv.models.SysAdvNotice;
import com.selvivex.ktv.models.SystemNotice;
import com.selvivex.ktv.models.VoiceMessage;

import analytics.core.Analytics;

import java.sql.SQLException;

class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "selvivex.db";
    /**
     * Raising this value is what makes the platform call onUpgrade; a new schema change needs both
     * a higher value here and a matching oldVersion check there.
     */
    private static final int VERSION = 7;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Synchronized so only one helper is created, which every DAO singleton shares.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // One try covers all six tables, so an exception is logged and the tables after the
        // failing one are not created in this call.
        try {
            TableUtils.createTable(connectionSource, VoiceMessage.class);
            TableUtils.createTable(connectionSource, Notice.class);
            TableUtils.createTable(connectionSource, SystemNotice.class);
            TableUtils.createTable(connectionSource, Skin.class);
            TableUtils.createTable(connectionSource, LikeUserInfo.class);
            TableUtils.createTable(connectionSource, SysAdvNotice.class);
        } catch (Exception e) {
            Analytics.error(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each step is tried on its own, so a failing step is logged without skipping the later
        // ones.
        if (oldVersion < 2) {
            // These are separate ifs, not else-ifs: a file at version 4 skips the first three
            // blocks and then runs the steps for 5, 6 and 7 in that order.
            runStep(() -> TableUtils.createTable(connectionSource, Skin.class));
        }
        if (oldVersion < 3) {
            runStep(() -> addTitleColumn(database));
        }
        if (oldVersion < 4) {
            runStep(() -> createLikeUserInfoTable(connectionSource));
        }
        if (oldVersion < 5) {
            runStep(() -> addSystemNoticeColumns(database));
        }
        if (oldVersion < 6) {
            runStep(() -> addNoticeDescColumn(database));
        }
        if (oldVersion < 7) {
            runStep(() -> addSysAdvNoticeTable(connectionSource, database));
        }
    }

    private interface UpgradeStep {
        void run() throws Exception;
    }

    /**
     * Any exception from a step is reported to Analytics and dropped, so onUpgrade still returns
     * normally and the database is marked with the new version.
     */
    private static void runStep(UpgradeStep step) {
        try {
            step.run();
        } catch (Exception e) {
            Analytics.error(e);
        }
    }

    // >= version 3
    private void addTitleColumn(SQLiteDatabase db) {
        // Rows already present read title as NULL after this column is added.
        String sql = "ALTER TABLE 't_system_notices' ADD COLUMN title TEXT;";
        db.execSQL(sql);
    }

    // >= version 4
    private void createLikeUserInfoTable(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTable(connectionSource, LikeUserInfo.class);
    }

    // >= version 5
    private void addSystemNoticeColumns(SQLiteDatabase db) {
        // Eight separate statements; execSQL throws on the first failure, such as a column that
        // already exists, and the columns after it in this step are then not added.
        String sql = "ALTER TABLE 't_system_notices' ADD COLUMN desc TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE 't_system_notices' ADD COLUMN roomid TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE 't_system_notices' ADD COLUMN songname TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE 't_system_notices' ADD COLUMN cover TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE 't_system_notices' ADD COLUMN partyname TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE 't_system_notices' ADD COLUMN level TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE 't_system_notices' ADD COLUMN nickname TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE 't_system_notices' ADD COLUMN duetworknickname TEXT;";
        db.execSQL(sql);
    }

    // >= version 6
    private void addNoticeDescColumn(SQLiteDatabase db) {
        String sql = "ALTER TABLE 't_system_notices' ADD COLUMN notice_desc TEXT;";
        db.execSQL(sql);
    }

    // >= version 7
    private void addSysAdvNoticeTable(ConnectionSource connectionSource, SQLiteDatabase db) throws SQLException {
        // Runs first; if table creation throws, the msg_type column below is not added in this
        // step.
        TableUtils.createTable(connectionSource, SysAdvNotice.class);
        // set default value for msg_type column
        String sql = "ALTER TABLE 't_system_notices' ADD COLUMN msg_type TEXT DEFAULT 0;";
        // Rows already present get msg_type 0 instead of NULL.
        db.execSQL(sql);
    }
}
