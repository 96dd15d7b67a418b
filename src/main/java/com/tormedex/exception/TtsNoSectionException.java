/*
 * Unchecked exception adding no state or behaviour; its class is all it carries.
 */
package com.tormedex.exception;

public class TtsNoSectionException extends RuntimeException {
}
