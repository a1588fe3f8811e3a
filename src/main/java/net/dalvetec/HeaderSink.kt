/*
 * Receives header additions and removals, each as a key and value.
 */
package net.dalvetec

interface HeaderSink {
    fun putHeader(key: String, value: String)
    fun removeHeader(key: String, value: String)
}
