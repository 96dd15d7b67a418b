/*
 * Unchecked exception with no members of its own; it is distinguished purely by type.
 */
package com.tormedex.exception;

public class TtsNotFoundException extends RuntimeException {
}
