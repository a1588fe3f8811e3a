/*
 * Implements FavoritesDao on a RoomDatabase. The constructor prepares one insertion adapter, one
 * deletion adapter and five shared statements, and each suspend method runs its work through
 * CoroutinesRoom.execute. Writes run inside an explicit transaction that commits only if the
 * statement finishes without throwing; reads bind their arguments up front, walk a cursor and map
 * each row through __entityFromCursor. Shared statements are acquired per call and released in a
 * finally block so later calls can reuse them.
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

import com.belvidor.akiyama.data.persistence.converters.StringListConverter;
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the favorites table. genres is stored as one comma-joined TEXT column through StringListConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesDao_Impl implements FavoritesDao {
  // The database that every adapter and statement is bound to, and the one whose transactions the
  // write methods open.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement that both insert methods use, one execution per entity.
  private final EntityInsertionAdapter<FavoritesEntity> __insertionAdapterOfFavoritesEntity;

  // Deletes by id; handle and handleMultiple both reuse this one statement.
  private final EntityDeletionOrUpdateAdapter<FavoritesEntity> __deletionAdapterOfFavoritesEntity;

  // SharedSQLiteStatement hands out a cached compiled statement when it is free and a fresh one
  // otherwise, so each use must go through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackerIds;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressSynced;

  private final SharedSQLiteStatement __preparedStmtOfClearAniListFavoritesSafe;

  private final SharedSQLiteStatement __preparedStmtOfClearMalFavoritesSafe;

  // Statements are only described here; each is compiled on its first acquire.
  public FavoritesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoritesEntity = new EntityInsertionAdapter<FavoritesEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes 1 to 19 used in bind below, so a column added
        // here must be bound at the matching index.
        return "INSERT OR REPLACE INTO `favorites` (`id`,`title`,`type`,`poster`,`genres`,`date`,`status`,`is_anilist`,`is_mal`,`format`,`episodeCount`,`coverImageHd`,`language`,`is_local`,`progress`,`is_progress_synced`,`is_manga`,`anilist_id`,`mal_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FavoritesEntity entity) {
        // id, title, type, poster, genres and status are bound without a null check, so these
        // values must be non-null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getPoster());
        // fromList here must pair with fromString in __entityFromCursor for the genres to
        // round-trip.
        statement.bindString(5, StringListConverter.INSTANCE.fromList(entity.getGenres()));
        // The dateAdded property is stored in the column named date.
        statement.bindLong(6, entity.getDateAdded());
        statement.bindString(7, entity.getStatus());
        // Booleans are stored as 1 or 0; __entityFromCursor treats any nonzero value as true.
        statement.bindLong(8, entity.isAniList() ? 1 : 0);
        statement.bindLong(9, entity.isMal() ? 1 : 0);
        // Nullable text columns bind SQL NULL explicitly, because bindString does not accept null.
        if (entity.getFormat() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFormat());
        }
        if (entity.getEpisodeCount() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getEpisodeCount());
        }
        if (entity.getCoverImageHd() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCoverImageHd());
        }
        if (entity.getLanguage() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLanguage());
        }
        statement.bindLong(14, entity.isLocal() ? 1 : 0);
        statement.bindLong(15, entity.getProgress());
        statement.bindLong(16, entity.isProgressSynced() ? 1 : 0);
        statement.bindLong(17, entity.isManga() ? 1 : 0);
        if (entity.getAnilistId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAnilistId());
        }
        if (entity.getMalId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getMalId());
        }
      }
    };
    this.__deletionAdapterOfFavoritesEntity = new EntityDeletionOrUpdateAdapter<FavoritesEntity>(__db) {
      @Override
      public String createQuery() {
        // Deleting an entity whose id has no row changes nothing and raises no error.
        return "DELETE FROM `favorites` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FavoritesEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are positional: status is index 1 and id index 2, matching the binds in
        // updateStatus.
        final String _query = "UPDATE favorites SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrackerIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both tracker ids are written together, so passing null for one clears that column.
        final String _query = "UPDATE favorites SET anilist_id = ?, mal_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgressSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE favorites SET is_progress_synced = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAniListFavoritesSafe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows with is_anilist 1 are removed whatever their is_mal value.
        final String _query = "DELETE FROM favorites WHERE is_anilist = 1";
        return _query;
      }
    };
    this.__preparedStmtOfClearMalFavoritesSafe = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row flagged by both trackers is removed by either clear.
        final String _query = "DELETE FROM favorites WHERE is_mal = 1";
        return _query;
      }
    };
  }

  @Override
  public Object insertFavorites(final FavoritesEntity favorite, final Continuation<? super Unit> $completion) {
    // true marks the work as transactional, so Room runs it on its transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if insert returns normally, and endTransaction
        // then commits or rolls back; the write is all or nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavoritesEntity.insert(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAllFavorites(final List<FavoritesEntity> favorites, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // One execution per entity inside a single transaction: a failure rolls back the whole
          // list, and of two entities sharing an id the later one remains.
          __insertionAdapterOfFavoritesEntity.insert(favorites);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeFavorite(final FavoritesEntity favorite, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the id-based delete for this entity; the returned count of deleted rows is
          // discarded.
          __deletionAdapterOfFavoritesEntity.handle(favorite);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object removeAllFavorites(final List<FavoritesEntity> favorites, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes each entity by id in the one transaction; an empty list commits without
          // changes.
          __deletionAdapterOfFavoritesEntity.handleMultiple(favorites);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateStatus(final String id, final String status, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens; the outer finally releases it even
        // when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        // Both arguments are checked for null, and a null binds SQL NULL, which matches no row in
        // the WHERE clause.
        if (status == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, status);
        }
        if (id == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, id);
        }
        try {
          // beginTransaction sits inside the try whose finally releases the statement, so a
          // failure to open the transaction still returns it.
          __db.beginTransaction();
          try {
            // The affected-row count is ignored, so an unknown id is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateTrackerIds(final String id, final String anilistId, final String malId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackerIds.acquire();
        // A null tracker id stores SQL NULL in that column.
        if (anilistId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, anilistId);
        }
        if (malId == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, malId);
        }
        if (id == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindString(3, id);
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
          __preparedStmtOfUpdateTrackerIds.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateProgressSynced(final String id, final boolean synced, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgressSynced.acquire();
        // synced is stored as 1 or 0, the same encoding the insert adapter uses for
        // is_progress_synced.
        _stmt.bindLong(1, synced ? 1 : 0);
        if (id == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, id);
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
          __preparedStmtOfUpdateProgressSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAniListFavoritesSafe(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // No arguments to bind: the flag filter is fixed in the query.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAniListFavoritesSafe.acquire();

        try {
          __db.beginTransaction();
          try {
            // Removes every matching row with one statement inside the transaction.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAniListFavoritesSafe.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearMalFavoritesSafe(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMalFavoritesSafe.acquire();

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
          __preparedStmtOfClearMalFavoritesSafe.release(_stmt);
        }
      }
    }, $completion);
  }

  // No ORDER BY, so rows come back in whatever order SQLite returns them.
  @Override
  public Object getFavorites(final Continuation<? super List<FavoritesEntity>> $completion) {
    final String _sql = "SELECT * FROM favorites";
    // acquire takes the number of arguments, 0 here, and returns a pooled query object that
    // release puts back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false runs the read outside a transaction, on Room's query dispatcher.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoritesEntity>>() {
      @Override
      public List<FavoritesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<FavoritesEntity> _result = new ArrayList<FavoritesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityFromCursor(_cursor));
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getFavoritesByLanguage(final String language, final Continuation<? super List<FavoritesEntity>> $completion) {
    final String _sql = "SELECT * FROM favorites WHERE language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null language binds SQL NULL, and since language = NULL is never true, the list is then
    // empty.
    if (language == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, language);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FavoritesEntity>>() {
      @Override
      public List<FavoritesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FavoritesEntity> _result = new ArrayList<FavoritesEntity>(_cursor.getCount());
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
  public Object getFavoriteById(final String id, final Continuation<? super FavoritesEntity> $completion) {
    final String _sql = "SELECT * FROM favorites WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FavoritesEntity>() {
      @Override
      public FavoritesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // moveToFirst is false when no row matched; with LIMIT 1, at most one row is mapped.
          if (_cursor.moveToFirst()) {
            return __entityFromCursor(_cursor);
          }
          // This null becomes the suspend function's result, which the interface declares as
          // FavoritesEntity?.
          return null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Columns are looked up by name, so SELECT * may return them in any order.
  private static FavoritesEntity __entityFromCursor(final Cursor _cursor) {
    // Arguments follow the FavoritesEntity constructor order. Nullable text columns are checked
    // with isNull first so SQL NULL becomes null, and getColumnIndexOrThrow throws if a named
    // column is absent.
    final FavoritesEntity _item = new FavoritesEntity(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "poster")),
        StringListConverter.INSTANCE.fromString(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "genres"))),
        _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "date")),
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "status")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_anilist")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_mal")) != 0,
        _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "format")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "format")),
        _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "episodeCount")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "episodeCount")),
        _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "coverImageHd")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "coverImageHd")),
        _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "language")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "language")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_local")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "progress")),
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_progress_synced")) != 0,
        _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_manga")) != 0,
        _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "anilist_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "anilist_id")),
        _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "mal_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mal_id")));
    return _item;
  }

  // Empty because StringListConverter is used through its INSTANCE, so no converter instance has
  // to be supplied to the database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
