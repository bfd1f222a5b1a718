/*
 * Creates the translation_index table that TranslationDao reads and writes. SQLiteOpenHelper runs
 * onCreate only when the database file does not yet exist, so a later change to this schema needs
 * a new version number.
 */
package com.taltania.client.bean

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TranslationDatabase(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        private const val DATABASE_NAME = "yff_translations.db"
        private const val DATABASE_VERSION = 1

        /**
         * Every column is NOT NULL, so an index with a null field makes the DAO's insert fail. The
         * insert's replace strategy resolves conflicts on the text primary key id.
         */
        private const val CREATE_INDEX_TABLE = """
            CREATE TABLE translation_index (
                id TEXT PRIMARY KEY,
                name TEXT NOT NULL,
                start_time INTEGER NOT NULL,
                from_name TEXT NOT NULL,
                to_name TEXT NOT NULL,
                duration INTEGER NOT NULL,
                user_id TEXT NOT NULL,
                audio_path TEXT NOT NULL
            )
        """
    }

    override fun onCreate(db: SQLiteDatabase) {
        // 创建索引表
        db.execSQL(CREATE_INDEX_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }
}
