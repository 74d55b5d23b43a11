/*
 * Reads, saves and deletes Notice rows of the signed-in user through one lazily built ORMLite DAO.
 * Both public queries go through queryNoticesByTypes, which pages rows newest first and keeps only
 * the given type codes, while saveNotices inserts a batch under one savepoint and reports success
 * as a boolean.
 */
package com.selvivex.ktv.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.ktv.models.Notice;
import com.selvivex.ktv.models.UserSessionManager;

import analytics.core.Analytics;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class NoticeDao {

    private static NoticeDao instance;

    /**
     * Lazy singleton; synchronized so concurrent first calls create only one instance.
     */
    public static synchronized NoticeDao getInstance() {
        if (instance == null) {
            instance = new NoticeDao(DatabaseHelper.getInstance(LiveApplication.getInstance()));
        }
        return instance;
    }

    private NoticeDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    private final DatabaseHelper helper;
    private RuntimeExceptionDao<Notice, Long> dao;

    private RuntimeExceptionDao<Notice, Long> getDao() {
        if (dao == null) {
            dao = helper.getRuntimeExceptionDao(Notice.class);
        }
        return dao;
    }

    public List<Notice> queryNotices(int offset, int limit) {
        // Only rows whose type is 3.
        return queryNoticesByTypes(offset, limit, 3);
    }

    public List<Notice> queryImportantNotices(int offset, int limit) {
        // Rows whose type is 2 or 4, merged into one newest-first page.
        return queryNoticesByTypes(offset, limit, 2, 4);
    }

    /**
     * 保存Notices到数据库
     */
    public boolean saveNotices(List<Notice> notices) {
        RuntimeExceptionDao<Notice, Long> noticeDao = getDao();
        DatabaseConnection readWriteConnection;
        Savepoint savePoint = null;
        try {
            // Obtained outside the main try so finally only releases a connection that was
            // acquired; failure here returns false with nothing to release.
            readWriteConnection = noticeDao.getConnectionSource().getReadWriteConnection("t_notices");
        } catch (SQLException e) {
            Analytics.error(e);
            return false;
        }
        try {
            savePoint = readWriteConnection.setSavePoint("notices");
            for (Notice notice : notices) {
                // createIfNotExists skips notices whose id is already stored, so repeated saves of
                // one batch add no duplicates.
                noticeDao.createIfNotExists(notice);
            }
            // Reached only when every insert succeeded; true means the whole batch was committed.
            readWriteConnection.commit(savePoint);
            return true;
        } catch (RuntimeException e) {
            // The runtime dao wraps insert errors in unchecked exceptions; undo the savepoint too.
            rollbackQuietly(readWriteConnection, savePoint);
            return false;
        } catch (SQLException e) {
            Analytics.error(e);
            rollbackQuietly(readWriteConnection, savePoint);
            return false;
        } finally {
            try {
                // Runs on every path out of the try, success or failure.
                noticeDao.getConnectionSource().releaseConnection(readWriteConnection);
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
    public void deleteNotice(long id) {
        getDao().deleteById(id);
    }

    private void rollbackQuietly(DatabaseConnection connection, Savepoint savepoint) {
        try {
            connection.rollback(savepoint);
        } catch (SQLException e) {
            // ignore any errors
        }
    }

    /**
     * Builds WHERE (type = t1 OR type = t2 ...) AND userid = current user; ORMLite groups clauses
     * left to right, so the OR chain binds before the AND. Both callers pass at least one type.
     */
    private List<Notice> queryNoticesByTypes(int offset, int limit, int... types) {
        try {
            Where<Notice, Long> where = getDao().queryBuilder()
                    .offset((long) offset)
                    .limit((long) limit)
                    .orderBy("noticeid", false)
                    .where();

            for (int idx = 0, l = types.length; idx < l; idx++) {
                where.eq("type", types[idx]);
                // With types 2 and 4: eq 2, or, eq 4, and no or after the last type; with the
                // single type 3 no or is added.
                if (idx != l - 1) {
                    where.or();
                }
            }
            where.and();
            where.eq("userid", UserSessionManager.getCurrentUser().getUserId());

            return getDao().query(where.prepare());
        } catch (SQLException e) {
            // SQL errors give an empty list, the same as no matching rows.
            return new ArrayList<>();
        }
    }
}
