/*
 * Stores, per anime, a list of filler episode numbers and one metadata flag row in a Room
 * database. The constructor builds two insert adapters and two reusable delete statements once.
 * Each suspend method then hands a Callable to CoroutinesRoom.execute, which runs it off the
 * caller's thread and resumes the Continuation with the result. Writes run between
 * beginTransaction and endTransaction, so a throw before setTransactionSuccessful rolls the write
 * back. Reads bind their arguments into a pooled RoomSQLiteQuery and release it in a finally block
 * after the cursor closes.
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

import com.belvidor.akiyama.data.models.fillers.FillerEpisode;
import com.belvidor.akiyama.data.models.fillers.FillerMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the filler_episodes and filler_metadata tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FillerDao_Impl implements FillerDao {
  // Every adapter, shared statement and query in this class runs against this one database,
  // including each transaction opened below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FillerMetadata> __insertionAdapterOfFillerMetadata;

  private final EntityInsertionAdapter<FillerEpisode> __insertionAdapterOfFillerEpisode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFillersByAnime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleFiller;

  public FillerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // A conflicting metadata row is replaced rather than causing a failure, so calling
    // insertMetadata again for the same anime overwrites the stored flag instead of throwing.
    this.__insertionAdapterOfFillerMetadata = new EntityInsertionAdapter<FillerMetadata>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `filler_metadata` (`animeId`,`isInitialized`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FillerMetadata entity) {
        statement.bindString(1, entity.getAnimeId());
        // SQLite has no boolean column type, so the flag is stored as the integer 1 or 0.
        statement.bindLong(2, entity.isInitialized() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfFillerEpisode = new EntityInsertionAdapter<FillerEpisode>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting row throw. insertFillers inserts the whole list inside one
        // transaction, so that throw skips setTransactionSuccessful and none of the list is kept.
        return "INSERT OR ABORT INTO `filler_episodes` (`id`,`animeId`,`episodeNumber`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final FillerEpisode entity) {
        // Through nullif in the query, an id of 0 bound here is stored as NULL, so an entity that
        // still carries id 0 never inserts a literal 0 key.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getAnimeId());
        statement.bindLong(3, entity.getEpisodeNumber());
      }
    };
    // A shared statement is compiled once and reused; every acquire must be matched by a release,
    // or later calls cannot reuse it.
    this.__preparedStmtOfDeleteFillersByAnime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM filler_episodes WHERE animeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleFiller = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM filler_episodes WHERE animeId = ? AND episodeNumber = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertMetadata(final FillerMetadata metadata, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFillerMetadata.insert(metadata);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertFillers(final List<FillerEpisode> fillers, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter inserts the list elements one by one with the same compiled statement; an
          // empty list inserts nothing and still commits.
          __insertionAdapterOfFillerEpisode.insert(fillers);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteFillersByAnime(final String animeId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The argument is bound before the transaction opens, and the release in the outer finally
        // hands the statement back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFillersByAnime.acquire();
        // A null id binds NULL, and animeId = NULL matches no row in SQL, so a null argument
        // deletes nothing.
        if (animeId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, animeId);
        }
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so deleting for an anime with no fillers
            // completes exactly like a real delete.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFillersByAnime.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSingleFiller(final String animeId, final int episodeNumber, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleFiller.acquire();
        if (animeId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, animeId);
        }
        // Example: deleteSingleFiller("a1", 7) removes only rows whose animeId is "a1" and whose
        // episodeNumber is 7; other episodes of "a1" stay.
        _stmt.bindLong(2, episodeNumber);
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
          __preparedStmtOfDeleteSingleFiller.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object isAnimeInitialized(final String animeId, final Continuation<? super Boolean> $completion) {
    // The result is true whenever a filler_metadata row exists for the id, whatever its stored
    // isInitialized value; EXISTS yields 1 or 0.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM filler_metadata WHERE animeId = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (animeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, animeId);
    }
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // An EXISTS select always returns exactly one row, so the false branch only guards an
          // empty cursor.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0) != 0;
          } else {
            _result = false;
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
  public Object getFillerEpisodes(final String animeId, final Continuation<? super List<Integer>> $completion) {
    // There is no ORDER BY, so episode numbers come back in whatever order SQLite returns. An
    // anime with no rows gives an empty list, not null.
    final String _sql = "SELECT episodeNumber FROM filler_episodes WHERE animeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (animeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, animeId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount is used to size the list to the row count before any rows are read.
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getInt(0));
          }
          return _result;
        } finally {
          _cursor.close();
          // Release sits in finally so the pooled query goes back to the pool even if reading the
          // cursor throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because none of these queries needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
