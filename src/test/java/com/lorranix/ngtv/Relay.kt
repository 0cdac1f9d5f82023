package com.lorranix.ngtv

import com.lorranix.standin.ContentServer
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * In front of the content stand-in: records each path asked, holds the playlist back until let
 * go and fails (503) the paths that start with `failing`; its answers name the relay for the
 * stand-in.
 */
class Relay(private val server: ContentServer) {
    val asked: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * A latch of count 0 lets playlist requests through at once. A test swaps in a counted latch
     * and counts it down to release the waiting requests.
     */
    @Volatile var playlistHeld = CountDownLatch(0)
    @Volatile var failing: String? = null
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl = "http://127.0.0.1:${http.address.port}/"
    private val client = OkHttpClient()
    /**
     * A cached pool gives each exchange its own thread, so a held playlist request does not stall
     * requests for other paths.
     */
    private val pool = Executors.newCachedThreadPool()

    init {
        http.executor = pool
        http.createContext("/") { exchange ->
            val path = exchange.requestURI.rawPath.removePrefix("/")
            asked.add(path)
            if (path.startsWith("playlist/")) playlistHeld.await()
            if (failing?.let { path.startsWith(it) } == true) {
                exchange.sendResponseHeaders(503, -1)
                exchange.close()
                return@createContext
            }
            val request = Request.Builder().url(server.baseUrl() + path + (exchange.requestURI.rawQuery?.let { "?$it" } ?: ""))
            exchange.requestHeaders.getFirst("User-Agent")?.let { request.header("User-Agent", it) }
            client.newCall(request.build()).execute().use { answer ->
                val type = answer.header("Content-Type") ?: ""
                var body = answer.body()!!.bytes()
                if (!type.startsWith("image/")) body = String(body).replace(server.baseUrl(), baseUrl).toByteArray()
                exchange.responseHeaders.set("Content-Type", type)
                exchange.sendResponseHeaders(answer.code(), body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        http.start()
    }

    fun stop() {
        http.stop(0)
        pool.shutdown()
    }
}
