/*
 * An action handed to ActionCallback.handleAction.
 */
package event;

public class ActionEvent {
}
