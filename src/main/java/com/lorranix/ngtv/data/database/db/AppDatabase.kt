/*
 * Declares the Room database over the Channel and MetadataChannel tables at schema version 3, with
 * one DAO per table, and defines the single step that upgrades a version-2 file. The step adds a
 * flag column to metadata_channel, then rebuilds channel so that id may be null, copies the rows
 * across and restores a unique index on id.
 */
package com.lorranix.ngtv.data.database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorranix.ngtv.data.channel.Channel
import com.lorranix.ngtv.data.database.dao.ChannelDao
import com.lorranix.ngtv.data.database.dao.MetadataDao
import com.lorranix.ngtv.data.meta.MetadataChannel

@Database(
    entities = [
        Channel::class,
        MetadataChannel::class
    ],
    version = 3,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract val channelDao: ChannelDao
    abstract val metadataDao: MetadataDao

    companion object {
        /**
         * SQLite's ALTER TABLE cannot drop a NOT NULL constraint, so channel is rebuilt; Room then
         * checks the result against the Channel entity, so the columns, types and nullability here
         * must match it.
         */
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // metadata_channel table
                database.execSQL("ALTER TABLE metadata_channel ADD COLUMN unblocked_adult INTEGER NOT NULL DEFAULT 0")

                // channel table
                // Remove NOT NULL constraint in column 'id'
                database.execSQL("CREATE TABLE IF NOT EXISTS " +
                        "`channel_new` (" +
                        "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`id` INTEGER, " +
                        "`category` TEXT, " +
                        "`keycode` TEXT, " +
                        "`name` TEXT, " +
                        "`url` TEXT, " +
                        "`logo` TEXT, " +
                        "`type` TEXT, " +
                        "`aspectRatio` INTEGER NOT NULL, " +
                        "`number` INTEGER NOT NULL)"
                )
                // uid is left out of the copy, so every row receives a fresh AUTOINCREMENT uid.
                database.execSQL("INSERT INTO `channel_new` " +
                        "(`id`, `category`, `keycode`,`name`,`url`,`logo`,`type`,`aspectRatio`,`number`) " +
                        "SELECT `id`, `category`, `keycode`,`name`,`url`,`logo`,`type`,`aspectRatio`,`number` FROM channel"
                )
                database.execSQL("DROP TABLE channel")
                database.execSQL("ALTER TABLE channel_new RENAME TO channel")
                // Created after the rename so the index sits on the final table; it fails if two
                // copied rows share a non-null id, while SQLite lets several NULL ids coexist.
                database.execSQL("CREATE UNIQUE INDEX `index_channel_id` ON `channel` (`id`)")
            }
        }

        val migrations = arrayOf(MIGRATION_2_3)
    }

}
