/*
 * Reply of RunApi.time, giving server time as a string and as epoch milliseconds.
 */
package com.zenletra.run.data

data class TimeResp(val server_time: String, val epoch_ms: Long)
