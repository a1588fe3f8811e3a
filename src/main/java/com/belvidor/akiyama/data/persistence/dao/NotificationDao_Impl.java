/*
 * Stores per-user notifications in Room and serves them either as one-shot suspend reads or as
 * LiveData that refreshes whenever the notifications table changes. The constructor builds one
 * insert adapter and four shared UPDATE or DELETE statements. Each write runs through
 * CoroutinesRoom.execute inside an explicit transaction that commits only after
 * setTransactionSuccessful. Each read binds its arguments into a pooled RoomSQLiteQuery. Suspend
 * reads release that query after one run, while LiveData reads keep it for reruns.
 */
package com.belvidor.akiyama.data.persistence.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvidor.akiyama.data.persistence.entities.NotificationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the notifications table. The queries read the owner as userId, the time as createdAt and the anime's episode as navArg1; an insert fills those from language, timestamp and "animeId_episodeNumber" (the key FirebaseNotificationService checks for a duplicate).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // Every adapter, shared statement, suspend query and LiveData in this class runs against this
  // one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  private final SharedSQLiteStatement __preparedStmtOfMarkAsRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllAsRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE drops a conflicting row silently: insert returns normally, and the row already
        // stored is kept, including its isRead value. Through nullif, an id of 0 goes in as NULL
        // instead of a literal 0 key.
        return "INSERT OR IGNORE INTO `notifications` (`id`,`animeId`,`animeTitle`,`animeImage`,`episodeNumber`,`type`,`language`,`timestamp`,`isRead`,`userId`,`createdAt`,`navArg1`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final NotificationEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getAnimeId());
        statement.bindString(3, entity.getAnimeTitle());
        statement.bindString(4, entity.getAnimeImage());
        // The episode number is bound as text, so it is stored and compared as a string rather
        // than as a number.
        statement.bindString(5, entity.getEpisodeNumber());
        statement.bindString(6, entity.getType());
        statement.bindString(7, entity.getLanguage());
        statement.bindLong(8, entity.getTimestamp());
        statement.bindLong(9, entity.isRead() ? 1 : 0);
        // Worked example: animeId "a7", episodeNumber "12", language "en" and timestamp 1000 store
        // userId "en", createdAt 1000 and navArg1 "a7_12".
        statement.bindString(10, entity.getLanguage());
        statement.bindLong(11, entity.getTimestamp());
        statement.bindString(12, entity.getAnimeId() + "_" + entity.getEpisodeNumber());
      }
    };
    // This statement targets one row by id; an id with no row updates nothing and the call still
    // completes.
    this.__preparedStmtOfMarkAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notifications SET isRead = 1 WHERE id = ?";
        return _query;
      }
    };
    // This statement and the deleteAll statement scope by userId, so they touch every stored
    // notification whose language matched the argument at insert time.
    this.__preparedStmtOfMarkAllAsRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notifications SET isRead = 1 WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notifications WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final NotificationEntity notification, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNotificationEntity.insert(notification);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object markAsRead(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsRead.acquire();
        _stmt.bindLong(1, id);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so callers cannot tell whether the id existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkAsRead.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object markAllAsRead(final String userId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllAsRead.acquire();
        // A null userId binds NULL, and userId = NULL matches no row in SQL, so nothing is marked.
        if (userId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, userId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkAllAsRead.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final String userId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        if (userId == null) {
          // As in markAllAsRead, a null userId deletes nothing, because the NULL comparison
          // matches no row.
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, userId);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<NotificationEntity>> getAll(final String userId) {
    // Rows come back newest first by createdAt, which holds the same value as timestamp from the
    // moment of insert.
    final String _sql = "SELECT * FROM notifications WHERE userId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // createLiveData reruns the Callable after each change to the notifications table, so
    // observers receive a fresh list after every insert, update or delete.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<NotificationEntity>>() {
      @Override
      public List<NotificationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityFromCursor(_cursor));
          }
          return _result;
        } finally {
          // The query is not released here, because the LiveData runs this same Callable again
          // after every table change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is garbage-collected, that is, once
        // the LiveData holding it is gone.
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllSuspend(final String userId, final Continuation<? super List<NotificationEntity>> $completion) {
    // This is the same query as getAll but run once; the returned list is a snapshot and does not
    // update when the table changes.
    final String _sql = "SELECT * FROM notifications WHERE userId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NotificationEntity>>() {
      @Override
      public List<NotificationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityFromCursor(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<Integer> countUnread(final String userId) {
    // isRead = 0 matches rows stored as false. markAsRead and markAllAsRead set the column to 1,
    // which lowers this count on the next refresh.
    final String _sql = "SELECT COUNT(*) FROM notifications WHERE userId = ? AND isRead = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object existsNotification(final String userId, final String type, final String contentId, final Continuation<? super Integer> $completion) {
    // The result is 1 or 0 as an Integer, not a Boolean. contentId is compared with navArg1, so
    // for anime "a7", episode "12" the caller must pass "a7_12"; passing only "a7" returns 0. type
    // must match as well.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM notifications WHERE userId = ? AND type = ? AND navArg1 = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (type == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, type);
    }
    if (contentId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, contentId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Columns are looked up by name, so SELECT * may return them in any order.
  private static NotificationEntity __entityFromCursor(final Cursor _cursor) {
    // isRead is turned back into a boolean by comparing it with 0. userId, createdAt and navArg1
    // are never read back; they serve only the filtering, ordering and lookup in the queries
    // above.
    final NotificationEntity _item = new NotificationEntity(
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "animeId")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "animeTitle")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "animeImage")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "language")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isRead")) != 0);
    return _item;
  }

  // Returns an empty list because every mapped column is a string, long or int, which needs no
  // type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
