/*
 * Holds one ResolveContinuationF.Entry in a read-only value property.
 */
package app.holders

class FactoryBox(val value: ResolveContinuationF.Entry)
