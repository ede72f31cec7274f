/*
 * Carries one finish record's client UUID, code, client finish time and source, all as strings.
 */
package com.zenletra.run.data

data class FinishItem(
    val client_uuid: String,
    val code: String,
    val client_finish_time: String,
    val source: String,
)
