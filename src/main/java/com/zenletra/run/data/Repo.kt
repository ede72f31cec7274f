/*
 * Keeps this device's credentials, offline roster and scan queue in step with the server. Enroll
 * and login store tokens and names in Prefs, and every server_time they get re-anchors the clock.
 * Scans are matched against the Db roster, stamped with server-corrected time and queued.
 * pushPending later sends queued finishes, then check-ins, in batches and writes each result back.
 * fullSync runs the time anchor, the roster pull and the push in that order.
 */
package com.zenletra.run.data

import android.content.Context
import java.time.Instant
import java.time.OffsetDateTime
import java.util.UUID

/** Orchestrates enroll / login / roster sync / offline queue / batch push. */
class Repo(private val ctx: Context) {
    val prefs = Prefs(ctx)
    val db = Db(ctx)

    /**
     * This is a getter, not a stored value, so each use asks ApiClient again with the current
     * prefs.
     */
    private val api get() = ApiClient.api(prefs)

    // ── server time + clock correction ─────────────────────────────────────

    private fun anchor(serverTimeIso: String) {
        // A string that fails to parse is ignored, and the previous anchor stays in place.
        runCatching {
            val serverMs = OffsetDateTime.parse(serverTimeIso).toInstant().toEpochMilli()
            prefs.anchorServerTime(serverMs)
        }
    }

    // ── onboarding ─────────────────────────────────────────────────────────

    suspend fun enroll(enrollCode: String): Result<String> = runCatching {
        // The code is trimmed and upper-cased, so " ab12 " is sent as "AB12".
        val r = api.enroll(EnrollReq(enrollCode.trim().uppercase(), appVersion()))
        prefs.deviceToken = r.device_token
        prefs.deviceLabel = r.device.label
        prefs.eventName = r.event.name
        anchor(r.server_time)
        // Runs only after the new device token is saved, so later calls are built with it.
        ApiClient.invalidate()
        r.event.name
    }

    /** Operator sign-in. The returned role picks the scan mode. */
    suspend fun login(username: String, pin: String): Result<String> = runCatching {
        val r = api.login(LoginReq(username.trim(), pin.trim()))
        prefs.operatorToken = r.operator_token
        prefs.operatorName = r.operator.name
        prefs.operatorRole = r.operator.role
        anchor(r.server_time)
        // Any role other than "checkin" falls back to finish mode.
        prefs.mode = if (r.operator.role == "checkin") "checkin" else "finish"
        r.operator.role
    }

    fun logout() {
        prefs.clearOperator()
        ApiClient.invalidate()
    }

    // ── timing ─────────────────────────────────────────────────────────────

    /** Best-available UTC timestamp for a scan RIGHT NOW. */
    fun nowIso(): String = Instant.ofEpochMilli(prefs.serverNowMs()).toString()

    // ── scan handling ──────────────────────────────────────────────────────

    /** Record a scan: resolve locally + enqueue. Returns the matched roster entry or null. */
    fun queueScan(scanned: String, mode: String, note: String? = null): RosterEntry? {
        val entry = db.lookup(scanned)
        val uuid = UUID.randomUUID().toString()
        if (mode == "checkin") {
            db.enqueue(uuid, "checkin", codeOf(scanned, entry), nowIso(), note)
            // The local row is marked only when the scan matched a roster entry. Unmatched scans
            // are still queued under their raw code.
            entry?.let { db.markLocal(it.bib, checkedIn = true, status = "checked_in") }
        } else if (mode == "finish") {
            db.enqueue(uuid, "finish", codeOf(scanned, entry), nowIso(), null)
            entry?.let { db.markLocal(it.bib, finished = true, status = "finished") }
        }
        return entry
    }

    private fun codeOf(scanned: String, entry: RosterEntry?): String {
        // "x/b/123" yields "123". Without "/b/" the whole trimmed string is the tail, so
        // entry?.code is used only when the tail is empty, as in "x/b/".
        val tail = scanned.substringAfterLast("/b/").trim()
        return if (tail.isNotEmpty()) tail else (entry?.code ?: scanned.trim())
    }

    // ── roster sync (offline bib map) ───────────────────────────────────────

    suspend fun syncRoster(): Int = runCatching {
        // The cursor is only advanced after the upsert succeeds, so a failed sync retries from the
        // old cursor. Any exception makes the method return 0.
        val r = api.roster(prefs.rosterCursor)
        db.upsertRoster(r.participants)
        prefs.rosterCursor = r.server_time
        anchor(r.server_time)
        r.participants.size
    }.getOrDefault(0)

    // ── push queue ──────────────────────────────────────────────────────────

    suspend fun pushPending(): PushOutcome {
        var accepted = 0
        var rejected = 0

        val finishes = db.pending("finish")
        if (finishes.isNotEmpty()) {
            // A failed finish batch returns at once with the counts so far and the error message.
            // Check-ins then wait for the next push.
            runCatching {
                val resp = api.finishesBatch(
                    FinishBatchReq(finishes.map { FinishItem(it.clientUuid, it.code, it.ts, "scan") }))
                anchor(resp.server_time)
                for (res in resp.results) {
                    db.applyResult(res.client_uuid, res.status)
                    // "duplicate" counts as accepted. Every other status counts as rejected.
                    if (res.status == "accepted" || res.status == "duplicate") accepted++ else rejected++
                }
            }.onFailure { return PushOutcome(accepted, rejected, it.message) }
        }

        val checkins = db.pending("checkin")
        if (checkins.isNotEmpty()) {
            runCatching {
                val resp = api.checkinsBatch(
                    CheckinBatchReq(checkins.map {
                        CheckinItem(it.clientUuid, it.code, it.ts, it.note)
                    }))
                anchor(resp.server_time)
                for (res in resp.results) {
                    db.applyResult(res.client_uuid, res.status)
                    if (res.status == "accepted" || res.status == "duplicate") accepted++ else rejected++
                }
            }.onFailure { return PushOutcome(accepted, rejected, it.message) }
        }
        return PushOutcome(accepted, rejected, null)
    }

    suspend fun fullSync(): PushOutcome {
        // A failed time fetch is ignored, and the roster sync and push still run.
        runCatching { anchor(api.time().server_time) }
        syncRoster()
        return pushPending()
    }

    /**
     * Returns "0" when versionName is null or the lookup throws.
     */
    private fun appVersion(): String =
        runCatching {
            @Suppress("DEPRECATION")
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "0"
        }.getOrDefault("0")
}
