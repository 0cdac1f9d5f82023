/*
 * Implements MetadataDao over the metadata_channel table, storing per-channel flags such as
 * favorite, blocked and aspect ratio alongside a channel id or url. The constructor prepares the
 * insertion adapter and three shared statements once; insert and deleteAll each run inside their
 * own transaction, and getAll returns a Flowable that requeries whenever Room reports the table
 * changed. Booleans are written as 1 or 0 and read back with any nonzero value meaning true.
 */
package com.lorranix.ngtv.data.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Flowable;

import com.lorranix.ngtv.data.meta.MetadataChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class MetadataDao_Impl implements MetadataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MetadataChannel> __insertionAdapterOfMetadataChannel;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannel;

  public MetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMetadataChannel = new EntityInsertionAdapter<MetadataChannel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE replaces a conflicting row rather than failing, and nullif(?, 0) writes NULL
        // when the uid is 0, so a uid of 0 is never stored as 0.
        return "INSERT OR REPLACE INTO `metadata_channel`(`uid`,`channel_id`,`channel_url`,`favorite`,`blocked`,`aspectRatio`,`unblocked_adult`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MetadataChannel value) {
        stmt.bindLong(1, value.getUid());
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getChannelId());
        }
        if (value.getChannelUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChannelUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is bound as 1 and false as 0; getAll reverses this.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getAspectRatio());
        final int _tmp_2;
        // The adult flag is kept in the unblocked_adult column, the same column getAll reads into
        // setAdult.
        _tmp_2 = value.isAdult() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the unblocked_adult column for rows with the given channel_id; the first argument
        // is the flag value and the second the channel id.
        final String _query = "UPDATE metadata_channel SET unblocked_adult=? WHERE channel_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM metadata_channel";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats % and _ in the bound argument as wildcards, so one pattern can match several
        // channel ids.
        final String _query = "DELETE FROM metadata_channel WHERE channel_id LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MetadataChannel metadataChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts exactly one row in its own transaction; an exception skips
      // setTransactionSuccessful and the row is rolled back.
      __insertionAdapterOfMetadataChannel.insert(metadataChannel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Released in the finally block after endTransaction so the shared statement can be acquired
    // again even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<MetadataChannel>> getAll() {
    final String _sql = "SELECT * FROM metadata_channel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming metadata_channel ties the Flowable to that table, so each change to it triggers a
    // fresh SELECT and a newly emitted list.
    return RxRoom.createFlowable(__db, false, new String[]{"metadata_channel"},new Callable<List<MetadataChannel>>() {
      @Override
      public List<MetadataChannel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
          final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfBlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspectRatio");
          final int _cursorIndexOfAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "unblocked_adult");
          final List<MetadataChannel> _result = new ArrayList<MetadataChannel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetadataChannel _item;
            _item = new MetadataChannel();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final Integer _tmpChannelId;
            // A NULL channel_id becomes a null Integer rather than 0.
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            }
            _item.setChannelId(_tmpChannelId);
            final String _tmpChannelUrl;
            _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
            _item.setChannelUrl(_tmpChannelUrl);
            final boolean _tmpFavorite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFavorite);
            // Any nonzero value reads as true; for example a stored 1 gives true and a stored 0
            // gives false.
            _tmpFavorite = _tmp != 0;
            _item.setFavorite(_tmpFavorite);
            final boolean _tmpBlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfBlocked);
            _tmpBlocked = _tmp_1 != 0;
            _item.setBlocked(_tmpBlocked);
            final int _tmpAspectRatio;
            _tmpAspectRatio = _cursor.getInt(_cursorIndexOfAspectRatio);
            _item.setAspectRatio(_tmpAspectRatio);
            final boolean _tmpAdult;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAdult);
            // The unblocked_adult column feeds the adult property, matching how insert writes it.
            _tmpAdult = _tmp_2 != 0;
            _item.setAdult(_tmpAdult);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because the Flowable reuses the same query
        // for every rerun.
        _statement.release();
      }
    });
  }
}
