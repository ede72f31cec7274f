/*
 * Enrollment reply with the device token, device, event, categories and server time.
 */
package com.zenletra.run.data

data class EnrollResp(
    val device_token: String, val device: DeviceDto,
    val event: EventDto, val categories: List<CategoryDto>,
    val server_time: String,
)
