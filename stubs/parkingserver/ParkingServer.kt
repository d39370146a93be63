/*
 * Stand-in for the parking server, which cannot be had: a small in-memory HTTP server on this
 * machine that does the server's work for the endpoints the app calls. Its seed data (operator
 * settings, terms documents, the older generation's zones, ...) is seed.json beside it. It is also
 * the log server that PPLogback uploads zipped logs to. Sign-in codes, which the real server sends by SMS or
 * e-mail, are printed to standard output.
 */
package parkingserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipInputStream

class ParkingServer private constructor(private val http: HttpServer) {
    private val gson = Gson()
    private val random = SecureRandom()
    private val seed: JsonObject = javaClass.getResourceAsStream("seed.json")!!.use {
        JsonParser.parseReader(InputStreamReader(it)).asJsonObject
    }

    private class Answer(val code: Int, val body: Any?)

    private class Request(val method: String, val path: List<String>, val query: Map<String, String>, val body: JsonObject, val token: String?,
                          val contentType: String = "", val bytes: ByteArray = ByteArray(0))

    /** A zip of logs that an app uploaded: the upload's query values and the names and contents of its files. */
    class LogUpload(val query: Map<String, String>, val files: Map<String, String>)

    private val users = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val codes = ConcurrentHashMap<String, String>()
    private val acceptedDocuments = ConcurrentHashMap<String, MutableSet<String>>()
    private val cards = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>()
    private val vehicles = ConcurrentHashMap<String, MutableMap<Long, MutableMap<String, Any?>>>()
    private var lastVehicleId = 0L
    /** Never reused, so a deleted user's cards and vehicles never pass to a new user. */
    private val lastUserId = java.util.concurrent.atomic.AtomicLong()

    /** The logs uploaded so far, oldest first. */
    val logUploads: MutableList<LogUpload> = CopyOnWriteArrayList()

