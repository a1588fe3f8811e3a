/*
 * Holds one ResolveContinuationC.Entry in a read-only value property.
 */
package app.holders

class ConfigBox(val value: ResolveContinuationC.Entry)
