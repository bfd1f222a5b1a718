/*
 * Stores, lists and deletes translation index rows in a local SQLite table through a
 * TranslationDatabase helper. Each write runs in its own transaction, which commits only if
 * setTransactionSuccessful is reached. A failed insert or delete is therefore rolled back and
 * logged, not thrown to the caller. Reads return one user's rows newest first, one page at a time.
 * close releases the helper that every call shares.
 */
package com.taltania.client.bean

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

class TranslationDao(context: Context) {
    /**
     * The application context is used so that the helper, which lives as long as this object, does
     * not keep an Activity alive.
     */
    private val database: TranslationDatabase = TranslationDatabase(context.applicationContext)
    private val TAG = "TranslationDao"

    fun insertIndex(index: TranslationIndex) {
        val db = database.writableDatabase
        try {
            db.beginTransaction()
            val values = ContentValues().apply {
                put("id", index.id)
                put("name", index.name)
                put("start_time", index.startTime)
                put("from_name", index.fromName)
                put("to_name", index.toName)
                put("duration", index.duration)
                put("user_id", index.userId)
                put("audio_path", index.audioPath)
            }
            // id is the primary key, so an index with an existing id replaces the stored row
            // instead of failing, which makes this an upsert.
            db.insertWithOnConflict("translation_index", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e(TAG, "Error inserting translation index", e)
        } finally {
            db.endTransaction()
        }
    }

    fun getIndexList(userId: String, limit: Int = 20, offset: Int = 0): List<TranslationIndex> {
        val list = mutableListOf<TranslationIndex>()
        val db = database.readableDatabase
        try {
            // The limit string uses SQLite's "offset, count" form: for example, offset 20 and
            // limit 20 skip the 20 newest rows and return the next 20.
            val cursor = db.query(
                "translation_index",
                null,
                "user_id = ?",
                arrayOf(userId),
                null,
                null,
                "start_time DESC",
                "$offset, $limit"
            )
            // use closes the cursor even when getColumnIndexOrThrow throws for a missing column.
            cursor.use {
                while (it.moveToNext()) {
                    val id = it.getString(it.getColumnIndexOrThrow("id"))
                    val name = it.getString(it.getColumnIndexOrThrow("name"))
                    val startTime = it.getLong(it.getColumnIndexOrThrow("start_time"))
                    val fromName = it.getString(it.getColumnIndexOrThrow("from_name"))
                    val toName = it.getString(it.getColumnIndexOrThrow("to_name"))
                    val duration = it.getLong(it.getColumnIndexOrThrow("duration"))
                    val userIdValue = it.getString(it.getColumnIndexOrThrow("user_id"))
                    val audioPath = it.getString(it.getColumnIndexOrThrow("audio_path"))
                    list.add(TranslationIndex(id, name, startTime, fromName, toName, duration, userIdValue, audioPath))
                }
            }
        } catch (e: Exception) {
            // Rows read before the failure stay in the list, so a caller cannot tell an empty
            // result from a failed or partial one.
            Log.e(TAG, "Error getting translation index list", e)
        }
        return list
    }

    /**
     * Because id is the primary key, this removes at most one row.
     */
    fun deleteIndex(id: String) {
        val db = database.writableDatabase
        try {
            db.beginTransaction()
            db.delete(
                "translation_index",
                "id = ?",
                arrayOf(id)
            )
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting translation index", e)
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Removes every index row for the user in one transaction, so either all of them go or none
     * do. The files named by audio_path are not touched here.
     */
    fun deleteUserData(userId: String) {
        val db = database.writableDatabase
        try {
            db.beginTransaction()
            db.delete(
                "translation_index",
                "user_id = ?",
                arrayOf(userId)
            )
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e(TAG, "Error deleting user data", e)
        } finally {
            db.endTransaction()
        }
    }

    fun close() {
        database.close()
    }
}
