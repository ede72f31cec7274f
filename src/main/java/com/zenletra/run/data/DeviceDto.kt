/*
 * The server's id and label for this device, received at enrollment.
 */
package com.zenletra.run.data

data class DeviceDto(val id: Int, val label: String)
