/*
 * Holds one DecoderSource.Entry in a read-only value property.
 */
package app.holders

class DecoderBox(val value: DecoderSource.Entry)
