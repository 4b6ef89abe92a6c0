// Stands in for the app's outside servers: app config (agreements, feedback, version), videos
// (columns, lists, media files), phone-number location, pets (list, detail) and the account-key
// service. One HTTP server on 127.0.0.1, on the port of the app setting api_base_url, that computes
// every answer from the request and the data files beside this file.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object StandInServer {
    private val gson = Gson()
    private val dir = File(System.getProperty("standin.dir", "stubs/server"))
    private val settings by lazy { File(System.getProperty("standin.settings", "src/main/res/values/network.xml")).readText() }

    /** Where feedback is appended, one JSON line each (shared by every stand-in on this machine). */
    val feedbackFile = File(System.getProperty("standin.feedback", File(System.getProperty("java.io.tmpdir"), "stand-in/feedback.txt").path))

    fun setting(name: String): String =
        Regex("<string name=\"$name\"[^>]*>([^<]*)</string>").find(settings)!!.groupValues[1]

    val port: Int get() = URI(setting("api_base_url")).port

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("stand-in server on ${setting("api_base_url")} (data ${dir.absolutePath}, feedback $feedbackFile)")
    }

    fun start(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { handle(it) }
        executor = Executors.newCachedThreadPool { r -> Thread(r).apply { isDaemon = true } }
        start()
    }

    private fun csv(name: String): List<Map<String, String>> {
        val lines = File(dir, name).readLines().filter { it.isNotBlank() }
        val head = lines[0].split(',')
        return lines.drop(1).map { line -> head.zip(line.split(',')).toMap() }
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val base = "http://${ex.requestHeaders.getFirst("Host")}/"
            when {
                path == "/2/feedback" -> json(ex, feedback(body))
                path == "/2/config" -> json(ex, config(body, base))
                path == "/2/agreement/list" -> json(ex, ok(csv("agreements.csv").map {
                    mapOf("protocolType" to it["type"]!!.toInt(), "protocolUrl" to "${base}2/agreement/${it["name"]}.html")
                }))
                path.startsWith("/2/agreement/") -> agreementPage(ex, path.substringAfterLast('/').removeSuffix(".html"))
                path == "/4/column/list" -> json(ex, mapOf("code" to 200, "data" to mapOf("cols" to page(columns(query["id"]), query, 0))))
                path == "/4/video/list" -> json(ex, ok(page(videos(query["id"], base), query, 0)))
                path == "/5/phone/location" -> json(ex, location(gson.fromJson(body, JsonObject::class.java)["number"]?.asString))
                path == "/7/pet/list" || path == "/7/pet/detail" -> json(ex, pets(path, query, base))
                path.startsWith("/4/media/") -> videoMedia(ex, path.substringAfterLast('/'))
                path.matches(Regex("/\\d+/media/[^/]+")) -> file(ex, path.substringAfterLast('/'))
                path.startsWith("/key/") && path.endsWith("/account/acc/as") -> keys(ex, body)
                else -> send(ex, 404, "text/plain", "no such path: $path")
            }
        } catch (e: Exception) {
            send(ex, 400, "text/plain", "bad request: $e")
        }
    }

    private fun ok(data: Any?) = mapOf("code" to 200, "message" to "success", "data" to data)

    private fun fail(code: Int, message: String) = mapOf("code" to code, "message" to message)

    private fun <T> page(all: List<T>, query: Map<String, String>, first: Int, size: String = "ps", number: String = "px"): List<T> {
        val ps = query[size]?.toInt() ?: 10
        val from = ((query[number]?.toInt() ?: first) - first) * ps
        return all.drop(from).take(ps)
    }

    private fun feedback(body: String): Map<String, Any?> {
        val bean = gson.fromJson(body, JsonObject::class.java)
        val content = bean["content"]?.takeIf { !it.isJsonNull }?.asString
        if (content.isNullOrBlank()) return fail(400, "反馈内容不能为空")
        synchronized(this) {
            feedbackFile.parentFile.mkdirs()
            bean.addProperty("time", System.currentTimeMillis())
            feedbackFile.appendText(gson.toJson(bean) + "\n")
            return ok("反馈已收到，共${feedbackFile.readLines().size}条")
        }
    }

    private fun config(body: String, base: String): Map<String, Any?> {
        val key = gson.fromJson(body, JsonObject::class.java)["configKey"]?.asString
        val entry = gson.fromJson(File(dir, "config.json").readText(), JsonObject::class.java)[key ?: ""]
            ?.asJsonObject ?: return fail(404, "没有配置 $key")
        return ok(mapOf("status" to entry["status"].asInt, "configValue" to entry["configValue"].toString().replace("{base}", base)))
    }

    private fun agreementPage(ex: HttpExchange, name: String) {
        val row = csv("agreements.csv").firstOrNull { it["name"] == name }
            ?: return send(ex, 404, "text/plain", "no agreement $name")
        send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>${row["title"]}</h1><p>${row["title"]}（演示文本）</p></body></html>")
    }

    /** The children of a column, each with its own children. */
    private fun columns(parent: String?): List<Map<String, Any>> = csv("columns.csv").filter { it["parent"] == parent }
        .map { mapOf("id" to it["id"]!!, "name" to it["name"]!!, "selected" to false, "cols" to columns(it["id"])) }

    private fun videos(column: String?, base: String) = csv("videos.csv").filter { it["column"] == column }.map {
        mapOf(
            "id" to it["id"], "nm" to it["name"], "selected" to false,
            "url" to "${base}4/media/${it["id"]}.mp4", "pvurl" to "${base}4/media/${it["id"]}.png",
            "song" to mapOf("name" to it["song"], "singer" to it["singer"])
        )
    }

    private fun videoMedia(ex: HttpExchange, name: String) {
        val row = csv("videos.csv").firstOrNull { it["id"] == name.substringBefore('.') }
            ?: return send(ex, 404, "text/plain", "no video $name")
        file(ex, if (name.endsWith(".mp4")) row["video"]!! else row["poster"]!!)
    }

    private fun location(number: String?): Map<String, Any?> {
        val digits = (number ?: "").filter { it.isDigit() }.let { if (it.length == 13 && it.startsWith("86")) it.drop(2) else it }
        val row = csv("phone_prefixes.csv").firstOrNull { digits.length == 11 && digits.startsWith(it["prefix"]!!) }
            ?: return fail(404, "未知号码")
        return ok(mapOf("province" to row["province"], "city" to row["city"], "sp" to row["sp"]))
    }

    private fun keyEntries() = gson.fromJson(File(dir, "keys.json").readText(), JsonObject::class.java)

    private fun pets(path: String, query: Map<String, String>, base: String): Map<String, Any?> {
        val appKeys = keyEntries().entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }
            .filter { it["atype"].asString == "4" }.map { it["appKey"].asString }
        if (query["appKey"] !in appKeys) return mapOf("status" to 101, "msg" to "appKey无效")
        val pets = csv("pets.csv").map { row ->
            row.mapValues { (k, v) -> if (k in RATINGS) v.toFloat() else v } + ("pic" to "${base}7/media/${row["pic"]}")
        }
        if (path.endsWith("detail")) {
            val pet = pets.firstOrNull { it["name"] == query["name"] } ?: return mapOf("status" to 201, "msg" to "没有这种宠物")
            return mapOf("status" to 0, "result" to pet - "type")
        }
        val ofType = pets.filter { it["type"] == query["type"] }
        val list = page(ofType, query, 1, "pageSize", "page").map { mapOf("name" to it["name"], "pic" to it["pic"]) }
        return mapOf("status" to 0, "result" to mapOf("page" to (query["page"]?.toInt() ?: 1), "total" to ofType.size, "list" to list))
    }

    private val RATINGS = setOf("sticky", "beauty", "shout", "odour", "friendly", "saliva", "lint", "active")

    private fun keys(ex: HttpExchange, body: String) {
        val source = gson.fromJson(body, JsonObject::class.java)["appSource"]?.asString
        val entries = keyEntries()[source ?: ""] ?: return send(ex, 404, "text/plain", "unknown appSource $source")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(setting("key_service_aes_key").toByteArray(), "AES"))
        val data = Base64.getEncoder().encodeToString(cipher.doFinal(entries.toString().toByteArray()))
        json(ex, ok(data))
    }

    private fun file(ex: HttpExchange, name: String) {
        val f = File(dir, "media/$name")
        if (!f.isFile) return send(ex, 404, "text/plain", "no file $name")
        val type = mapOf("mp4" to "video/mp4", "png" to "image/png").getOrDefault(f.extension, "application/octet-stream")
        send(ex, 200, type, f.readBytes())
    }

    private fun json(ex: HttpExchange, answer: Any) = send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer))

    private fun send(ex: HttpExchange, status: Int, type: String, body: String) = send(ex, status, type, body.toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
}
