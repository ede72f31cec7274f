/*
 * Holds an operator's integer id, name and role as read-only values.
 */
package com.zenletra.run.data

data class OperatorDto(val id: Int, val name: String, val role: String)
