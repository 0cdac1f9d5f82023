/*
 * Room's runtime wiring for schema version 3, with two tables: `channel` and `metadata_channel`.
 * createOpenHelper hands RoomOpenHelper a delegate that creates, drops and checks the tables, and
 * the configured factory turns it into the SQLite helper. On open, the delegate stores the
 * database and starts the invalidation tracker. The tracker watches both tables, so DAO queries
 * that observe them are told when rows change. Each DAO is built on first request and then reused
 * for this database instance.
 */
package com.lorranix.ngtv.data.database.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lorranix.ngtv.data.database.dao.ChannelDao;
import com.lorranix.ngtv.data.database.dao.ChannelDao_Impl;
import com.lorranix.ngtv.data.database.dao.MetadataDao;
import com.lorranix.ngtv.data.database.dao.MetadataDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a DAO published inside the synchronized block is visible to threads that read the
   * field without taking the lock.
   */
  private volatile ChannelDao channelDao;

  private volatile MetadataDao metadataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version; RoomOpenHelper compares it with the version stored in the file
    // to decide between creating the tables and running migrations.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` is nullable but has a unique index, and SQLite lets several rows share a NULL under
        // a unique index. `aspectRatio` and `number` are NOT NULL, so every insert must supply
        // them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `category` TEXT, `keycode` TEXT, `name` TEXT, `url` TEXT, `logo` TEXT, `type` TEXT, `aspectRatio` INTEGER NOT NULL, `number` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_channel_id` ON `channel` (`id`)");
        // A metadata row can be tied to a channel by `channel_id` or by `channel_url`; both
        // columns are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `metadata_channel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channel_id` INTEGER, `channel_url` TEXT, `favorite` INTEGER NOT NULL, `blocked` INTEGER NOT NULL, `aspectRatio` INTEGER NOT NULL, `unblocked_adult` INTEGER NOT NULL)");
        // Each unique index permits at most one row per non-null value, so a second row with the
        // same channel_id fails (or replaces, depending on the DAO's conflict strategy).
        _db.execSQL("CREATE UNIQUE INDEX `index_metadata_channel_channel_id` ON `metadata_channel` (`channel_id`)");
        _db.execSQL("CREATE UNIQUE INDEX `index_metadata_channel_channel_url` ON `metadata_channel` (`channel_url`)");
        // Room keeps the schema identity hash in this one-row table. On open, it compares the hash
        // with the first hash passed to RoomOpenHelper to detect a schema that changed without a
        // version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fc1ac78ee2c1390489bf2d2ceef4dba4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by destructive migration. room_master_table is left in place because
        // createAllTables recreates it with IF NOT EXISTS and overwrites its row with INSERT OR
        // REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `channel`");
        _db.execSQL("DROP TABLE IF EXISTS `metadata_channel`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Builder-registered callbacks run in registration order, after createAllTables has built
        // the schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the invalidation tracker is initialised and before user
        // callbacks run, because both use the open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step, so FTS sync triggers cannot fire while tables are being
        // altered.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with the live schema read by
        // TableInfo.read. The last Column argument is the position in the primary key: 1 makes uid
        // the first key column, and 0 means not part of the key.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(10);
        _columnsChannel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsChannel.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        _columnsChannel.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsChannel.put("keycode", new TableInfo.Column("keycode", "TEXT", false, 0));
        _columnsChannel.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsChannel.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsChannel.put("logo", new TableInfo.Column("logo", "TEXT", false, 0));
        _columnsChannel.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsChannel.put("aspectRatio", new TableInfo.Column("aspectRatio", "INTEGER", true, 0));
        _columnsChannel.put("number", new TableInfo.Column("number", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(1);
        _indicesChannel.add(new TableInfo.Index("index_channel_id", true, Arrays.asList("id")));
        final TableInfo _infoChannel = new TableInfo("channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "channel");
        // Any difference fails. For example, a migration that adds `number` as nullable, or skips
        // index_channel_id, throws here and reports both the expected and the found descriptions.
        if (! _infoChannel.equals(_existingChannel)) {
          throw new IllegalStateException("Migration didn't properly handle channel(com.lorranix.ngtv.data.models.channel.ChannelItem).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsMetadataChannel = new HashMap<String, TableInfo.Column>(7);
        _columnsMetadataChannel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsMetadataChannel.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", false, 0));
        _columnsMetadataChannel.put("channel_url", new TableInfo.Column("channel_url", "TEXT", false, 0));
        _columnsMetadataChannel.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsMetadataChannel.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0));
        _columnsMetadataChannel.put("aspectRatio", new TableInfo.Column("aspectRatio", "INTEGER", true, 0));
        _columnsMetadataChannel.put("unblocked_adult", new TableInfo.Column("unblocked_adult", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetadataChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetadataChannel = new HashSet<TableInfo.Index>(2);
        _indicesMetadataChannel.add(new TableInfo.Index("index_metadata_channel_channel_id", true, Arrays.asList("channel_id")));
        _indicesMetadataChannel.add(new TableInfo.Index("index_metadata_channel_channel_url", true, Arrays.asList("channel_url")));
        final TableInfo _infoMetadataChannel = new TableInfo("metadata_channel", _columnsMetadataChannel, _foreignKeysMetadataChannel, _indicesMetadataChannel);
        final TableInfo _existingMetadataChannel = TableInfo.read(_db, "metadata_channel");
        // The same check for metadata_channel: both unique indices and all four NOT NULL flag
        // columns must match exactly.
        if (! _infoMetadataChannel.equals(_existingMetadataChannel)) {
          throw new IllegalStateException("Migration didn't properly handle metadata_channel(com.lorranix.ngtv.data.models.MetadataChannel).\n"
                  + " Expected:\n" + _infoMetadataChannel + "\n"
                  + " Found:\n" + _existingMetadataChannel);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "fc1ac78ee2c1390489bf2d2ceef4dba4", "bc6ab91e17e0c336df65083b11d3b03b");
    // The database file name comes from configuration.name; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty. Only the two named tables
    // are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channel","metadata_channel");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `channel`");
      _db.execSQL("DELETE FROM `metadata_channel`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies WAL contents into the main file so VACUUM can reclaim the space.
      // VACUUM cannot run inside a transaction, so if the caller holds an outer transaction, the
      // vacuum is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChannelDao getChannelDao() {
    // Double-checked locking: the fast path returns without locking, and the second null check
    // inside the lock stops two threads from each creating a ChannelDao_Impl.
    if (channelDao != null) {
      return channelDao;
    } else {
      synchronized(this) {
        if(channelDao == null) {
          channelDao = new ChannelDao_Impl(this);
        }
        return channelDao;
      }
    }
  }

  @Override
  public MetadataDao getMetadataDao() {
    if (metadataDao != null) {
      return metadataDao;
    } else {
      synchronized(this) {
        if(metadataDao == null) {
          metadataDao = new MetadataDao_Impl(this);
        }
        return metadataDao;
      }
    }
  }
}
