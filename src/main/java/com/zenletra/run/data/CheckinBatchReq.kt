/*
 * Request body sending several check-in items in one call, answered by a BatchResp.
 */
package com.zenletra.run.data

data class CheckinBatchReq(
    val items: List<CheckinItem>,
)
