/*
 * Stores an operation's id, client UUID, kind, code, ts and state; note and resultStatus may be
 * null.
 */
package com.zenletra.run.data

data class PendingOp(
    val id: Long,
    val clientUuid: String,
    val kind: String,
    val code: String,
    val ts: String,
    val note: String?,
    val state: String,
    val resultStatus: String?,
)
