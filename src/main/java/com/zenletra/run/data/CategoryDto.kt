/*
 * Race category as the API returns it; distance and gun time arrive as strings.
 */
package com.zenletra.run.data

data class CategoryDto(
    val id: Int,
    val name: String,
    val distance_km: String,
    val gun_time: String,
)
