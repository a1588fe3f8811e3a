/*
 * Keeps history entries per language in Room. upsert writes a row that replaces any conflicting
 * one, delete removes the row matching an entry's id and language, clearAll empties the table, and
 * getHistoryByLanguage reads rows back as HistoryEntity objects. The adapters and the clear
 * statement are built once in the constructor and reused. Every call goes through
 * CoroutinesRoom.execute, and the writes run inside an explicit transaction that commits only
 * after setTransactionSuccessful.
 */
package com.belvidor.akiyama.data.persistence.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvidor.akiyama.data.persistence.entities.HistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the history_entries table, keyed by (id, language).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  // The insert uses OR REPLACE, so upserting an entry with the same key as a stored row overwrites
  // that row's title, poster, type and timestamp instead of failing.
  private final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<HistoryEntity> __deletionAdapterOfHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public HistoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `history_entries` (`id`,`title`,`poster`,`type`,`language`,`timestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HistoryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getPoster());
        statement.bindString(4, entity.getType());
        statement.bindString(5, entity.getLanguage());
        statement.bindLong(6, entity.getTimestamp());
      }
    };
    // The delete matches on both key columns, so removing the entry ("42", "en") leaves ("42",
    // "ja") in place.
    this.__deletionAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `history_entries` WHERE `id` = ? AND `language` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HistoryEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getLanguage());
      }
    };
    // This statement has no WHERE clause, so it removes the rows of every language at once.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history_entries";
        return _query;
      }
    };
  }

  @Override
  public Object upsert(final HistoryEntity entry, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHistoryEntity.insert(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final HistoryEntity entry, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id and language and runs the delete; an entry with no
          // matching row changes nothing and the transaction still commits.
          __deletionAdapterOfHistoryEntity.handle(entry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // No argument is bound because the statement takes none; acquire and the matching release
        // still apply so the shared statement can be reused.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();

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
          // Release sits in finally so the shared statement is returned even when the delete
          // throws.
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getHistoryByLanguage(final String language, final Continuation<? super List<HistoryEntity>> $completion) {
    // There is no ORDER BY, so rows are not sorted by timestamp here. A null language binds NULL,
    // matches no row and gives an empty list.
    final String _sql = "SELECT * FROM history_entries WHERE language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (language == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, language);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HistoryEntity>>() {
      @Override
      public List<HistoryEntity> call() throws Exception {
        // Passing false means the cursor is not copied into memory before it is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each row goes through the name-based mapper below, so changing the column order in
            // the table does not break this loop.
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

  // Columns are looked up by name, so SELECT * may return them in any order.
  private static HistoryEntity __entityFromCursor(final Cursor _cursor) {
    final HistoryEntity _item = new HistoryEntity(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "poster")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "language")),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")));
    return _item;
  }

  // Returns an empty list because the entity holds only strings and a long, which need no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
