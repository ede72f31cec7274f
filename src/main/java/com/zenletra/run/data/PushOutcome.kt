/*
 * Reports accepted and rejected counts alongside an optional, nullable error string.
 */
package com.zenletra.run.data

data class PushOutcome(val accepted: Int, val rejected: Int, val error: String?)
