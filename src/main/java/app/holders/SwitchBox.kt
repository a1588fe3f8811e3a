/*
 * Holds one TextSource.SwitchSource.Entry in a read-only value property.
 */
package app.holders

class SwitchBox(val value: TextSource.SwitchSource.Entry)
