/*
 * Outcome of one submitted batch item, matched to it by client_uuid; rank, timing and runner
 * fields may be null.
 */
package com.zenletra.run.data

data class BatchResultItem(
    val client_uuid: String,
    val status: String,
    val bib: String?,
    val name: String?,
    val category: String?,
    val elapsed_ms: Long?,
    val overall_rank: Int?,
    val category_rank: Int?,
    val gender_rank: Int?,
    val code: String?,
)
