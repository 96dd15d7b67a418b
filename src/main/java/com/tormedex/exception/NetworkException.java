/*
 * Unchecked exception with no members of its own; callers tell it apart only by its type.
 */
package com.tormedex.exception;

public class NetworkException extends RuntimeException {
}
