/*
 * Holds one roster row with camelCase fields and Boolean check-in and finish flags, where sex and
 * age may be null.
 */
package com.zenletra.run.data

data class RosterEntry(
    val bib: String,
    val code: String,
    val firstName: String,
    val lastName: String,
    val sex: String?,
    val age: Int?,
    val categoryId: Int,
    val categoryName: String,
    val status: String,
    val checkedIn: Boolean,
    val finished: Boolean,
)
