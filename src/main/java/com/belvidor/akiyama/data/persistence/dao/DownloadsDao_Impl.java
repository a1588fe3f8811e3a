/*
 * Stores and reads download records in a Room table named downloads, turning each
 * DownloadedEpisodeEntity into a twenty-column row and back. The constructor builds an insert
 * adapter, a delete adapter and eight reusable SQL statements. The id-based delete and update
 * methods later acquire one of those statements, bind it, run it in its own transaction and
 * release it. Suspending calls go through CoroutinesRoom.execute and resume their continuation
 * once the work is done. The three Flow-returning reads re-run their query after every change to
 * downloads, while the two methods ending in Sync block the calling thread. The only state shared
 * between methods is the database handle and the adapter and statement objects held in final
 * fields.
 */
package com.belvidor.akiyama.data.persistence.dao;

import androidx.room.CoroutinesRoom;

import kotlin.Unit;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary;
import com.belvidor.akiyama.data.persistence.entities.DownloadedEpisodeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadsDao_Impl implements DownloadsDao {
  // Database that every adapter and statement below is bound to; each transaction opened in this
  // class begins and ends on this handle.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so inserting an entity whose key already exists
  // replaces the old row instead of failing with a constraint error.
  private final EntityInsertionAdapter<DownloadedEpisodeEntity> __insertionAdapterOfDownloadedEpisodeEntity;

  // Deletes the row matching the entity's episodeId; no other field of the passed entity is read.
  private final EntityDeletionOrUpdateAdapter<DownloadedEpisodeEntity> __deletionAdapterOfDownloadedEpisodeEntity;

  // Each SharedSQLiteStatement holds one compiled statement that callers reuse between acquire and
  // release; when the cached one is already held, Room hands out a fresh statement, so concurrent
  // calls never share bindings.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Removes every downloaded episode of one animeId with a single statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByAnimeId;

  // Updates only the progress column of one episode.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  // Shared by updateDetailedProgress and updateDetailedProgressSync; both bind the same four
  // placeholders in the same order.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDetailedProgress;

  // Rewrites the stored videoUrl of one episode; a null binding clears the column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoUrl;

  // Replaces the subtitlesJson text of one episode as a single string.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSubtitlesJson;

  // Writes all four intro and outro bounds together, so a partial change of the skip times is not
  // possible through this statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSkipTimes;

  // Toggles the stored paused flag as an integer 1 or 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsPaused;

  // Builds every adapter and statement up front; their SQL is only compiled on first use, so
  // construction does not touch the database.
  public DownloadsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadedEpisodeEntity = new EntityInsertionAdapter<DownloadedEpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders bound by position in bind below; the column list order here and the
        // index passed to each bind call must stay in step, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `downloads` (`episodeId`,`animeId`,`animeTitle`,`episodeNumber`,`episodeTitle`,`image`,`videoUrl`,`sourceUrl`,`headersJson`,`isPaused`,`progress`,`downloadedBytes`,`totalBytes`,`subtitlesJson`,`introStart`,`introEnd`,`outroStart`,`outroEnd`,`isManga`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DownloadedEpisodeEntity entity) {
        // String fields are never passed to bindString as null; each nullable string gets an
        // explicit bindNull branch instead.
        if (entity.getEpisodeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEpisodeId());
        }
        if (entity.getAnimeId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAnimeId());
        }
        if (entity.getAnimeTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAnimeTitle());
        }
        if (entity.getEpisodeNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEpisodeNumber());
        }
        if (entity.getEpisodeTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpisodeTitle());
        }
        if (entity.getImage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getImage());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getVideoUrl());
        }
        if (entity.getSourceUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSourceUrl());
        }
        if (entity.getHeadersJson() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getHeadersJson());
        }
        // Booleans are stored as the integers 1 and 0; readers in this class turn any nonzero
        // value back into true.
        final int _tmp = entity.isPaused() ? 1 : 0;
        statement.bindLong(10, _tmp);
        // Numeric fields bind directly with no null branch, so they are always written as numbers;
        // the int progress widens to long.
        statement.bindLong(11, entity.getProgress());
        statement.bindLong(12, entity.getDownloadedBytes());
        statement.bindLong(13, entity.getTotalBytes());
        if (entity.getSubtitlesJson() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSubtitlesJson());
        }
        // The four skip-time bounds occupy positions 15 to 18, matching introStart, introEnd,
        // outroStart and outroEnd in the column list.
        statement.bindLong(15, entity.getIntroStart());
        statement.bindLong(16, entity.getIntroEnd());
        statement.bindLong(17, entity.getOutroStart());
        statement.bindLong(18, entity.getOutroEnd());
        final int _tmp_1 = entity.isManga() ? 1 : 0;
        statement.bindLong(19, _tmp_1);
        // createdAt is the last placeholder; getDownloadedAnimes sorts its groups by this column.
        statement.bindLong(20, entity.getCreatedAt());
      }
    };
    this.__deletionAdapterOfDownloadedEpisodeEntity = new EntityDeletionOrUpdateAdapter<DownloadedEpisodeEntity>(__db) {
      @Override
      public String createQuery() {
        // Only episodeId is bound, so two entity objects with the same episodeId delete the same
        // row whatever their other fields hold.
        return "DELETE FROM `downloads` WHERE `episodeId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DownloadedEpisodeEntity entity) {
        if (entity.getEpisodeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEpisodeId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the delete adapter but keyed by a bare id, so callers need no entity to
        // remove a download.
        final String _query = "DELETE FROM downloads WHERE episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAnimeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on animeId rather than episodeId, so one execution can remove many rows.
        final String _query = "DELETE FROM downloads WHERE animeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new progress and placeholder 2 the episodeId in the WHERE clause.
        final String _query = "UPDATE downloads SET progress = ? WHERE episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDetailedProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Progress and both byte counts change in one statement, so readers never see a row whose
        // progress and byte counts come from different updates.
        final String _query = "UPDATE downloads SET progress = ?, downloadedBytes = ?, totalBytes = ? WHERE episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVideoUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE downloads SET videoUrl = ? WHERE episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSubtitlesJson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE downloads SET subtitlesJson = ? WHERE episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSkipTimes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: the four bounds in this order, then the episodeId at position 5.
        final String _query = "UPDATE downloads SET introStart = ?, introEnd = ?, outroStart = ?, outroEnd = ? WHERE episodeId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsPaused = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The boolean is bound as 1 or 0 at position 1, with the episodeId at position 2.
        final String _query = "UPDATE downloads SET isPaused = ? WHERE episodeId = ?";
        return _query;
      }
    };
  }

  // Suspends until the row is written; the true flag asks Room to run the work in its transaction
  // context, and the explicit begin, success mark and end make the insert commit only if it
  // completes without throwing.
  @Override
  public Object insert(final DownloadedEpisodeEntity episode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If insert throws, setTransactionSuccessful is skipped and the endTransaction call in
          // finally rolls the write back before the exception reaches the caller.
          __insertionAdapterOfDownloadedEpisodeEntity.insert(episode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row whose episodeId matches the entity; a missing row is not an error, the
  // statement just affects zero rows.
  @Override
  public Object delete(final DownloadedEpisodeEntity episode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's episodeId into the delete statement and executes it.
          __deletionAdapterOfDownloadedEpisodeEntity.handle(episode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Binding a null episodeId matches no row, because in SQL NULL = NULL is not true, so
  // deleteById(null) deletes nothing and still returns normally.
  @Override
  public Object deleteById(final String episodeId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction opens; the release in the outer finally runs even
        // when beginTransaction or the update throws, returning the statement for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (episodeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, episodeId);
        }
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so callers cannot tell whether an episode with
            // that id existed.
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

  // Deletes all episodes sharing the animeId in one statement and one transaction, so either every
  // matching row goes or none does; Flows watching downloads re-run after the commit.
  @Override
  public Object deleteByAnimeId(final String animeId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired statement must be released on every path; the outer finally guarantees it even
        // if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAnimeId.acquire();
        int _argIndex = 1;
        if (animeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, animeId);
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
          __preparedStmtOfDeleteByAnimeId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Changes only progress and leaves downloadedBytes and totalBytes as they were;
  // updateDetailedProgress writes all three together.
  @Override
  public Object updateProgress(final String episodeId, final int progress,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
        int _argIndex = 1;
        // Placeholder order follows the SQL text: progress is ?1 and the episodeId of the WHERE
        // clause is ?2.
        _stmt.bindLong(_argIndex, progress);
        _argIndex = 2;
        if (episodeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, episodeId);
        }
        try {
          __db.beginTransaction();
          try {
            // An episodeId with no row updates zero rows without raising an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProgress.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes progress and both byte counts in one transaction; for example ("e1", 40, 400, 1000)
  // binds ?1=40, ?2=400, ?3=1000 and ?4="e1".
  @Override
  public Object updateDetailedProgress(final String episodeId, final int progress,
      final long downloaded, final long total, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDetailedProgress.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, progress);
        _argIndex = 2;
        // The long byte counts bind without narrowing, unlike progress which arrives as an int.
        _stmt.bindLong(_argIndex, downloaded);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, total);
        _argIndex = 4;
        if (episodeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, episodeId);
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
          __preparedStmtOfUpdateDetailedProgress.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking twin of updateDetailedProgress using the same shared statement; it runs on the
  // calling thread and returns only after the commit, for callers that are not coroutines.
  @Override
  public void updateDetailedProgressSync(final String episodeId, final int progress,
      final long downloaded, final long total) {
    // Room's guard that throws if this blocking call runs in a coroutine context inherited from a
    // suspending transaction while not holding that transaction.
    __db.assertNotSuspendingTransaction();
    // If the suspending variant holds the cached statement at the same moment, acquire hands out a
    // separate one, so the two callers do not overwrite each other's bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDetailedProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, downloaded);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, total);
    _argIndex = 4;
    if (episodeId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, episodeId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Without this success mark, endTransaction below would roll the update back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released after the transaction closes, whether it committed or threw.
      __preparedStmtOfUpdateDetailedProgress.release(_stmt);
    }
  }

  // A null videoUrl clears the column; a null episodeId matches no row and changes nothing.
  @Override
  public Object updateVideoUrl(final String episodeId, final String videoUrl,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVideoUrl.acquire();
        int _argIndex = 1;
        // Value placeholder comes first in the SQL, so videoUrl is ?1 and episodeId ?2.
        if (videoUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, videoUrl);
        }
        _argIndex = 2;
        if (episodeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, episodeId);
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
          __preparedStmtOfUpdateVideoUrl.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores the subtitles as one text value; the string is written as given, and a null value
  // clears the column.
  @Override
  public Object updateSubtitlesJson(final String episodeId, final String subtitlesJson,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSubtitlesJson.acquire();
        int _argIndex = 1;
        // subtitlesJson is ?1 and episodeId ?2, following the order of SET and WHERE in the SQL.
        if (subtitlesJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, subtitlesJson);
        }
        _argIndex = 2;
        if (episodeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, episodeId);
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
          __preparedStmtOfUpdateSubtitlesJson.release(_stmt);
        }
      }
    }, $completion);
  }

  // Replaces all four skip bounds at once; for example ("e1", 0, 90, 1300, 1420) binds
  // introStart=0, introEnd=90, outroStart=1300, outroEnd=1420 and the id at ?5.
  @Override
  public Object updateSkipTimes(final String episodeId, final long introStart, final long introEnd,
      final long outroStart, final long outroEnd, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSkipTimes.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, introStart);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, introEnd);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, outroStart);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, outroEnd);
        _argIndex = 5;
        // The episodeId sits at position 5, after the four bounds, since WHERE follows SET in the
        // SQL.
        if (episodeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, episodeId);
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
          __preparedStmtOfUpdateSkipTimes.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the paused flag of one episode; true is stored as 1 and false as 0, matching how the
  // insert adapter writes it.
  @Override
  public Object updateIsPaused(final String episodeId, final boolean isPaused,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsPaused.acquire();
        int _argIndex = 1;
        final int _tmp = isPaused ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (episodeId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, episodeId);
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
          __preparedStmtOfUpdateIsPaused.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads one row by episodeId and resumes with null when no row matches.
  @Override
  public Object getDownloadById(final String episodeId,
      final Continuation<? super DownloadedEpisodeEntity> $completion) {
    final String _sql = "SELECT * FROM downloads WHERE episodeId = ?";
    // The query object comes from Room's pool sized for one argument and goes back to the pool in
    // the finally of call, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (episodeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, episodeId);
    }
    // The signal lets Room cancel the running query when the awaiting coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false: a single read needs no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DownloadedEpisodeEntity>() {
      @Override
      public DownloadedEpisodeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name because the query uses SELECT *;
          // getColumnIndexOrThrow throws if a column is missing rather than reading the wrong one.
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
          final int _cursorIndexOfAnimeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "animeTitle");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfHeadersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "headersJson");
          final int _cursorIndexOfIsPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaused");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
          final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
          final int _cursorIndexOfSubtitlesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitlesJson");
          final int _cursorIndexOfIntroStart = CursorUtil.getColumnIndexOrThrow(_cursor, "introStart");
          final int _cursorIndexOfIntroEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "introEnd");
          final int _cursorIndexOfOutroStart = CursorUtil.getColumnIndexOrThrow(_cursor, "outroStart");
          final int _cursorIndexOfOutroEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "outroEnd");
          final int _cursorIndexOfIsManga = CursorUtil.getColumnIndexOrThrow(_cursor, "isManga");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final DownloadedEpisodeEntity _result;
          // Only the first row is read; any further rows the cursor holds are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpEpisodeId;
            if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
              _tmpEpisodeId = null;
            } else {
              _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
            }
            final String _tmpAnimeId;
            if (_cursor.isNull(_cursorIndexOfAnimeId)) {
              _tmpAnimeId = null;
            } else {
              _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
            }
            final String _tmpAnimeTitle;
            if (_cursor.isNull(_cursorIndexOfAnimeTitle)) {
              _tmpAnimeTitle = null;
            } else {
              _tmpAnimeTitle = _cursor.getString(_cursorIndexOfAnimeTitle);
            }
            final String _tmpEpisodeNumber;
            if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
              _tmpEpisodeNumber = null;
            } else {
              _tmpEpisodeNumber = _cursor.getString(_cursorIndexOfEpisodeNumber);
            }
            final String _tmpEpisodeTitle;
            if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
              _tmpEpisodeTitle = null;
            } else {
              _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final String _tmpSourceUrl;
            if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
              _tmpSourceUrl = null;
            } else {
              _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            }
            final String _tmpHeadersJson;
            if (_cursor.isNull(_cursorIndexOfHeadersJson)) {
              _tmpHeadersJson = null;
            } else {
              _tmpHeadersJson = _cursor.getString(_cursorIndexOfHeadersJson);
            }
            // isPaused, progress, the byte counts, skip times, isManga and createdAt are read
            // without null checks, unlike the string columns.
            final boolean _tmpIsPaused;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPaused);
            // Any nonzero stored value reads as true, so 1 and 2 both give a paused episode.
            _tmpIsPaused = _tmp != 0;
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            final long _tmpTotalBytes;
            _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
            final String _tmpSubtitlesJson;
            if (_cursor.isNull(_cursorIndexOfSubtitlesJson)) {
              _tmpSubtitlesJson = null;
            } else {
              _tmpSubtitlesJson = _cursor.getString(_cursorIndexOfSubtitlesJson);
            }
            final long _tmpIntroStart;
            _tmpIntroStart = _cursor.getLong(_cursorIndexOfIntroStart);
            final long _tmpIntroEnd;
            _tmpIntroEnd = _cursor.getLong(_cursorIndexOfIntroEnd);
            final long _tmpOutroStart;
            _tmpOutroStart = _cursor.getLong(_cursorIndexOfOutroStart);
            final long _tmpOutroEnd;
            _tmpOutroEnd = _cursor.getLong(_cursorIndexOfOutroEnd);
            final boolean _tmpIsManga;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsManga);
            _tmpIsManga = _tmp_1 != 0;
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // Constructor argument order mirrors the insert column order; reordering the entity's
            // constructor parameters needs the same change here.
            _result = new DownloadedEpisodeEntity(_tmpEpisodeId,_tmpAnimeId,_tmpAnimeTitle,_tmpEpisodeNumber,_tmpEpisodeTitle,_tmpImage,_tmpVideoUrl,_tmpSourceUrl,_tmpHeadersJson,_tmpIsPaused,_tmpProgress,_tmpDownloadedBytes,_tmpTotalBytes,_tmpSubtitlesJson,_tmpIntroStart,_tmpIntroEnd,_tmpOutroStart,_tmpOutroEnd,_tmpIsManga,_tmpCreatedAt);
          } else {
            // No matching row gives null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query goes back, and both happen even if
          // mapping a column throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits whether a row with this episodeId exists and emits again after each change to downloads,
  // so the value follows inserts and deletes of that episode.
  @Override
  public Flow<Boolean> isDownloaded(final String episodeId) {
    // EXISTS yields one row holding 0 or 1, which maps to false or true below.
    final String _sql = "SELECT EXISTS(SELECT * FROM downloads WHERE episodeId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (episodeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, episodeId);
    }
    // downloads is the observed table: any committed write to it re-runs call and emits the fresh
    // result.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"downloads"}, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              _result = _tmp != 0;
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query runs again on every emission, so the pooled statement cannot be released after
      // one run; it goes back to the pool only when this callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits one summary per animeId and rebuilds the whole list after each change to downloads.
  @Override
  public Flow<List<AnimeDownloadSummary>> getDownloadedAnimes() {
    // Groups rows by animeId; COUNT counts non-null episodeIds and SUM adds downloadedBytes, so
    // episodes of 100, 200 and 300 bytes give episodeCount 3 and totalSize 600, while animeTitle,
    // image and isManga come from one row of each group.
    final String _sql = "\n"
            + "        SELECT animeId, animeTitle, image, isManga,\n"
            + "        COUNT(episodeId) as episodeCount, \n"
            + "        SUM(downloadedBytes) as totalSize \n"
            + "        FROM downloads \n"
            + "        GROUP BY animeId \n"
            + "        ORDER BY createdAt DESC\n"
            + "    ";
    // No placeholders, so the pooled query is requested with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"downloads"}, new Callable<List<AnimeDownloadSummary>>() {
      @Override
      public List<AnimeDownloadSummary> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Fixed positions follow the SELECT list; reordering the selected columns requires
          // changing these indices in step.
          final int _cursorIndexOfAnimeId = 0;
          final int _cursorIndexOfAnimeTitle = 1;
          final int _cursorIndexOfImage = 2;
          final int _cursorIndexOfIsManga = 3;
          final int _cursorIndexOfEpisodeCount = 4;
          final int _cursorIndexOfTotalSize = 5;
          // Capacity is preset to the row count; an empty table yields an empty list rather than
          // null.
          final List<AnimeDownloadSummary> _result = new ArrayList<AnimeDownloadSummary>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AnimeDownloadSummary _item;
            final String _tmpAnimeId;
            if (_cursor.isNull(_cursorIndexOfAnimeId)) {
              _tmpAnimeId = null;
            } else {
              _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
            }
            final String _tmpAnimeTitle;
            if (_cursor.isNull(_cursorIndexOfAnimeTitle)) {
              _tmpAnimeTitle = null;
            } else {
              _tmpAnimeTitle = _cursor.getString(_cursorIndexOfAnimeTitle);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final boolean _tmpIsManga;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsManga);
            _tmpIsManga = _tmp != 0;
            final int _tmpEpisodeCount;
            _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount);
            final long _tmpTotalSize;
            // totalSize is the SUM of byte counts and is read as a long to fit large totals.
            _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            // The summary constructor takes isManga last, after episodeCount and totalSize, which
            // differs from the SELECT order.
            _item = new AnimeDownloadSummary(_tmpAnimeId,_tmpAnimeTitle,_tmpImage,_tmpEpisodeCount,_tmpTotalSize,_tmpIsManga);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Statement is held for the lifetime of the Flow and returned to the pool only when the
      // callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits every downloaded episode of one anime, sorted by episodeNumber, and emits again after
  // each change to downloads.
  @Override
  public Flow<List<DownloadedEpisodeEntity>> getEpisodesForAnime(final String animeId) {
    // The sort is on the stored episodeNumber value exactly as written by the insert adapter.
    final String _sql = "SELECT * FROM downloads WHERE animeId = ? ORDER BY episodeNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (animeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, animeId);
    }
    // Observes only downloads, so changes to other tables do not trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"downloads"}, new Callable<List<DownloadedEpisodeEntity>>() {
      @Override
      public List<DownloadedEpisodeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
          final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
          final int _cursorIndexOfAnimeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "animeTitle");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
          final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
          final int _cursorIndexOfHeadersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "headersJson");
          final int _cursorIndexOfIsPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaused");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
          final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
          final int _cursorIndexOfSubtitlesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitlesJson");
          final int _cursorIndexOfIntroStart = CursorUtil.getColumnIndexOrThrow(_cursor, "introStart");
          final int _cursorIndexOfIntroEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "introEnd");
          final int _cursorIndexOfOutroStart = CursorUtil.getColumnIndexOrThrow(_cursor, "outroStart");
          final int _cursorIndexOfOutroEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "outroEnd");
          final int _cursorIndexOfIsManga = CursorUtil.getColumnIndexOrThrow(_cursor, "isManga");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // An anime with no downloads yields an empty list, not null.
          final List<DownloadedEpisodeEntity> _result = new ArrayList<DownloadedEpisodeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadedEpisodeEntity _item;
            final String _tmpEpisodeId;
            if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
              _tmpEpisodeId = null;
            } else {
              _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
            }
            final String _tmpAnimeId;
            if (_cursor.isNull(_cursorIndexOfAnimeId)) {
              _tmpAnimeId = null;
            } else {
              _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
            }
            final String _tmpAnimeTitle;
            if (_cursor.isNull(_cursorIndexOfAnimeTitle)) {
              _tmpAnimeTitle = null;
            } else {
              _tmpAnimeTitle = _cursor.getString(_cursorIndexOfAnimeTitle);
            }
            final String _tmpEpisodeNumber;
            if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
              _tmpEpisodeNumber = null;
            } else {
              _tmpEpisodeNumber = _cursor.getString(_cursorIndexOfEpisodeNumber);
            }
            final String _tmpEpisodeTitle;
            if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
              _tmpEpisodeTitle = null;
            } else {
              _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpVideoUrl;
            if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
              _tmpVideoUrl = null;
            } else {
              _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
            }
            final String _tmpSourceUrl;
            if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
              _tmpSourceUrl = null;
            } else {
              _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
            }
            final String _tmpHeadersJson;
            if (_cursor.isNull(_cursorIndexOfHeadersJson)) {
              _tmpHeadersJson = null;
            } else {
              _tmpHeadersJson = _cursor.getString(_cursorIndexOfHeadersJson);
            }
            final boolean _tmpIsPaused;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPaused);
            _tmpIsPaused = _tmp != 0;
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final long _tmpDownloadedBytes;
            _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            final long _tmpTotalBytes;
            _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
            final String _tmpSubtitlesJson;
            if (_cursor.isNull(_cursorIndexOfSubtitlesJson)) {
              _tmpSubtitlesJson = null;
            } else {
              _tmpSubtitlesJson = _cursor.getString(_cursorIndexOfSubtitlesJson);
            }
            final long _tmpIntroStart;
            _tmpIntroStart = _cursor.getLong(_cursorIndexOfIntroStart);
            final long _tmpIntroEnd;
            _tmpIntroEnd = _cursor.getLong(_cursorIndexOfIntroEnd);
            final long _tmpOutroStart;
            _tmpOutroStart = _cursor.getLong(_cursorIndexOfOutroStart);
            final long _tmpOutroEnd;
            _tmpOutroEnd = _cursor.getLong(_cursorIndexOfOutroEnd);
            final boolean _tmpIsManga;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsManga);
            _tmpIsManga = _tmp_1 != 0;
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // Same mapping as getDownloadById, applied to every row the cursor returns.
            _item = new DownloadedEpisodeEntity(_tmpEpisodeId,_tmpAnimeId,_tmpAnimeTitle,_tmpEpisodeNumber,_tmpEpisodeTitle,_tmpImage,_tmpVideoUrl,_tmpSourceUrl,_tmpHeadersJson,_tmpIsPaused,_tmpProgress,_tmpDownloadedBytes,_tmpTotalBytes,_tmpSubtitlesJson,_tmpIntroStart,_tmpIntroEnd,_tmpOutroStart,_tmpOutroEnd,_tmpIsManga,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on finalization because call runs again for each emission and needs the bound
      // query each time.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking version of getEpisodesForAnime that returns a single snapshot instead of a Flow; it
  // runs on the calling thread.
  @Override
  public List<DownloadedEpisodeEntity> getEpisodesForAnimeSync(final String animeId) {
    final String _sql = "SELECT * FROM downloads WHERE animeId = ? ORDER BY episodeNumber ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (animeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, animeId);
    }
    // Same guard as in updateDetailedProgressSync, checked before the query runs.
    __db.assertNotSuspendingTransaction();
    // The query runs directly on the calling thread with no cancellation signal, so it cannot be
    // cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
      final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
      final int _cursorIndexOfAnimeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "animeTitle");
      final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
      final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceUrl");
      final int _cursorIndexOfHeadersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "headersJson");
      final int _cursorIndexOfIsPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaused");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
      final int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
      final int _cursorIndexOfSubtitlesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitlesJson");
      final int _cursorIndexOfIntroStart = CursorUtil.getColumnIndexOrThrow(_cursor, "introStart");
      final int _cursorIndexOfIntroEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "introEnd");
      final int _cursorIndexOfOutroStart = CursorUtil.getColumnIndexOrThrow(_cursor, "outroStart");
      final int _cursorIndexOfOutroEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "outroEnd");
      final int _cursorIndexOfIsManga = CursorUtil.getColumnIndexOrThrow(_cursor, "isManga");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      // An animeId with no rows, or a null animeId, returns an empty list.
      final List<DownloadedEpisodeEntity> _result = new ArrayList<DownloadedEpisodeEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadedEpisodeEntity _item;
        final String _tmpEpisodeId;
        if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
          _tmpEpisodeId = null;
        } else {
          _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        }
        final String _tmpAnimeId;
        if (_cursor.isNull(_cursorIndexOfAnimeId)) {
          _tmpAnimeId = null;
        } else {
          _tmpAnimeId = _cursor.getString(_cursorIndexOfAnimeId);
        }
        final String _tmpAnimeTitle;
        if (_cursor.isNull(_cursorIndexOfAnimeTitle)) {
          _tmpAnimeTitle = null;
        } else {
          _tmpAnimeTitle = _cursor.getString(_cursorIndexOfAnimeTitle);
        }
        final String _tmpEpisodeNumber;
        if (_cursor.isNull(_cursorIndexOfEpisodeNumber)) {
          _tmpEpisodeNumber = null;
        } else {
          _tmpEpisodeNumber = _cursor.getString(_cursorIndexOfEpisodeNumber);
        }
        final String _tmpEpisodeTitle;
        if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
          _tmpEpisodeTitle = null;
        } else {
          _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final String _tmpSourceUrl;
        if (_cursor.isNull(_cursorIndexOfSourceUrl)) {
          _tmpSourceUrl = null;
        } else {
          _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
        }
        final String _tmpHeadersJson;
        if (_cursor.isNull(_cursorIndexOfHeadersJson)) {
          _tmpHeadersJson = null;
        } else {
          _tmpHeadersJson = _cursor.getString(_cursorIndexOfHeadersJson);
        }
        final boolean _tmpIsPaused;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPaused);
        _tmpIsPaused = _tmp != 0;
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final long _tmpDownloadedBytes;
        _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
        final long _tmpTotalBytes;
        _tmpTotalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
        final String _tmpSubtitlesJson;
        if (_cursor.isNull(_cursorIndexOfSubtitlesJson)) {
          _tmpSubtitlesJson = null;
        } else {
          _tmpSubtitlesJson = _cursor.getString(_cursorIndexOfSubtitlesJson);
        }
        final long _tmpIntroStart;
        _tmpIntroStart = _cursor.getLong(_cursorIndexOfIntroStart);
        final long _tmpIntroEnd;
        _tmpIntroEnd = _cursor.getLong(_cursorIndexOfIntroEnd);
        final long _tmpOutroStart;
        _tmpOutroStart = _cursor.getLong(_cursorIndexOfOutroStart);
        final long _tmpOutroEnd;
        _tmpOutroEnd = _cursor.getLong(_cursorIndexOfOutroEnd);
        final boolean _tmpIsManga;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsManga);
        _tmpIsManga = _tmp_1 != 0;
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        // Constructor argument order must follow the entity's parameter order, the same as in the
        // other two readers.
        _item = new DownloadedEpisodeEntity(_tmpEpisodeId,_tmpAnimeId,_tmpAnimeTitle,_tmpEpisodeNumber,_tmpEpisodeTitle,_tmpImage,_tmpVideoUrl,_tmpSourceUrl,_tmpHeadersJson,_tmpIsPaused,_tmpProgress,_tmpDownloadedBytes,_tmpTotalBytes,_tmpSubtitlesJson,_tmpIntroStart,_tmpIntroEnd,_tmpOutroStart,_tmpOutroEnd,_tmpIsManga,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Since this query runs only once, the pooled statement is released right after the cursor
      // closes instead of waiting for finalization.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because each mapped column is a String, number or boolean that binds without a type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
