/*
 * Reads, saves and deletes SystemNotice rows through one lazily built ORMLite DAO, with both
 * queries filtered by the current user's id and a msg_type value. querySystemNotices pages rows
 * newest first, queryFirstByType fetches only the newest matching row, and saveSystemNotices
 * inserts a batch under one savepoint on a read-write connection. SQL errors become an empty list,
 * null or false rather than exceptions.
 */
package com.selvivex.ktv.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.support.DatabaseConnection;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.SystemNotice;
import com.selvivex.ktv.models.UserSessionManager;

import analytics.core.Analytics;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class SystemNoticeDao {
    private static SystemNoticeDao instance;

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SystemNoticeDao getInstance() {
        if (instance == null) {
            instance = new SystemNoticeDao(DatabaseHelper.getInstance(LiveApplication.getInstance()));
        }
        return instance;
    }

    private SystemNoticeDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    private final DatabaseHelper helper;
    private RuntimeExceptionDao<SystemNotice, Long> dao;

    private RuntimeExceptionDao<SystemNotice, Long> getDao() {
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(SystemNotice.class);
        }
        return dao;
    }

    /**
     * Highest noticeid first, so offset 0 with limit 20 gives the 20 newest notices of that
     * msgType for the current user; SQLException yields an empty list.
     */
    public List<SystemNotice> querySystemNotices(int offset, int limit, int msgType) {
        try {
            PreparedQuery<SystemNotice> query = getDao().queryBuilder()
                    .offset((long) offset)
                    .limit((long) limit)
                    .orderBy("noticeid", false)
                    .where()
                    .eq("userid", UserSessionManager.getCurrentUser().getUserId())
                    .and()
                    .eq("msg_type", msgType)
                    .prepare();

            return getDao().query(query);
        } catch (SQLException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Same filter without paging; queryForFirst reads the first row of the descending order, the
     * newest notice of that type, or null when none match or a SQLException occurs.
     */
    public SystemNotice queryFirstByType(int msgType) {
        try {
            PreparedQuery<SystemNotice> query = getDao().queryBuilder()
                    .orderBy("noticeid", false)
                    .where()
                    .eq("userid", UserSessionManager.getCurrentUser().getUserId())
                    .and()
                    .eq("msg_type", msgType)
                    .prepare();
            return getDao().queryForFirst(query);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * 保存Notices到数据库
     */
    public boolean saveSystemNotices(List<SystemNotice> systemNotices) {
        RuntimeExceptionDao<SystemNotice, Long> systemNoticeDao = getDao();
        DatabaseConnection readWriteConnection;
        Savepoint savePoint = null;
        try {
            // Acquired before the main try so finally releases only a connection that exists;
            // failure returns false.
            readWriteConnection = systemNoticeDao.getConnectionSource().getReadWriteConnection("t_system_notices");
        } catch (SQLException e) {
            Analytics.error(e);
            return false;
        }
        try {
            savePoint = readWriteConnection.setSavePoint("notices");
            for (SystemNotice notice : systemNotices) {
                // createIfNotExists leaves rows whose id already exists untouched, so re-saving a
                // batch adds no duplicates.
                systemNoticeDao.createIfNotExists(notice);
            }
            // Reached only after all inserts succeeded, so the batch is committed as a whole; an
            // error instead rolls back to the savepoint.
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
                // Runs after success and after either failure path.
                systemNoticeDao.getConnectionSource().releaseConnection(readWriteConnection);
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
    public void deleteSystemNotice(long id) {
        // Deletes by primary key without any user filter; an unknown id removes nothing.
        getDao().deleteById(id);
    }

    /**
     * Rollback errors are ignored so the false result and the release in finally still go ahead.
     */
    private void rollbackQuietly(DatabaseConnection connection, Savepoint savepoint) {
        try {
            connection.rollback(savepoint);
        } catch (SQLException e) {
            // ignore any errors
        }
    }
}
