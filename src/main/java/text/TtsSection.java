/*
 * A part of the chapter read aloud. Reading aloud has no part of the reader's jobs here: the
 * reader view holds the section it is given.
 */
package text;

public class TtsSection {
}
