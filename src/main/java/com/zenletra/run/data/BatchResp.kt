package com.zenletra.run.data

/**
 * Response to a check-in or finish batch, with one result per submitted item.
 */
data class BatchResp(
    val results: List<BatchResultItem>,
    val server_time: String,
)
