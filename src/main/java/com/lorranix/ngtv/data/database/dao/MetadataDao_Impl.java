package com.lorranix.ngtv.data.database.dao;

import android.database.Cursor;

import androidx.k.a.f;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import b.b.h_2;

import com.lorranix.ngtv.data.meta.MetadataChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for metadata_channel. Every statement is built once in the constructor and reused
 * for each call.
 */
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
        // A uid of 0 binds NULL through nullif, and OR REPLACE overwrites any row that clashes on
        // a unique column.
        return "INSERT OR REPLACE INTO `metadata_channel`(`uid`,`channel_id`,`channel_url`,`favorite`,`blocked`,`aspectRatio`,`unblocked_adult`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(f stmt, MetadataChannel value) {
        stmt.a(1, value.getUid());
        if (value.getChannelId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getChannelId());
        }
        if (value.getChannelUrl() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getChannelUrl());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and getAll maps any nonzero value back to true.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.a(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isBlocked() ? 1 : 0;
        stmt.a(5, _tmp_1);
        stmt.a(6, value.getAspectRatio());
        final int _tmp_2;
        // The isAdult flag is stored in the unblocked_adult column.
        _tmp_2 = value.isAdult() ? 1 : 0;
        stmt.a(7, _tmp_2);
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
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
        final String _query = "DELETE FROM metadata_channel WHERE channel_id LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MetadataChannel payloadList) {
    __db.f();
    __db.g();
    try {
      // One row per call. The step after it is reached only when the insert did not throw.
      __insertionAdapterOfMetadataChannel.a(payloadList);
      __db.k();
    } finally {
      __db.h();
    }
  }

  @Override
  public void deleteAll() {
    __db.f();
    // Acquired before the try and released in finally, so the shared statement is returned even
    // when the delete fails.
    final f _stmt = __preparedStmtOfDeleteAll.c();
    __db.g();
    try {
      _stmt.a();
      __db.k();
    } finally {
      __db.h();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public h_2<List<MetadataChannel>> getAll() {
    final String _sql = "SELECT * FROM metadata_channel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.a(__db, false, new String[]{"metadata_channel"},new Callable<List<MetadataChannel>>() {
      @Override
      public List<MetadataChannel> call() throws Exception {
        final Cursor _cursor = androidx.room.b.b_2.a(__db, _statement, false);
        try {
          final int _cursorIndexOfUid = androidx.room.b.a_2.a(_cursor, "uid");
          final int _cursorIndexOfChannelId = androidx.room.b.a_2.a(_cursor, "channel_id");
          final int _cursorIndexOfChannelUrl = androidx.room.b.a_2.a(_cursor, "channel_url");
          final int _cursorIndexOfFavorite = androidx.room.b.a_2.a(_cursor, "favorite");
          final int _cursorIndexOfBlocked = androidx.room.b.a_2.a(_cursor, "blocked");
          final int _cursorIndexOfAspectRatio = androidx.room.b.a_2.a(_cursor, "aspectRatio");
          // unblocked_adult is read into setAdult, matching how insert writes isAdult.
          final int _cursorIndexOfAdult = androidx.room.b.a_2.a(_cursor, "unblocked_adult");
          final List<MetadataChannel> _result = new ArrayList<MetadataChannel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MetadataChannel _item;
            _item = new MetadataChannel();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final Integer _tmpChannelId;
            // A NULL channel_id stays null instead of becoming 0.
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
            _tmpAdult = _tmp_2 != 0;
            _item.setAdult(_tmpAdult);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }
}