    /** The base URL of this server, ending in a slash. */
    val url: String get() = "http://localhost:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> answer(exchange) }
        http.start()
    }

    fun stop() = http.stop(0)

    /** The last code sent to [loginId]: what the driver reads in the SMS or e-mail. */
    fun sentCode(loginId: String): String? = codes[loginId]

    /** Signs [loginId] in, making its user on the first sign-in; returns the session token. */
    fun createSession(loginId: String): String {
        val user = users.values.firstOrNull { it["phone"] == loginId || it["email"] == loginId }
            ?: mutableMapOf<String, Any?>("id" to lastUserId.incrementAndGet().toString()).also {
                it[if (loginId.contains("@")) "email" else "phone"] = loginId
                it["type"] = if (loginId.contains("@")) "EMAIL" else "PHONE"
                if (!loginId.contains("@")) it["mobile"] = loginId
                users[it["id"] as String] = it
            }
        return UUID.randomUUID().toString().also { sessions[it] = user["id"] as String }
    }

    /** Puts a card on the account of the user of [token], as the card form would; returns its id. */
    fun addCard(token: String, brand: String, lastFour: String, expiry: String): Long =
        putCard(sessions[token]!!, brand, lastFour, expiry, null)["id"] as Long

    private fun putCard(userId: String, brand: String, lastFour: String, expiry: String, postalCode: String?): Map<String, Any?> {
        val list = cards.getOrPut(userId) { CopyOnWriteArrayList() }
        val card = mapOf("id" to list.size + 1L, "brand" to brand, "lastFour" to lastFour, "expiry" to expiry, "postalCode" to postalCode)
        list.add(card)
        return card
    }

    /** Puts a parking session in [zoneId] on the account of the user of [token], as checkout would; returns its id. */
    fun addParkingSession(token: String, zoneId: Long, startMillis: Long, endMillis: Long): Long {
        val session = newSession(sessions[token]!!, zoneId, isoTime(startMillis), emptyList())
        session["endTime"] = isoTime(endMillis)
        return session["id"] as Long
    }

    /** A new session of [userId] in [zoneId] from [startTime], kept with the paid sessions; its end time is the caller's. */
    private fun newSession(userId: String, zoneId: Long, startTime: Any?, transactions: List<Any>): MutableMap<String, Any?> {
        val zone = zone(zoneId)!!
        return mutableMapOf<String, Any?>("id" to lastPaymentId.incrementAndGet(), "userId" to userId, "zoneId" to zoneId, "zoneNumber" to zone.get("number").asString,
            "zoneName" to zone.get("name").asString, "startTime" to startTime, "transactions" to transactions).also { paidSessions[it["id"] as Long] = it }
    }

    /** Session [id] when it is [userId]'s. */
    private fun ownSession(id: Long?, userId: String): MutableMap<String, Any?>? = paidSessions[id]?.takeIf { it["userId"] == userId }

    /** [record] as the app gets it: without the owner's id. */
    private fun withoutOwner(record: Map<String, Any?>): Map<String, Any?> = record.filterKeys { it != "userId" }

    private fun isoTime(millis: Long) = java.time.Instant.ofEpochMilli(millis).atOffset(java.time.ZoneOffset.UTC).toString()

    private fun zone(id: Long?): JsonObject? = seed.getAsJsonArray("zones").map { it.asJsonObject }.firstOrNull { it.get("id").asLong == id }

    /** The seed's zones within [radius] metres of ([lat], [lng]), nearest first, each with its distance. */
    private fun zonesNear(lat: Double, lng: Double, radius: Double): List<JsonObject> =
        seed.getAsJsonArray("zones").map { it.asJsonObject.deepCopy() }
            .onEach { it.addProperty("distance", metres(lat, lng, it.get("latitude").asDouble, it.get("longitude").asDouble)) }
            .filter { it.get("distance").asDouble <= radius }
            .sortedBy { it.get("distance").asDouble }

    private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    // --- Payments: quotes from the zones' rates, sessions created or extended from quotes, cards, wallets ---
    private val quotes = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private val paidSessions = ConcurrentHashMap<Long, MutableMap<String, Any?>>()
    private val wallets = ConcurrentHashMap<String, MutableList<MutableMap<String, Any?>>>()
    private val lastPaymentId = java.util.concurrent.atomic.AtomicLong()

    /** Gives [token]'s user a wallet funded by card [cardId] (none when null), as the wallet screens would; returns its id. */
    fun addWallet(token: String, cardId: Long?): Long {
        val userId = sessions[token]!!
        val wallet = newWallet(userId)
        cardId?.let { id -> wallet["card"] = cards[userId].orEmpty().first { it["id"] == id } }
        return wallet["id"] as Long
    }

    /** A new empty wallet of [userId], with no funding source. */
    private fun newWallet(userId: String): MutableMap<String, Any?> =
        mutableMapOf<String, Any?>("id" to lastPaymentId.incrementAndGet(), "balance" to 0.0, "autoRecharge" to false)
            .also { wallets.getOrPut(userId) { CopyOnWriteArrayList() }.add(it) }

    /** The parking session [id] as the server holds it (zone, start and end time, payment), or null. */
    fun paidSession(id: Long): Map<String, Any?>? = paidSessions[id]?.let(::withoutOwner)

    private fun rate(createdAt: String?): JsonObject? =
        seed.getAsJsonArray("rates").map { it.asJsonObject }.firstOrNull { it.get("createdAt").asString == createdAt }

    private fun rateOfZone(zoneId: Long): JsonObject =
        seed.getAsJsonArray("rates").map { it.asJsonObject }.first { it.get("zoneId").asLong == zoneId }

    private fun validCode(code: String?, zoneId: Long): Boolean = code != null &&
        seed.getAsJsonArray("validationCodes").map { it.asJsonObject }.any { it.get("code").asString == code && it.get("zoneId").asLong == zoneId }

    /** A quote at [rate] for [duration] minutes, from now or from the end of the user's session [sessionId]. */
    private fun makeQuote(userId: String, rate: JsonObject, duration: Long, sessionId: Long?, code: String?, vehicleId: Any?, spaceId: Any?): Answer {
        if (duration <= 0) return Answer(400, mapOf("message" to "The duration must be positive"))
        val session = sessionId?.let { id -> ownSession(id, userId) ?: return Answer(404, mapOf("message" to "No session $id")) }
        val start = session?.let { java.time.OffsetDateTime.parse(it["endTime"] as String) } ?: java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC)
        val validated = validCode(code, rate.get("zoneId").asLong)
        val total = if (validated) 0.0 else Math.round(rate.get("perHour").asDouble * duration / 60.0 * 100) / 100.0
        val methods = rate.getAsJsonArray("paymentMethods").map { it.asString } + if (validated) listOf("validation") else emptyList()
        val quote = mutableMapOf<String, Any?>("id" to lastPaymentId.incrementAndGet(), "userId" to userId, "zoneId" to rate.get("zoneId").asLong,
            "zoneNumber" to zone(rate.get("zoneId").asLong)!!.get("number").asString, "rateCreatedAt" to rate.get("createdAt").asString, "duration" to duration,
            "sessionId" to sessionId, "vehicleId" to vehicleId, "spaceId" to spaceId, "validationCode" to code.takeIf { validated },
            "timezone" to rate.get("timezone").asString, "currency" to rate.get("currency").asString, "passportIsMerchantOfRecord" to true,
            "startTime" to start.toString(), "endTime" to start.plusMinutes(duration).toString(),
            "paymentOptions" to listOf(mapOf("paymentMethods" to methods, "total" to total,
                "items" to listOf(mapOf("type" to if (validated) "validation" else "parking")),
                "walletItems" to wallets[userId].orEmpty().takeIf { "wallet" in methods })))
        quotes[quote["id"] as Long] = quote
        return Answer(200, quote)
    }

    /** Takes the payment that [body] names for [quote]: 400 with the error text the app matches when it cannot. */
    private fun pay(userId: String, quote: Map<String, Any?>, body: JsonObject): Pair<Answer?, MutableMap<String, Any?>> {
        val total = ((quote["paymentOptions"] as List<*>).first() as Map<*, *>)["total"] as Double
        val paid = mutableMapOf<String, Any?>()
        if (total <= 0) return null to paid
        when (body.get("method")?.takeUnless { it.isJsonNull }?.asString) {
            "card" -> {
                val card = cards[userId].orEmpty().firstOrNull { it["id"] == body.get("cardId")?.asLong } ?: return Answer(400, mapOf("message" to "Card declined")) to paid
                val (month, year) = (card["expiry"] as String).split("/").map { it.toInt() }
                if (java.time.YearMonth.of(2000 + year, month).isBefore(java.time.YearMonth.now())) return Answer(400, mapOf("message" to "Invalid card expiration date")) to paid
                paid["card"] = card
            }
            "wallet" -> {
                val wallet = wallets[userId].orEmpty().firstOrNull { it["id"] == body.get("walletId")?.asLong } ?: return Answer(400, mapOf("message" to "Payment failed")) to paid
                if (wallet["card"] == null && wallet["paypalId"] == null) return Answer(400, mapOf("message" to "Auto recharge disabled")) to paid
                paid["wallet"] = wallet
            }
            "googlepay" -> {
                if (body.get("token")?.takeUnless { it.isJsonNull }?.asString.isNullOrEmpty()) return Answer(400, mapOf("message" to "Payment failed")) to paid
                paid["thirdParty"] = "googlepay"
            }
            else -> return Answer(400, mapOf("message" to "A payment method is required")) to paid
        }
        paid["transaction"] = mapOf("id" to lastPaymentId.incrementAndGet(), "amount" to total, "currency" to quote["currency"])
        return null to paid
    }

    /** Creates a session from a quote ([sessionId] null) or extends the user's session [sessionId] to the quote's end. */
    private fun paySession(userId: String, sessionId: Long?, body: JsonObject): Answer {
        val quote = quotes[body.get("quoteId")?.asLong]?.takeIf { it["userId"] == userId } ?: return Answer(404, mapOf("message" to "No such quote"))
        if (quote["used"] == true || quote["sessionId"] != sessionId) return Answer(400, mapOf("message" to "Quote Expired"))
        val (error, paid) = pay(userId, quote, body)
        if (error != null) return error
        quote["used"] = true
        val transactions = listOfNotNull(paid.remove("transaction"))
        val session = if (sessionId == null) {
            newSession(userId, quote["zoneId"] as Long, quote["startTime"], transactions)
        } else {
            paidSessions[sessionId]!!.also { it["transactions"] = (it["transactions"] as List<*>) + transactions }
        }
        session["endTime"] = quote["endTime"]
        session.putAll(paid)
        return Answer(200, withoutOwner(session))
    }

    private fun addCard(userId: String, body: JsonObject): Answer {
        val number = body.get("number")?.asString.orEmpty().filter { it.isDigit() }
        val expiry = body.get("expiry")?.asString.orEmpty()
        if (number.length < 12 || !Regex("\\d{2}/\\d{2}").matches(expiry)) return Answer(400, mapOf("message" to "Invalid card number"))
        val brand = when (number[0]) { '4' -> "VISA"; '5' -> "MASTERCARD"; '3' -> "AMEX"; else -> return Answer(400, mapOf("message" to "Invalid card type")) }
        return Answer(200, putCard(userId, brand, number.takeLast(4), expiry, body.get("postalCode")?.takeUnless { it.isJsonNull }?.asString))
    }

    /** Creates a wallet ([id] null) or changes one's funding source and reload settings. */
    private fun saveWallet(userId: String, id: Long?, body: JsonObject): Answer {
        val wallet = if (id == null) newWallet(userId)
            else wallets[userId].orEmpty().firstOrNull { it["id"] == id } ?: return Answer(404, mapOf("message" to "No wallet $id"))
        body.get("cardId")?.takeUnless { it.isJsonNull }?.asLong?.let { cardId ->
            wallet["card"] = cards[userId].orEmpty().firstOrNull { it["id"] == cardId } ?: return Answer(400, mapOf("message" to "No card $cardId"))
            wallet.remove("paypalId")
        }
        body.get("paypalId")?.takeUnless { it.isJsonNull }?.asLong?.let { wallet["paypalId"] = it; wallet.remove("card") }
        body.get("autoRecharge")?.takeUnless { it.isJsonNull }?.let { wallet["autoRecharge"] = it.asBoolean }
        body.get("rechargeAmount")?.takeUnless { it.isJsonNull }?.let { wallet["rechargeAmount"] = it.asDouble }
        return Answer(200, wallet)
    }

    /** The payment endpoints, or null when [path] is none of them. */
    private fun routePayments(request: Request, userId: String): Answer? {
        val path = request.path
        val id = path.getOrNull(1)?.toLongOrNull()
        return when {
            request.method == "GET" && path == listOf("operator") -> Answer(200, seed.getAsJsonObject("operator"))
            request.method == "GET" && path.size == 2 && path[0] == "zones" && id != null -> zone(id)?.let { Answer(200, it) } ?: Answer(404, mapOf("message" to "No zone $id"))
            request.method == "POST" && path == listOf("quotes") -> {
                val rate = rate(request.body.get("rateCreatedAt")?.takeUnless { it.isJsonNull }?.asString) ?: return Answer(404, mapOf("message" to "No such rate"))
                makeQuote(userId, rate, request.body.get("duration").asLong, request.body.get("sessionId")?.takeUnless { it.isJsonNull }?.asLong,
                    request.body.get("validationCode")?.takeUnless { it.isJsonNull }?.asString, request.body.get("vehicleId")?.takeUnless { it.isJsonNull }?.asLong,
                    request.body.get("spaceId")?.takeUnless { it.isJsonNull }?.asString)
            }
            request.method == "GET" && path.size == 2 && path[0] == "quotes" ->
                quotes[id]?.takeIf { it["userId"] == userId }?.let { Answer(200, it) } ?: Answer(404, mapOf("message" to "No quote $id"))
            request.method == "POST" && path.size == 3 && path[0] == "quotes" && path[2] == "validation" -> {
                val quote = quotes[id]?.takeIf { it["userId"] == userId } ?: return Answer(404, mapOf("message" to "No quote $id"))
                val code = request.body.get("code")?.asString
                if (!validCode(code, quote["zoneId"] as Long)) return Answer(400, mapOf("message" to "Invalid validation code"))
                makeQuote(userId, rateOfZone(quote["zoneId"] as Long), quote["duration"] as Long, quote["sessionId"] as Long?, code, quote["vehicleId"], quote["spaceId"])
            }
            request.method == "POST" && path == listOf("sessions") -> paySession(userId, null, request.body)
            request.method == "POST" && path.size == 3 && path[0] == "sessions" && path[2] == "extend" ->
                if (ownSession(id, userId) != null) paySession(userId, id, request.body) else Answer(404, mapOf("message" to "No session $id"))
            request.method == "GET" && path.size == 2 && path[0] == "sessions" && id != null ->
                ownSession(id, userId)?.let { Answer(200, withoutOwner(it)) } ?: Answer(404, mapOf("message" to "No session $id"))
            request.method == "GET" && path.size == 3 && path[0] == "sessions" && path[2] == "rate" ->
                ownSession(id, userId)?.let { Answer(200, rateOfZone(it["zoneId"] as Long)) } ?: Answer(404, mapOf("message" to "No session $id"))
            request.method == "GET" && path.size == 2 && path[0] == "cards" ->
                cards[userId].orEmpty().firstOrNull { it["id"] == id }?.let { Answer(200, it) } ?: Answer(404, mapOf("message" to "No card $id"))
            request.method == "POST" && path == listOf("cards") -> addCard(userId, request.body)
            request.method == "GET" && path == listOf("wallets") -> Answer(200, wallets[userId].orEmpty())
            request.method == "POST" && path == listOf("wallets") -> saveWallet(userId, null, request.body)
            request.method == "PATCH" && path.size == 2 && path[0] == "wallets" -> saveWallet(userId, id, request.body)
            else -> null
        }
    }

    /** Changes the user's e-mail or phone: 400 for an e-mail without "@", 403 when another user has it. */
    private fun updateUser(userId: String, body: JsonObject): Answer {
        val user = users[userId]!!
        val changes = listOf("email", "phone").filter { body.has(it) && !body.get(it).isJsonNull }.associateWith { body.get(it).asString }
        if (changes["email"]?.contains("@") == false) return Answer(400, mapOf("message" to "Not an e-mail address"))
        if (users.values.any { other -> other !== user && changes.any { (key, value) -> other[key] == value } }) {
            return Answer(403, mapOf("message" to "Another account has this login"))
        }
        user.putAll(changes)
        body.get("mobile")?.let { user["mobile"] = it.asString }
        body.getAsJsonObject("userSettings")?.let { user["userSettings"] = it }
        return Answer(200, user)
    }

    /** Adds a vehicle ([id] null) or changes one of the user's: 400 without a plate, 404 for another's id. */
    private fun saveVehicle(userId: String, id: Long?, body: JsonObject): Answer {
        val own = vehicles.getOrPut(userId) { ConcurrentHashMap() }
        if (id != null && id !in own) return Answer(404, mapOf("message" to "No vehicle $id"))
        val plate = body.get("licensePlate")?.asString.orEmpty().trim()
        if (plate.isEmpty()) return Answer(400, mapOf("message" to "A licence plate is required"))
        val vehicleId = id ?: synchronized(this) { ++lastVehicleId }
        val vehicle = mutableMapOf<String, Any?>("id" to vehicleId, "licensePlate" to plate,
            "jurisdiction" to body.get("jurisdiction")?.takeUnless { it.isJsonNull }?.asString,
            "subdivision" to body.get("subdivision")?.asString.orEmpty())
        own[vehicleId] = vehicle
        return Answer(200, vehicle)
    }

    /** "Sends" [code] to [loginId]: by SMS, e-mail or a voice call ([method]), here to standard output. */
    private fun sendCode(loginId: String, code: String, method: String): Answer {
        codes[loginId] = code
        println("Parking server: sign-in code for $loginId is $code (${method.lowercase()})")
        return Answer(204, null)
    }

    private fun answer(exchange: HttpExchange) {
        val answer = try {
            route(parse(exchange))
        } catch (e: Exception) {
            Answer(400, mapOf("message" to (e.message ?: "Bad request")))
        }
        val bytes = if (answer.body == null) ByteArray(0) else gson.toJson(answer.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(exchange: HttpExchange): Request {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val bytes = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val text = if (contentType.startsWith("multipart/")) "" else String(bytes)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return Request(exchange.requestMethod, uri.path.split("/").filter { it.isNotEmpty() }, query, body, token, contentType, bytes)
    }

    /** The older generation's zone with [key] [value] (zoneid or zonenumber), in the keys the app reads. */
    private fun legacyZone(key: String, value: String?): JsonObject? =
        seed.getAsJsonArray("legacyZones").map { it.asJsonObject }.firstOrNull { it.get(key).asString == value }
            ?.deepCopy()?.apply { add("operatorsettings", seed.getAsJsonObject("operatorSettings")) }

    /** The child zone of the parent zone [parentId] whose range of spaces holds [space]. */
    private fun zoneForSpace(parentId: String?, space: String?): Answer {
        val parent = legacyZone("zoneid", parentId) ?: return Answer(404, mapOf("message" to "No such zone"))
        val number = space?.toIntOrNull()
        val child = seed.getAsJsonArray("legacyZones").map { it.asJsonObject }.firstOrNull {
            it.get("parentid")?.asString == parent.get("zoneid").asString && number != null &&
                number >= it.getAsJsonArray("spaces")[0].asInt && number <= it.getAsJsonArray("spaces")[1].asInt
        } ?: return Answer(404, mapOf("message" to "Space $space is not in zone ${parent.get("zonenumber").asString}"))
        // No session is held for the older generation's spaces, so a space never has one already.
        return Answer(200, mapOf("data" to legacyZone("zoneid", child.get("zoneid").asString)!!.apply { addProperty("duplicatesession", "0") }))
    }

    /** Keeps an uploaded zip of logs (the multipart field "file") and answers with the names of its files. */
    private fun uploadLogs(request: Request): Answer {
        val boundary = "--" + request.contentType.substringAfter("boundary=")
        val part = String(request.bytes, Charsets.ISO_8859_1).split(boundary)
            .firstOrNull { it.substringBefore("\r\n\r\n").contains("name=\"file\"") }
            ?: return Answer(400, mapOf("message" to "No file"))
        val zip = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        val files = LinkedHashMap<String, String>()
        ZipInputStream(ByteArrayInputStream(zip)).use { input ->
            generateSequence { input.nextEntry }.forEach { files[it.name] = String(input.readBytes()) }
        }
        logUploads.add(LogUpload(request.query, files))
        println("Parking server: logs uploaded by ${request.query["appname"]} ${request.query["versionnumber"]}: ${files.keys}")
        return Answer(200, mapOf("status" to "success", "files" to files.keys))
    }

    private fun route(request: Request): Answer {
        val path = request.path
        val userId = request.token?.let { sessions[it] }
        return when {
            request.method == "GET" && path.size == 4 && path[0] == "legacy" && path[1] == "operators" && path[3] == "settings" ->
                Answer(200, mapOf("data" to seed.getAsJsonObject("operatorSettings")))
            request.method == "GET" && path == listOf("legacy", "zones", "check") ->
                legacyZone("zonenumber", request.query["zoneNumber"])?.let { Answer(200, mapOf("data" to it)) }
                    ?: Answer(404, mapOf("message" to "No zone ${request.query["zoneNumber"]}"))
            request.method == "GET" && path == listOf("legacy", "zones", "space") ->
                zoneForSpace(request.query["parentId"], request.query["spaceNumber"])
            request.method == "POST" && path == listOf("apps", "v7", "shared", "core", "ppLogger.php") -> uploadLogs(request)
            request.method == "POST" && path == listOf("auth", "code") -> {
                val loginId = request.body.get("loginId").asString
                if (loginId.trim('+').isBlank()) return Answer(400, mapOf("message" to "No login id"))
                sendCode(loginId, String.format("%06d", random.nextInt(1_000_000)), request.body.get("method").asString)
            }
            request.method == "POST" && path == listOf("auth", "resend") -> {
                val loginId = request.body.get("loginId").asString
                val code = codes[loginId] ?: return Answer(404, mapOf("message" to "No code was requested"))
                sendCode(loginId, code, request.body.get("method").asString)
            }
            request.method == "GET" && path == listOf("jurisdictions") -> Answer(200, seed.getAsJsonArray("countries"))
            request.method == "GET" && path == listOf("terms") -> Answer(200, seed.getAsJsonArray("documents"))
            request.method == "POST" && path == listOf("auth", "confirm") -> {
                val loginId = request.body.get("loginId").asString
                if (codes[loginId] != request.body.get("code")?.asString) return Answer(401, mapOf("message" to "Wrong code"))
                codes.remove(loginId)
                val newUser = users.values.none { it["phone"] == loginId || it["email"] == loginId }
                val token = createSession(loginId)
                Answer(200, mapOf("token" to token, "userId" to sessions[token], "newUser" to newUser))
            }
            request.method == "GET" && path == listOf("zones") -> Answer(200, zonesNear(
                request.query.getValue("lat").toDouble(), request.query.getValue("lng").toDouble(),
                request.query["radius"]?.toDouble() ?: 5000.0))
            userId == null -> Answer(401, mapOf("message" to "Not signed in"))
            request.method == "GET" && path == listOf("users", "me") -> Answer(200, users[userId])
            request.method == "PATCH" && path == listOf("users", "me") -> updateUser(userId, request.body)
            request.method == "DELETE" && path == listOf("users", "me") -> {
                sessions.values.removeIf { it == userId }
                cards.remove(userId)
                vehicles.remove(userId)
                Answer(200, users.remove(userId))
            }
            request.method == "GET" && path == listOf("sessions", "active") ->
                Answer(200, paidSessions.values.filter { it["userId"] == userId && java.time.OffsetDateTime.parse(it["endTime"] as String).isAfter(java.time.OffsetDateTime.now()) }
                    .map(::withoutOwner))
            request.method == "GET" && path == listOf("cards") -> Answer(200, cards[userId].orEmpty())
            path.firstOrNull() == "vehicles" -> {
                val id = path.getOrNull(1)?.toLong()
                val own = vehicles[userId].orEmpty()
                when (request.method) {
                    "POST" -> saveVehicle(userId, null, request.body)
                    "PUT" -> saveVehicle(userId, id, request.body)
                    "GET" -> own[id]?.let { Answer(200, it) } ?: Answer(404, mapOf("message" to "No vehicle $id"))
                    "DELETE" -> vehicles[userId]?.remove(id)?.let { Answer(200, it) } ?: Answer(404, mapOf("message" to "No vehicle $id"))
                    else -> Answer(405, mapOf("message" to "Method not allowed"))
                }
            }
            request.method == "POST" && path == listOf("auth", "logout") -> {
                sessions.remove(request.token)
                Answer(204, null)
            }
            request.method == "GET" && path == listOf("terms", "status") -> {
                val accepted = acceptedDocuments[userId].orEmpty()
                Answer(200, mapOf("pending" to seed.getAsJsonArray("documents").any { it.asJsonObject.get("id").asString !in accepted }))
            }
            request.method == "POST" && path == listOf("terms", "accept") -> {
                val ids = request.body.getAsJsonArray("ids").map { it.asString }
                acceptedDocuments.getOrPut(userId) { ConcurrentHashMap.newKeySet() }.addAll(ids)
                Answer(204, null)
            }
            else -> routePayments(request, userId) ?: Answer(404, mapOf("message" to "No such endpoint"))
        }
    }

    companion object {
        /** Starts a server on [port] of this machine; 0 takes a free port. */
        fun start(port: Int = 0) = ParkingServer(HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            executor = java.util.concurrent.Executors.newCachedThreadPool()
        })

        /** Runs the server until the process ends: `ParkingServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Parking server on ${server.url}")
        }
    }
}
