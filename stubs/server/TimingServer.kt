// Stand-in for the event's timing server, which can't be had here: a small working replacement on
// the JDK's HTTP server and Gson, listening on 127.0.0.1 on a free port. It serves only what the app
// calls (see data/RunApi.kt), with the JSON shapes of the app's DTOs, from state it holds, seeded
// from seed.json beside this file.
package timingserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.UUID

/**
 * Serves JSON over HTTP from in-memory state read from a seed file; init fills in each
 * participant's category name, default status and change time, and a single context handles every
 * path while holding this server's lock, so requests run one at a time. The server answers nothing
 * until start() is called. handle turns route's result, or a thrown HttpError, into a status code
 * and a Gson body. Login and roster need an enrolled device's bearer token, and the batch
 * endpoints also need an operator token from login. In a batch, a client_uuid seen before yields
 * "duplicate" before the participant lookup, and roster with since returns only participants
 * changed after that time.
 */
class TimingServer(seed: File = File("stubs/server/seed.json")) : AutoCloseable {
    private class Operator(val id: Int, val username: String, val name: String, val pin: String, val role: String)
    private class Participant(
        val bib: String, val code: String, val first_name: String, val last_name: String, val sex: String?,
        val age: Int?, val category_id: Int, var category_name: String?, var status: String?,
        var checked_in: Int, var finished: Int, @Transient var changedAt: OffsetDateTime? = null,
    )
    private class Seed(
        val event: JsonObject, val categories: List<JsonObject>, val enroll_codes: Map<String, String>,
        val operators: List<Operator>, val participants: List<Participant>,
    )
    private class HttpError(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val data = gson.fromJson(seed.readText(), Seed::class.java)
    private val zone = ZoneId.of(data.event["timezone"].asString)
    private val devices = mutableMapOf<String, Map<String, Any>>()       // device token -> device
    private val sessions = mutableMapOf<String, Operator>()              // operator token -> operator
    private val recorded = mutableSetOf<String>()                        // client_uuids seen
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL to type into the app's server field. */
    val url: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        val start = now()
        for (p in data.participants) {
            p.category_name = data.categories.first { it["id"].asInt == p.category_id }["name"].asString
            p.status = p.status ?: "registered"
            p.changedAt = start
        }
        http.createContext("/") { ex -> synchronized(this) { handle(ex) } }
    }

    fun start() = apply { http.start() }

    override fun close() = http.stop(0)

    private fun now() = OffsetDateTime.now(zone)

    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            200 to route(ex)
        } catch (e: HttpError) {
            e.code to mapOf("error" to e.message)
        }
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Any {
        val json = { gson.fromJson(ex.requestBody.reader(), JsonObject::class.java) }
        return when ("${ex.requestMethod} ${ex.requestURI.path}") {
            "POST /api/device/enroll" -> enroll(json())
            "POST /api/operator/login" -> { device(ex); login(json()) }
            "GET /api/roster" -> { device(ex); roster(query(ex)["since"]) }
            "POST /api/checkins/batch" -> { operator(ex); batch(json(), ::checkIn) }
            "POST /api/finishes/batch" -> { operator(ex); batch(json(), ::finish) }
            "GET /api/time" -> now().let { mapOf("server_time" to it.toString(), "epoch_ms" to it.toInstant().toEpochMilli()) }
            else -> throw HttpError(404, "no such endpoint")
        }
    }

    private fun query(ex: HttpExchange): Map<String, String> =
        ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun device(ex: HttpExchange) {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token !in devices) throw HttpError(401, "device not enrolled")
    }

    private fun operator(ex: HttpExchange): Operator {
        device(ex)
        return sessions[ex.requestHeaders.getFirst("X-Operator-Token")] ?: throw HttpError(401, "operator not signed in")
    }

    private fun enroll(req: JsonObject): Any {
        val label = data.enroll_codes[req["enroll_code"].asString] ?: throw HttpError(404, "unknown enrol code")
        val token = UUID.randomUUID().toString()
        val device = mapOf("id" to devices.size + 1, "label" to label)
        devices[token] = device
        return mapOf("device_token" to token, "device" to device, "event" to data.event,
            "categories" to data.categories, "server_time" to now().toString())
    }

    private fun login(req: JsonObject): Any {
        val op = data.operators.firstOrNull { it.username == req["username"].asString && it.pin == req["pin"].asString }
            ?: throw HttpError(401, "wrong username or PIN")
        val token = UUID.randomUUID().toString()
        sessions[token] = op
        return mapOf("operator_token" to token, "operator" to mapOf("id" to op.id, "name" to op.name, "role" to op.role),
            "expires_in" to 12 * 3600, "server_time" to now().toString())
    }

    private fun roster(since: String?): Any {
        val after = since?.let { OffsetDateTime.parse(it) }
        val changed = data.participants.filter { after == null || it.changedAt!!.isAfter(after) }
        return mapOf("server_time" to now().toString(), "count" to changed.size, "participants" to changed)
    }

    /** One result per item, by client_uuid; a client_uuid already recorded is a duplicate. */
    private fun batch(req: JsonObject, record: (Participant) -> String): Any {
        val results = req.getAsJsonArray("items").map { it.asJsonObject }.map { item ->
            val uuid = item["client_uuid"].asString
            val code = item["code"].asString
            val p = data.participants.firstOrNull { it.code == code || it.bib == code }
            val status = when {
                uuid in recorded -> "duplicate"
                p == null -> "unknown_code"
                else -> record(p)
            }
            recorded += uuid
            mapOf("client_uuid" to uuid, "status" to status, "code" to code, "bib" to p?.bib,
                "name" to p?.let { "${it.first_name} ${it.last_name}" }, "category" to p?.category_name)
        }
        return mapOf("results" to results, "server_time" to now().toString())
    }

    private fun checkIn(p: Participant): String {
        if (p.checked_in == 1) return "duplicate"
        p.checked_in = 1; p.status = "checked_in"; p.changedAt = now()
        return "accepted"
    }

    private fun finish(p: Participant): String {
        if (p.finished == 1) return "duplicate"
        p.finished = 1; p.status = "finished"; p.changedAt = now()
        return "accepted"
    }
}
