/*
 * Unchecked exception with no fields or constructors beyond the default; it is identified by type.
 */
package com.tormedex.exception;

public class TtsInitErrorException extends RuntimeException {
}
