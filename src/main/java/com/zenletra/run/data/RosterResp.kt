/*
 * Body returned by RunApi.roster: server time, a count and the participant rows.
 */
package com.zenletra.run.data

data class RosterResp(val server_time: String, val count: Int, val participants: List<RosterParticipant>)
