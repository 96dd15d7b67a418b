/*
 * Unchecked exception that adds nothing to RuntimeException; only its type distinguishes it.
 */
package com.tormedex.exception;

public class Tts405Exception extends RuntimeException {
}
