/*
 * Mirrors the roster rows that RunApi.roster returns, keeping snake_case names; checked_in and
 * finished arrive as Int, not Boolean.
 */
package com.zenletra.run.data

data class RosterParticipant(
    val bib: String, val code: String, val first_name: String, val last_name: String,
    val sex: String?, val age: Int?, val category_id: Int, val category_name: String,
    val status: String, val checked_in: Int, val finished: Int
)
