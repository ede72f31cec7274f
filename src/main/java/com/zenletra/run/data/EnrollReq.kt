/*
 * Request body sending the enrollment code and an optional app version.
 */
package com.zenletra.run.data

data class EnrollReq(val enroll_code: String, val app_version: String?)
