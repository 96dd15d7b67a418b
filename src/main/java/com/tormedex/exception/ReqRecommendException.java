/*
 * Unchecked exception with no members of its own; catch sites recognise it by its type alone.
 */
package com.tormedex.exception;

public class ReqRecommendException extends RuntimeException {
}
