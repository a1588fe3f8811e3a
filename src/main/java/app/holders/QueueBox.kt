/*
 * Holds one QueueSource.Entry in a read-only value property.
 */
package app.holders

class QueueBox(val value: QueueSource.Entry)
