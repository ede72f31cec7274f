/*
 * Builds a Retrofit RunApi for the base URL held in Prefs and caches it, rebuilding only when that
 * URL changes or after invalidate(). Each request passes an interceptor that adds auth headers,
 * then a basic logger.
 */
package com.zenletra.run.data

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // Built API paired with the base URL it was created for.
    @Volatile private var cached: Pair<String, RunApi>? = null

    fun api(prefs: Prefs): RunApi {
        // Retrofit requires the base URL to end in a slash, so one is appended; this same string
        // is also the cache key.
        val base = prefs.baseUrl + "/"
        val current = cached
        if (current != null && current.first == base) return current.second

        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        val auth = Interceptor { chain ->
            val reqBuilder = chain.request().newBuilder()
            // Tokens are read from prefs on every request, so a changed token applies without a
            // rebuild; a null token leaves its header out.
            prefs.deviceToken?.let {
                reqBuilder.header("Authorization", "Bearer $it")
            }
            prefs.operatorToken?.let {
                reqBuilder.header("X-Operator-Token", it)
            }
            reqBuilder.header("Accept", "application/json")
            chain.proceed(reqBuilder.build())
        }
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(auth)
            .addInterceptor(logging)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(base)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        val api = retrofit.create(RunApi::class.java)
        cached = base to api
        return api
    }

    /**
     * Clearing the cache makes the next api() call build a fresh client even when the base URL is
     * unchanged.
     */
    fun invalidate() {
        cached = null
    }
}
