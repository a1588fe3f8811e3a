/*
 * Holds one ResultSource.Entry in a read-only value property.
 */
package app.holders

class ResultBox(val value: ResultSource.Entry)
