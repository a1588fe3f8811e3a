/*
 * Resolves host names through the system resolver first. When that fails, it asks Google's and
 * then Cloudflare's DNS-over-HTTPS JSON endpoints for A records and returns the first non-empty
 * answer. Each query builds its own client with 3 s timeouts and uses the shared regex parser. If
 * both queries throw or return nothing, the original UnknownHostException is rethrown.
 */
package app.ui.listeners

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request

class DnsResolver : Dns {

    // Falls back to DNS-over-HTTPS when the system resolver fails for a non-local host
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            // Loopback and these private-range names skip the fallback and fail as the system
            // resolver did. The check compares literal text and prefixes only.
            if (hostname == "127.0.0.1" || hostname == "localhost" || hostname.startsWith("192.168.") || hostname.startsWith("10.")) {
                throw e
            }
            try {
                val google = queryGoogle(hostname)
                if (google.isNotEmpty()) return google
            } catch (_: Exception) { }
            try {
                val cloudflare = queryCloudflare(hostname)
                if (cloudflare.isNotEmpty()) return cloudflare
            } catch (_: Exception) { }
            throw e
        }
    }

    private fun queryCloudflare(hostname: String): List<InetAddress> {
        val client = OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build()
        // The request goes to an IP address, and a Host header names the service, so no name
        // lookup is needed to reach it.
        val req = Request.Builder()
            .url("https://1.1.1.1/dns-query?name=$hostname&type=A")
            .header("Host", "cloudflare-dns.com")
            .header("Accept", "application/dns-json")
            .build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return emptyList()
            return parseDns(resp.body?.string() ?: "")
        }
    }

    private fun queryGoogle(hostname: String): List<InetAddress> {
        val client = OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .build()
        val req = Request.Builder()
            .url("https://8.8.8.8/resolve?name=$hostname&type=A")
            .header("Host", "dns.google")
            .build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return emptyList()
            return parseDns(resp.body?.string() ?: "")
        }
    }

    // Keeps only IPv4 addresses from the "data" fields of the JSON answer
    private fun parseDns(json: String): List<InetAddress> {
        val out = mutableListOf<InetAddress>()
        val dataRegex = "\"data\"\\s*:\\s*\"([^\"]+)\"".toRegex()
        val matcher = dataRegex.toPattern().matcher(json)
        while (matcher.find()) {
            val ip = matcher.group(1)
            // Requiring exactly three dots keeps IPv4-shaped values and drops IPv6 and other data
            // strings. Values that fail to parse are skipped.
            if (ip != null && ip.count { it == '.' } == 3) {
                try {
                    out.add(InetAddress.getByName(ip))
                } catch (_: Exception) { }
            }
        }
        return out
    }
}
