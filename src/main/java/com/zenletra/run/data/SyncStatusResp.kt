/*
 * Reply of RunApi.syncStatus: participant, check-in and finish totals plus server time.
 */
package com.zenletra.run.data

data class SyncStatusResp(
    val participants: Int, val checkins: Int, val finishes: Int, val server_time: String
)
