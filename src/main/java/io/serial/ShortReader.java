/*
 * Declares a single source of 16-bit short values, one per call.
 */
package io.serial;

public interface ShortReader {
    short readShort();
}
