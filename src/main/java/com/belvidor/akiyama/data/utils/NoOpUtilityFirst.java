/*
 * Declares an empty final class with no fields or methods.
 */
package com.belvidor.akiyama.data.utils;

public final class NoOpUtilityFirst {
}
