/*
 * Reads, saves and deletes SysAdvNotice rows through one lazily built ORMLite DAO over the shared
 * DatabaseHelper, filtering reads by the signed-in user's id. Reads page through rows newest
 * first, and saving wraps a batch of inserts in one savepoint on a read-write connection that is
 * released afterwards. SQL errors on reads come back as an empty list and failed saves as false.
 */
package com.selvivex.ktv.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.DatabaseConnection;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.SysAdvNotice;
import com.selvivex.ktv.models.UserSessionManager;

import analytics.core.Analytics;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class AdvNoticeDao {
    private static AdvNoticeDao instance;

    /**
     * Lazy singleton; synchronized so concurrent first calls build only one instance.
     */
    public static synchronized AdvNoticeDao getInstance() {
        if (instance == null) {
            instance = new AdvNoticeDao(DatabaseHelper.getInstance(LiveApplication.getInstance()));
        }
        return instance;
    }

    private AdvNoticeDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    private final DatabaseHelper helper;
    private RuntimeExceptionDao<SysAdvNotice, Long> dao;

    private RuntimeExceptionDao<SysAdvNotice, Long> getDao() {
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(SysAdvNotice.class);
        }
        return dao;
    }

    /**
     * Highest noticeid first, so offset 20 with limit 10 returns the 21st to 30th newest rows of
     * the current user. An empty list on SQLException looks the same as no rows.
     */
    public List<SysAdvNotice> queryAdvNotices(int offset, int limit) {
        try {
            PreparedQuery<SysAdvNotice> query = getDao().queryBuilder()
                    .offset((long) offset)
                    .limit((long) limit)
                    .orderBy("noticeid", false)
                    .where()
                    .eq("userid", UserSessionManager.getCurrentUser().getUserId())
                    .prepare();

            return getDao().query(query);
        } catch (SQLException e) {
            return new ArrayList<>();
        }
    }

    /**
     * 保存Notices到数据库
     */
    public boolean saveAdvNotices(List<SysAdvNotice> advNotices) {
        RuntimeExceptionDao<SysAdvNotice, Long> advNoticeDao = getDao();
        DatabaseConnection readWriteConnection;
        Savepoint savePoint = null;
        try {
            // Acquired before the main try, so finally releases only a connection that exists; if
            // this fails nothing is held and false is returned.
            readWriteConnection = advNoticeDao.getConnectionSource().getReadWriteConnection("t_adv_notices");
        } catch (SQLException e) {
            Analytics.error(e);
            return false;
        }
        try {
            // All inserts below run under this savepoint, so one commit or one rollback covers the
            // whole batch.
            savePoint = readWriteConnection.setSavePoint("notices");
            for (SysAdvNotice notice : advNotices) {
                // createIfNotExists skips notices whose id is already stored, so saving the same
                // list twice adds no duplicates.
                advNoticeDao.createIfNotExists(notice);
            }
            readWriteConnection.commit(savePoint);
            return true;
        } catch (SQLException e) {
            Analytics.error(e);
            rollbackQuietly(readWriteConnection, savePoint);
            return false;
        } catch (RuntimeException e) {
            // The runtime dao wraps insert errors in unchecked exceptions; undo the savepoint too.
            rollbackQuietly(readWriteConnection, savePoint);
            return false;
        } finally {
            try {
                // Runs on success and on both failure paths so the connection goes back to the
                // connection source.
                advNoticeDao.getConnectionSource().releaseConnection(readWriteConnection);
            } catch (SQLException e) {
                Analytics.error(e);
            }
        }
    }

    /**
     * 删除指定通知
     *
     * @param id 通知id
     */
    public void deleteAdvNotice(long id) {
        getDao().deleteById(id);
    }

    /**
     * Rollback errors are swallowed so the false result and the release in finally still go ahead.
     */
    private void rollbackQuietly(DatabaseConnection connection, Savepoint savepoint) {
        try {
            connection.rollback(savepoint);
        } catch (SQLException e) {
            // ignore any errors
        }
    }
}
