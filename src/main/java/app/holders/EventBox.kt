/*
 * Holds one EventSource.Entry in a read-only value property.
 */
package app.holders

class EventBox(val value: EventSource.Entry)
