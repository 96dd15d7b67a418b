/*
 * Unchecked exception with no members; handlers can match it only by its class.
 */
package com.tormedex.exception;

public class TtsNeedUpdateException extends RuntimeException {
}
