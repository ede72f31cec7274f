/*
 * Event details from the enrollment reply, with the date and timezone as strings.
 */
package com.zenletra.run.data

data class EventDto(val id: Int, val name: String, val slug: String,
                    val event_date: String, val timezone: String, val results_official: Int)
