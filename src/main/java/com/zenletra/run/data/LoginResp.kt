/*
 * Bundles an operator token, its OperatorDto, a Long expires_in and the server time string.
 */
package com.zenletra.run.data

data class LoginResp(
    val operator_token: String,
    val operator: OperatorDto,
    val expires_in: Long,
    val server_time: String,
)
