/*
 * Implements ChannelDao on a Room database, mapping Channel objects to rows of the channel table
 * and back. The constructor prepares the insertion, deletion, update and delete-all statements
 * once, and the DAO methods reuse them against the shared database. Writes run inside their own
 * transaction, while getAll returns a Flowable that reruns its SELECT whenever Room reports the
 * channel table changed. The category field is stored as text through Converters.toJson and
 * rebuilt with Converters.fromJson on reading.
 */
package com.lorranix.ngtv.data.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Flowable;

import com.lorranix.ngtv.data.database.db.Converters;
import com.lorranix.ngtv.data.channel.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ChannelDao_Impl implements ChannelDao {
  /**
   * Database that every statement and transaction in this class runs against; it also provides the
   * table invalidation tracking that getAll relies on.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertAll for every row of a batch.
   */
  private final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;

  private final EntityDeletionOrUpdateAdapter<Channel> __deletionAdapterOfChannel;

  private final EntityDeletionOrUpdateAdapter<Channel> __updateAdapterOfChannel;

  /**
   * Shared statement for deleteAll; each acquire must be matched by a release so later calls can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose key clashes with an existing one replace it instead of
        // failing the batch. nullif(?, 0) sends NULL when the bound uid is 0, so a uid of 0 never
        // reaches the column as 0, while a uid of 7 is stored as 7.
        return "INSERT OR REPLACE INTO `channel`(`uid`,`id`,`category`,`keycode`,`name`,`url`,`logo`,`type`,`aspectRatio`,`number`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Bind positions follow the column list in the query, 1 for uid through 10 for number;
        // reordering either side shifts values into the wrong columns.
        stmt.bindLong(1, value.getUid());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        final String _tmp;
        // The category is turned into a string first; a null result is bound as SQL NULL so the
        // column stays empty.
        _tmp = Converters.toJson(value.getCategory());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getKeycode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeycode());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogo());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        stmt.bindLong(9, value.getAspectRatio());
        stmt.bindLong(10, value.getNumber());
      }
    };
    this.__deletionAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on uid alone, so only the uid of the given Channel decides which row is
        // removed.
        return "DELETE FROM `channel` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfChannel = new EntityDeletionOrUpdateAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement on a constraint conflict, leaving the row unchanged.
        return "UPDATE OR ABORT `channel` SET `uid` = ?,`id` = ?,`category` = ?,`keycode` = ?,`name` = ?,`url` = ?,`logo` = ?,`type` = ?,`aspectRatio` = ?,`number` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        stmt.bindLong(1, value.getUid());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        final String _tmp;
        _tmp = Converters.toJson(value.getCategory());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getKeycode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeycode());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getLogo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogo());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        stmt.bindLong(9, value.getAspectRatio());
        stmt.bindLong(10, value.getNumber());
        // Position 11 fills the WHERE clause with the same uid bound at position 1, so the row is
        // located by its uid.
        stmt.bindLong(11, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Channel> payloadList) {
    // Room throws here if the call comes from inside a suspending transaction, where this blocking
    // call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go through one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the whole batch back. An empty list commits an empty
      // transaction.
      __insertionAdapterOfChannel.insert(payloadList);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike; without it the transaction would stay open and hold the
      // database.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the channel table; Flowables from getAll are told of the change once
      // the transaction commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Channel>> getAll() {
    final String _sql = "SELECT * FROM channel";
    // The query takes no arguments, hence the count of 0, and is acquired once here, then reused
    // for every re-query the Flowable performs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query is not wrapped in a transaction. Listing the channel
    // table makes the Flowable rerun call() and emit a fresh list each time that table is
    // invalidated.
    return RxRoom.createFlowable(__db, false, new String[]{"channel"},new Callable<List<Channel>>() {
      @Override
      public List<Channel> call() throws Exception {
        // The false argument means no cancellation signal is passed to the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once per query; a missing column throws instead
          // of reading the wrong data.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfKeycode = CursorUtil.getColumnIndexOrThrow(_cursor, "keycode");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspectRatio");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          // The list is presized to the row count, so an empty table yields an empty list rather
          // than null.
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Channel _item;
            _item = new Channel();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final Integer _tmpId;
            // The id column may hold NULL, which is kept as a null Integer instead of being read
            // as 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCategory);
            // Rebuilds the category from the JSON text written by Converters.toJson during
            // insertion.
            _item.setCategory(Converters.fromJson(_tmp));
            final String _tmpKeycode;
            _tmpKeycode = _cursor.getString(_cursorIndexOfKeycode);
            _item.setKeycode(_tmpKeycode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpLogo;
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final int _tmpAspectRatio;
            _tmpAspectRatio = _cursor.getInt(_cursorIndexOfAspectRatio);
            _item.setAspectRatio(_tmpAspectRatio);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query acquired above is released only when this callable is garbage collected, since
        // the Flowable may rerun it at any time before then.
        _statement.release();
      }
    });
  }
}
