/*
 * A unit of background work whose Result an ActivityContract is told of in onUpdate.
 */
package utils;

public class Task {

    public static class Result {
    }
}
