package com.belvidor.akiyama

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

/**
 * The site [host] as the device would reach it: HTTPS requests to it go through a loopback tunnel
 * whose TLS end (a certificate for the host, trusted for the test) hands each request to the API
 * stand-in's copy of the site under /site/<host>/. Clients that build their own TLS (OkHttp) trust it
 * through the default trust store.
 */
class LoopbackSite(private val host: String) : AutoCloseable {
    /**
     * The socket is bound to loopback on a free port, and that port is the tunnel proxy's address.
     */
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val oldSelector = ProxySelector.getDefault()
    private val oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val tls: SSLContext

    init {
        val store = File(Files.createTempDirectory("site").toFile(), "site.p12")
        val pass = "stand-in".toCharArray()
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "site",
            "-keyalg", "RSA", "-validity", "2", "-dname", "CN=$host", "-ext", "SAN=dns:$host", "-storetype", "PKCS12",
            "-keystore", store.path, "-storepass", "stand-in").redirectErrorStream(true).start()
        // Draining keytool's merged output keeps it from blocking on a full pipe before waitFor.
        keytool.inputStream.readBytes()
        check(keytool.waitFor() == 0) { "keytool failed" }
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, pass) } }
        tls = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass) }.keyManagers, null, null)
        }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }
        // The trust manager is built from this store alone, so HttpsURLConnection clients now
        // trust only this certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory)
        mapOf("trustStore" to store.path, "trustStorePassword" to "stand-in", "trustStoreType" to "PKCS12").forEach { (k, v) -> System.setProperty("javax.net.ssl.$k", v) }
        val tunnel = Proxy(Proxy.Type.HTTP, InetSocketAddress(InetAddress.getLoopbackAddress(), server.localPort))
        ProxySelector.setDefault(object : ProxySelector() {
            // Only the site's host goes through the tunnel; every other URI keeps the previous
            // selector's choice.
            override fun select(uri: URI): List<Proxy> = if (uri.host == host) listOf(tunnel) else oldSelector.select(uri)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        thread(isDaemon = true) {
            while (!server.isClosed) {
                // accept throws once close shuts the socket, and the null that results ends this
                // loop.
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(socket) }.onFailure { it.printStackTrace() } }
            }
        }
    }

    private fun head(input: InputStream): List<String> {
        val bytes = StringBuilder()
        // Reads byte by byte until the blank line that ends the headers; end of stream fails the
        // check.
        while (!bytes.endsWith("\r\n\r\n")) bytes.append(input.read().also { check(it >= 0) }.toChar())
        return bytes.lines()
    }

    private fun serve(socket: Socket) = socket.use {
        head(socket.getInputStream())
        // Answers the proxy's CONNECT request, after which the same socket is wrapped as the TLS
        // server end.
        socket.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
        val ssl = (tls.socketFactory.createSocket(socket, host, socket.port, false) as SSLSocket).apply { useClientMode = false }
        // Takes the path from the request line: "GET /a?b=1 HTTP/1.1" gives /a?b=1. Headers and
        // any body are ignored.
        val path = head(ssl.inputStream).first().split(" ")[1]
        val page = URL("${AppHost.baseUrl}site/$host$path").openConnection() as HttpURLConnection
        // For statuses of 400 and up the body is read from errorStream, so it is relayed together
        // with the same status.
        val body = (if (page.responseCode < 400) page.inputStream else page.errorStream).use { it.readBytes() }
        ssl.outputStream.apply {
            write(("HTTP/1.1 ${page.responseCode} OK\r\nContent-Type: ${page.contentType}\r\n" +
                "Content-Length: ${body.size}\r\nConnection: close\r\n\r\n").toByteArray())
            write(body)
            flush()
        }
        ssl.close()
    }

    override fun close() {
        ProxySelector.setDefault(oldSelector)
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory)
        listOf("trustStore", "trustStorePassword", "trustStoreType").forEach { System.clearProperty("javax.net.ssl.$it") }
        server.close()
    }
}
