package com.zenletra.run.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit endpoints; every call suspends, so invoke from a coroutine. Paths are relative to the
 * client's base URL.
 */
interface RunApi {
    @POST("api/device/enroll")        suspend fun enroll(@Body body: EnrollReq): EnrollResp
    @POST("api/operator/login")       suspend fun login(@Body body: LoginReq): LoginResp

    /**
     * The since value is sent as a query parameter, for fetching roster changes after that point;
     * null (before the first pull) leaves it out and asks for the whole roster.
     */
    @GET("api/roster")                suspend fun roster(@Query("since") since: String?): RosterResp
    /**
     * Returns an untyped map, so callers must cast each field themselves.
     */
    @GET("api/participant/{bib}")     suspend fun participant(@Path("bib") bib: String): Map<String, Any>

    @POST("api/checkins/batch")       suspend fun checkinsBatch(@Body body: CheckinBatchReq): BatchResp
    @POST("api/finishes/batch")       suspend fun finishesBatch(@Body body: FinishBatchReq): BatchResp

    @GET("api/sync/status")           suspend fun syncStatus(): SyncStatusResp
    @GET("api/time")                  suspend fun time(): TimeResp
}
