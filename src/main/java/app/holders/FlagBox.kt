/*
 * Holds one FlagSource.Entry in a read-only value property.
 */
package app.holders

class FlagBox(val value: FlagSource.Entry)
