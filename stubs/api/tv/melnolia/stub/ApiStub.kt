// Stand-in for the TV back end, which is not available: a small HTTP server on this machine
// that serves the endpoints of ApiServices from stubs/api/data.json. Its answers are computed
// (credentials, a day's programmes from the channels' schedules, search, recordings, what was
// watched); it stands in for no media: a stream is only an address.
package tv.melnolia.stub

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ApiStub(private val port: Int = PORT, dataFile: File = File("stubs/api/data.json")) {

    private val moshi = Moshi.Builder().build()
    private val json = moshi.adapter<Any>(Any::class.java)

    @Suppress("UNCHECKED_CAST")
    private val data = json.fromJson(dataFile.readText()) as Map<String, Any?>
    private val accounts = list("accounts")
    private val channels = list("channels")
    private val shows = list("shows").associateBy { it.long("id") }
    private val sessions = ConcurrentHashMap<String, Map<String, Any?>>()
    private val recordings = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>()
    private val watched = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>()
    private var server: HttpServer? = null

    /** Requests served, by path. */
    val requests = ConcurrentHashMap<String, AtomicInteger>()

    private val base get() = "http://127.0.0.1:$port/"

    fun start(): ApiStub = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    send(exchange, 500, mapOf("error" to e.toString()))
                } finally {
                    exchange.close()
                }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        requests.getOrPut(path) { AtomicInteger() }.incrementAndGet()
        val params = parse(exchange.requestURI.rawQuery) + parse(exchange.requestBody.readBytes().decodeToString())
        if (path == "login") return login(exchange, params)
        val account = sessions[params["token"]] ?: return send(exchange, 404, mapOf("error" to "unknown session"))
        val token = params.getValue("token")
        val answer: Any? = when (path) {
            "pin" -> return if (params["pin"] == account["pin"]) send(exchange, 200, emptyMap<String, Any>())
                     else send(exchange, 403, mapOf("error" to "wrong pin"))
            "channels" -> channels
            "epg" -> channels.associate { it.long("id").toString() to day(it, params.getValue("day").toLong()) }
            "broadcasts" -> params.getValue("ids").split(",").filter { it.isNotBlank() }.mapNotNull { broadcast(it.toLong()) }.let { list ->
                mapOf("broadcasts" to list.associate { it.first.key() to it.first }, "channel_ids" to list.associate { it.first.key() to it.second })
            }
            "tags" -> list("tags")
            "epg/tag" -> upcoming().filter { show(it.first)["tags"].longs().contains(params.getValue("id_tag").toLong()) }
                .take(params["limit"]?.toInt() ?: Int.MAX_VALUE).map { item(it) }
            "epg/best" -> upcoming().sortedByDescending { it.first["rating"].num() }.take(20).map { item(it) }
            "epg/tips" -> upcoming().distinctBy { it.first["id_show"] }.take(10).map { item(it) }
            "detail" -> detail(params)
            "episodes" -> showOf(params)?.let { show -> airings { it["id_show"] == show["id"] }.map { item(it) } } ?: emptyList<Any>()
            "similar" -> showOf(params)?.let { show ->
                airings { it["id_show"] != show["id"] && show(it)["tags"].longs().intersect(show["tags"].longs().toSet()).isNotEmpty() }
                    .distinctBy { it.first["id_show"] }.map { item(it) }
            } ?: emptyList<Any>()
            "search" -> search(params.getValue("query"))
            "recordings" -> recordings[token].orEmpty()
            "recordings/add" -> record(token, params.getValue("broadcast_id").toLong()) ?: return send(exchange, 400, mapOf("error" to "cannot record"))
            "recordings/delete" -> { recordings[token]?.removeIf { it.long("id") == params.getValue("id").toLong() }; emptyMap<String, Any>() }
            "favorites" -> account["favorites"].longs().mapIndexed { index, id -> favorite(index, shows.getValue(id)) }
            "periodic_records" -> (account["periodic_records"] as List<*>).mapIndexed { index, record ->
                val show = shows.getValue((record as Map<*, *>)["show"].num())
                mapOf("id" to index + 1, "id_show" to show["id"], "name_show" to show["name"], "id_channel" to record["channel"], "minimal_timestamp" to 0)
            }
            "stream" -> mapOf("url" to "${base}media/${params["channel_id"]}" + (params["start"]?.let { "?start=$it&end=${params["end"] ?: ""}" } ?: ""))
            "watched" -> {
                watched.getOrPut(token) { mutableListOf() }.add(0, mapOf("broadcast_id" to params.getValue("broadcast_id").toLong(),
                    "channel_id" to params.getValue("channel_id").toLong(), "last_offset" to params.getValue("offset").toLong(), "last_updated" to now()))
                emptyMap<String, Any>()
            }
            "peoplemeter/broadcasts" -> peoplemeter(token, nowWatching = false)
            "peoplemeter/nowWatching" -> peoplemeter(token, nowWatching = true)
            else -> return send(exchange, 400, mapOf("error" to "no such endpoint"))
        }
        send(exchange, 200, answer)
    }

    private fun login(exchange: HttpExchange, params: Map<String, String>) {
        val account = accounts.firstOrNull { it["username"] == params["username"] && it["password"] == params["password"] }
            ?: return send(exchange, 403, mapOf("error" to "wrong credentials"))
        val token = UUID.randomUUID().toString()
        sessions[token] = account
        val settings = data["settings"] as Map<*, *>
        send(exchange, 200, settings + mapOf("token" to token, "subscriber_id" to account["subscriber_id"], "peoplemeter_url" to "${base}peoplemeter/"))
    }

    /**
     * The programmes of [channel] on the day starting at [dayStart] (seconds): its schedule's
     * shows back to back from midnight, repeated until the day ends.
     */
    private fun day(channel: Map<String, Any?>, dayStart: Long): List<Map<String, Any?>> {
        val schedule = (data["schedule"] as Map<*, *>)[channel.long("id").toString()].longs()
        val result = mutableListOf<Map<String, Any?>>()
        var start = dayStart
        var slot = 0
        while (start < dayStart + DAY && schedule.isNotEmpty()) {
            val show = shows.getValue(schedule[slot % schedule.size])
            val end = minOf(start + show.long("minutes") * 60, dayStart + DAY)
            result += epg(((dayStart / 60) * 100 + channel.long("id")) * 1000 + slot, show, start, end, dayStart)
            start = end
            slot++
        }
        return result
    }

    private fun epg(id: Long, show: Map<String, Any?>, start: Long, end: Long, dayStart: Long): Map<String, Any?> {
        val episode = if (show["series"] == true) dayStart / DAY % 100 + 1 else null
        return mapOf("id" to id, "id_show" to show["id"], "id_epg" to id, "name" to show["name"], "name_show" to show["name"],
            "description_broadcast" to show["description"], "timestamp_start" to start, "timestamp_end" to end,
            "year" to show["year"], "rating" to show["rating"], "ids_tag" to show["tags"], "ids_country" to emptyList<Int>(),
            "number_episode" to episode, "name_episode" to episode?.let { "Episode $it" })
    }

    /** The programme [id] and its channel's id, read back from the id's parts. */
    private fun broadcast(id: Long): Pair<Map<String, Any?>, Long>? {
        val channel = channels.firstOrNull { it.long("id") == id / 1000 % 100 } ?: return null
        return day(channel, id / 100_000 * 60).firstOrNull { it["id"] == id }?.let { it to channel.long("id") }
    }

    /** Programmes with their channels from yesterday to tomorrow. */
    private fun airings(filter: (Map<String, Any?>) -> Boolean): List<Pair<Map<String, Any?>, Long>> {
        val today = now() - now() % DAY
        return (-1..1).flatMap { offset -> channels.flatMap { channel -> day(channel, today + offset * DAY).map { it to channel.long("id") } } }
            .filter { filter(it.first) }
    }

    private fun upcoming() = airings { it.long("timestamp_end") > now() }

    private fun item(airing: Pair<Map<String, Any?>, Long>, score: Int = 0) =
        mapOf("channel_id" to airing.second, "broadcast" to airing.first, "score" to score)

    private fun show(epg: Map<String, Any?>) = shows.getValue(epg.long("id_show"))

    private fun showOf(params: Map<String, String>) =
        params["show_id"]?.let { shows[it.toLong()] } ?: params["broadcast_id"]?.let { id -> broadcast(id.toLong())?.first?.let { show(it) } }

    /**
     * Each programme scores 100 when its name holds the query and 50 when only its description
     * does; the app drops matches under its minimum.
     */
    private fun search(query: String) = airings { true }.distinctBy { it.first["id_show"] }.mapNotNull { airing ->
        val show = show(airing.first)
        val score = when {
            show["name"].toString().contains(query, ignoreCase = true) -> 100
            show["description"].toString().contains(query, ignoreCase = true) -> 50
            else -> return@mapNotNull null
        }
        item(airing, score)
    }

    private fun detail(params: Map<String, String>): Map<String, Any?>? {
        val show = showOf(params) ?: return null
        val tags = list("tags").filter { show["tags"].longs().contains(it.long("id")) }.joinToString(", ") { it["name"].toString() }
        return mapOf("id" to show["id"], "broadcastId" to (params["broadcast_id"]?.toLong() ?: 0L), "nameOriginal" to show["name"],
            "name" to show["name"], "shortDescription" to show["description"], "longDescription" to show["description"],
            "genre" to tags, "country" to show["country"], "length" to show["minutes"], "year" to show["year"], "format" to "HD",
            "director" to null, "script" to null, "actors" to null, "csfdRating" to show["rating"], "urlCsfd" to null,
            "urlImdb" to null, "trailerUrl" to null, "images" to null, "image_server" to null, "source" to "melnolia")
    }

    /** Records a programme that has not ended more than the catch-up ago on a channel that records. */
    private fun record(token: String, broadcastId: Long): Map<String, Any?>? {
        val (epg, channelId) = broadcast(broadcastId) ?: return null
        if (channels.first { it.long("id") == channelId }["pvr"] != true) return null
        val show = show(epg)
        val recorded = mapOf("id" to broadcastId, "id_channel" to channelId, "id_epg" to epg["id_epg"], "id_broadcast" to broadcastId,
            "id_show" to show["id"], "name_show" to show["name"], "status" to "recorded", "name" to epg["name"],
            "timestamp_start" to epg["timestamp_start"], "timestamp_end" to epg["timestamp_end"],
            "description_broadcast" to epg["description_broadcast"], "locked" to false, "timestamp_created" to now(),
            "is_recorded" to true, "rating" to show["rating"], "year" to show["year"], "country" to show["country"])
        recordings.getOrPut(token) { mutableListOf() }.apply { removeIf { it["id"] == broadcastId }; add(recorded) }
        return recorded
    }

    private fun favorite(index: Int, show: Map<String, Any?>) = mapOf("id" to index + 1, "id_show" to show["id"], "name" to show["name"],
        "timestamp_created" to now() - index, "show" to mapOf("id" to show["id"], "name" to show["name"], "ids_tag" to show["tags"],
            "rating" to show["rating"], "broadcast_count" to 0))

    /**
     * What the account watched, latest first: now watching is what is on air now.
     */
    private fun peoplemeter(token: String, nowWatching: Boolean): Map<String, Any?> {
        val entries = watched[token].orEmpty().distinctBy { it["broadcast_id"] }.filter { entry ->
            val epg = broadcast(entry.long("broadcast_id"))?.first ?: return@filter false
            (epg.long("timestamp_start") <= now() && now() < epg.long("timestamp_end")) == nowWatching
        }
        return mapOf("broadcasts" to entries.associateBy { it["broadcast_id"].toString() }, "broadcasts_index" to entries.map { it["broadcast_id"].toString() })
    }

    private fun send(exchange: HttpExchange, code: Int, body: Any?) {
        val bytes = json.serializeNulls().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(key: String) = data[key] as List<Map<String, Any?>>

    private fun parse(query: String?): Map<String, String> = query.orEmpty().split("&").filter { "=" in it }.associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun Map<String, Any?>.long(key: String) = this[key].num()
    private fun Map<String, Any?>.key() = this["id"].toString()
    private fun Any?.num() = (this as Number).toLong()
    private fun Any?.longs() = (this as? List<*>).orEmpty().map { it.num() }
    private fun now() = System.currentTimeMillis() / 1000

    companion object {
        const val PORT = 8089
        const val DAY = 24 * 60 * 60L

        @JvmStatic
        fun main(args: Array<String>) {
            ApiStub().start()
            println("stubs/api serves on http://127.0.0.1:$PORT/")
        }
    }
}
