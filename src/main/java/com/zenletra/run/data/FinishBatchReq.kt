/*
 * Wraps a list of FinishItem values sent together as one batch.
 */
package com.zenletra.run.data

data class FinishBatchReq(val items: List<FinishItem>)
