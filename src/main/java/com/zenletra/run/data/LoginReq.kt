/*
 * Pairs a username with a PIN as one login request value.
 */
package com.zenletra.run.data

data class LoginReq(val username: String, val pin: String)
