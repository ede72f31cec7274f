/*
 * Keeps two SQLite tables: a queue of operations waiting to reach the server, and a local roster
 * copy for offline lookups. The queue works in steps: enqueue adds rows as pending, pending(kind)
 * reads them oldest first for sending, and applyResult moves each row to synced or rejected by
 * client_uuid. counts and recent only read the queue to summarize it. The roster is filled in bulk
 * by upsertRoster, searched by lookup from a scanned value, and adjusted in place by markLocal.
 */
package com.zenletra.run.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Cola local de operaciones pendientes y roster; cada op lleva un client_uuid único. */
class Db(ctx: Context) : SQLiteOpenHelper(ctx, "run_rtm.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("""CREATE TABLE pending_ops(
                 id INTEGER PRIMARY KEY AUTOINCREMENT,
                 client_uuid TEXT UNIQUE NOT NULL,
                 kind TEXT NOT NULL,
                 code TEXT NOT NULL,
                 ts TEXT NOT NULL,
                 note TEXT,
                 state TEXT NOT NULL DEFAULT 'pending',
                 result_status TEXT,
                 created_at INTEGER NOT NULL
               )""")
        db.execSQL("""CREATE TABLE roster(
                 bib TEXT PRIMARY KEY,
                 code TEXT NOT NULL,
                 first_name TEXT, last_name TEXT,
                 sex TEXT, age INTEGER,
                 category_id INTEGER, category_name TEXT,
                 status TEXT,
                 checked_in INTEGER DEFAULT 0,
                 finished INTEGER DEFAULT 0
               )""")
        db.execSQL("CREATE INDEX idx_roster_code ON roster(code)")
        db.execSQL("CREATE INDEX idx_ops_state ON pending_ops(state)")
    }
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops both tables and recreates them empty, so unsent ops and the
        // roster are lost.
        db.execSQL("DROP TABLE IF EXISTS pending_ops"); db.execSQL("DROP TABLE IF EXISTS roster"); onCreate(db)
    }

    fun enqueue(clientUuid: String, kind: String, code: String, ts: String, note: String?) {
        val db = writableDatabase
        val cv = ContentValues().apply {
            put("client_uuid", clientUuid); put("kind", kind); put("code", code)
            put("ts", ts); put("note", note); put("state", "pending")
            put("created_at", System.currentTimeMillis())
        }
        // With CONFLICT_IGNORE, enqueuing an existing client_uuid leaves the first row as it was
        // and drops the new one, so retrying enqueue never creates a duplicate op.
        db.insertWithOnConflict("pending_ops", null, cv, SQLiteDatabase.CONFLICT_IGNORE)
    }

    /**
     * Returns only pending rows of one kind, in insertion order. Rows stay pending until
     * applyResult changes them, so repeated calls return the same rows again.
     */
    fun pending(kind: String, limit: Int = 100): List<PendingOp> {
        val out = mutableListOf<PendingOp>()
        val c = readableDatabase.rawQuery(
            "SELECT id,client_uuid,kind,code,ts,note,state,result_status FROM pending_ops " +
            "WHERE state='pending' AND kind=? ORDER BY id ASC LIMIT ?",
            arrayOf(kind, limit.toString()))
        c.use { while (it.moveToNext()) out += PendingOp(it.getLong(0), it.getString(1), it.getString(2),
            it.getString(3), it.getString(4), it.getString(5), it.getString(6), it.getString(7)) }
        return out
    }

    fun applyResult(clientUuid: String, status: String) {
        // Both accepted and duplicate count as synced, and every other status becomes rejected.
        // For example, "invalid" gives state rejected with result_status "invalid". An unknown
        // clientUuid updates nothing.
        val finalState = if (status in listOf("accepted", "duplicate")) "synced" else "rejected"
        writableDatabase.execSQL(
            "UPDATE pending_ops SET state=?, result_status=? WHERE client_uuid=?",
            arrayOf(finalState, status, clientUuid))
    }

    fun counts(): Triple<Int, Int, Int> {
        fun cnt(s: String): Int { val c = readableDatabase.rawQuery(s, null); c.use { return if (it.moveToFirst()) it.getInt(0) else 0 } }
        // The Triple is ordered pending, synced, rejected, and each count is 0 when no row
        // matches.
        return Triple(cnt("SELECT COUNT(*) FROM pending_ops WHERE state='pending'"),
                      cnt("SELECT COUNT(*) FROM pending_ops WHERE state='synced'"),
                      cnt("SELECT COUNT(*) FROM pending_ops WHERE state='rejected'"))
    }

    /**
     * Lists every kind and state, newest first, for display rather than sending.
     */
    fun recent(limit: Int = 60): List<PendingOp> {
        val out = mutableListOf<PendingOp>()
        val c = readableDatabase.rawQuery(
            "SELECT id,client_uuid,kind,code,ts,note,state,result_status FROM pending_ops ORDER BY id DESC LIMIT ?",
            arrayOf(limit.toString()))
        c.use { while (it.moveToNext()) out += PendingOp(it.getLong(0), it.getString(1), it.getString(2),
            it.getString(3), it.getString(4), it.getString(5), it.getString(6), it.getString(7)) }
        return out
    }

    // ---- Roster (lookup offline por QR) ----

    fun upsertRoster(list: List<RosterParticipant>) {
        val db = writableDatabase
        // A single transaction commits the whole list at once. If any insert throws,
        // endTransaction runs without success and rolls back every row.
        db.beginTransaction()
        try {
            for (p in list) {
                val cv = ContentValues().apply {
                    put("bib", p.bib); put("code", p.code); put("first_name", p.first_name)
                    put("last_name", p.last_name); put("sex", p.sex); put("age", p.age)
                    put("category_id", p.category_id); put("category_name", p.category_name)
                    put("status", p.status); put("checked_in", p.checked_in); put("finished", p.finished)
                }
                // REPLACE on the bib primary key deletes the existing row first. This means server
                // values overwrite checked_in, finished and status set earlier by markLocal.
                db.insertWithOnConflict("roster", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally { db.endTransaction() }
    }

    /**
     * Reads columns by position, so it needs the order given in cols. Missing names become empty
     * strings, a missing status becomes "registered", and a flag is true only when it is 1.
     */
    private fun cursorToEntry(c: Cursor): RosterEntry = RosterEntry(
        bib = c.getString(0), code = c.getString(1), firstName = c.getString(2) ?: "",
        lastName = c.getString(3) ?: "", sex = c.getString(4),
        age = if (c.isNull(5)) null else c.getInt(5), categoryId = c.getInt(6),
        categoryName = c.getString(7) ?: "", status = c.getString(8) ?: "registered",
        checkedIn = c.getInt(9) == 1, finished = c.getInt(10) == 1,
    )
    private val cols = "bib,code,first_name,last_name,sex,age,category_id,category_name,status,checked_in,finished"

    /** Resuelve el QR escaneado por code o por bib (soporta URL /b/NNN-xxx). */
    fun lookup(scanned: String): RosterEntry? {
        // For "…/b/123-ab" the code is "123-ab" and the bib is "123". Without "/b/", the whole
        // trimmed string is used as the code.
        val code = scanned.substringAfterLast("/b/").trim()
        val bib = code.substringBefore("-")
        // Matches on the full code, on a bib equal to the full value, or on the bib before the
        // dash. With no ORDER BY, the row chosen when several match is not fixed.
        val c = readableDatabase.rawQuery(
            "SELECT $cols FROM roster WHERE code=? OR bib=? OR bib=? LIMIT 1",
            arrayOf(code, code, bib))
        c.use { return if (it.moveToFirst()) cursorToEntry(it) else null }
    }

    /**
     * Writes only the arguments that are not null. The Booleans are stored as 1 or 0, which is
     * what cursorToEntry reads back.
     */
    fun markLocal(bib: String, checkedIn: Boolean? = null, finished: Boolean? = null, status: String? = null) {
        val cv = ContentValues()
        if (checkedIn != null) cv.put("checked_in", checkedIn)
        if (finished != null) cv.put("finished", finished)
        if (status != null) cv.put("status", status)
        if (cv.size() > 0) writableDatabase.update("roster", cv, "bib=?", arrayOf(bib))
    }

    fun rosterSize(): Int {
        val c = readableDatabase.rawQuery("SELECT COUNT(*) FROM roster", null)
        c.use { return if (it.moveToFirst()) it.getInt(0) else 0 }
    }
}
