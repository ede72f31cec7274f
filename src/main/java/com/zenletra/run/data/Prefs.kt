package com.zenletra.run.data

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.provider.Settings

class Prefs(ctx: Context) {
    private val sp: SharedPreferences = ctx.getSharedPreferences("run_rtm", Context.MODE_PRIVATE)
    private val resolver = ctx.contentResolver

    var baseUrl: String
        get() = sp.getString("base_url", "https://timing.example")!!
        set(v) = sp.edit().putString("base_url", v.trimEnd('/')).apply()

    var deviceToken: String?
        get() = sp.getString("device_token", null)
        set(v) = sp.edit().putString("device_token", v).apply()

    var operatorToken: String?
        get() = sp.getString("operator_token", null)
        set(v) = sp.edit().putString("operator_token", v).apply()

    var operatorName: String?
        get() = sp.getString("operator_name", null)
        set(v) = sp.edit().putString("operator_name", v).apply()

    /**
     * Defaults to "finish" when no role is stored, including after clearOperator removes it.
     */
    var operatorRole: String
        get() = sp.getString("operator_role", "finish")!!
        set(v) = sp.edit().putString("operator_role", v).apply()

    var eventName: String?
        get() = sp.getString("event_name", null)
        set(v) = sp.edit().putString("event_name", v).apply()

    var deviceLabel: String?
        get() = sp.getString("device_label", null)
        set(v) = sp.edit().putString("device_label", v).apply()

    var mode: String
        get() = sp.getString("mode", "finish")!!
        set(v) = sp.edit().putString("mode", v).apply()

    var torchDefault: Boolean
        get() = sp.getBoolean("torch_default", false)
        set(v) = sp.edit().putBoolean("torch_default", v).apply()

    var rosterCursor: String?
        get() = sp.getString("roster_cursor", null)
        set(v) = sp.edit().putString("roster_cursor", v).apply()

    // Server clock: the server's epoch is anchored to this device's monotonic
    // elapsedRealtime(), so phone wall-clock changes don't affect it. When not
    // yet anchored, or anchored before the last reboot, serverNowMs() falls back
    // to System.currentTimeMillis().
    private var epochAnchorMs: Long
        get() = sp.getLong("epoch_anchor", 0L)
        set(v) = sp.edit().putLong("epoch_anchor", v).apply()

    private var elapsedAnchorMs: Long
        get() = sp.getLong("elapsed_anchor", 0L)
        set(v) = sp.edit().putLong("elapsed_anchor", v).apply()

    private var bootAnchor: Int
        get() = sp.getInt("boot_anchor", -1)
        set(v) = sp.edit().putInt("boot_anchor", v).apply()

    private val bootCount: Int get() = Settings.Global.getInt(resolver, Settings.Global.BOOT_COUNT, 0)

    /** Anchor the server's current epoch (ms) to this device's monotonic clock. */
    fun anchorServerTime(serverEpochMs: Long) {
        // The anchors are written together; a serverEpochMs of 0 reads back as unanchored.
        epochAnchorMs = serverEpochMs
        elapsedAnchorMs = SystemClock.elapsedRealtime()
        bootAnchor = bootCount
    }

    /** Current server epoch (ms) per the anchor, or wall-clock if unanchored. */
    fun serverNowMs(): Long {
        // Zero means never anchored, and elapsedRealtime() from an earlier boot means nothing now;
        // either way serverNowMs falls back to wall-clock time.
        if (epochAnchorMs == 0L || bootAnchor != bootCount) return System.currentTimeMillis()
        val now = SystemClock.elapsedRealtime()
        // elapsedRealtime restarts at boot, so an older anchor would give a negative delta.
        if (now < elapsedAnchorMs) return System.currentTimeMillis() // reboot: monotonic reset
        // Example: anchored at 1000000 when elapsed was 5000; at elapsed 8000 this returns
        // 1003000.
        return epochAnchorMs + (now - elapsedAnchorMs)
    }

    /** Server epoch minus phone wall-clock, ms. 0 when unanchored. */
    val timeOffsetMs: Long
        get() = if (epochAnchorMs == 0L) 0L else serverNowMs() - System.currentTimeMillis()

    /**
     * An empty token counts as not enrolled, just like a missing one.
     */
    val isEnrolled: Boolean get() = !deviceToken.isNullOrEmpty()
    val isLoggedIn: Boolean get() = !operatorToken.isNullOrEmpty()

    /**
     * Only the operator session is dropped; device enrollment, settings and the clock anchor are
     * kept.
     */
    fun clearOperator() {
        sp.edit().remove("operator_token").remove("operator_name")
            .remove("operator_role").apply()
    }

    /**
     * Wipes everything, including the device token and server clock anchor.
     */
    fun clearAll() = sp.edit().clear().apply()
}
