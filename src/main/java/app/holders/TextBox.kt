/*
 * Holds one TextSource.Entry in a read-only value property.
 */
package app.holders

class TextBox(val value: TextSource.Entry)
