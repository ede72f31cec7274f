/*
 * One scanned code to check in; scan time and note may be null.
 */
package com.zenletra.run.data

data class CheckinItem(
    val client_uuid: String,
    val code: String,
    val client_scanned_at: String?,
    val note: String?,
)
