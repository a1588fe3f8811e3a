/*
 * Holds one TaskSource.Entry in a read-only value property.
 */
package app.holders

class TaskBox(val value: TaskSource.Entry)
