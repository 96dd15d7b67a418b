/*
 * Contract for receiving one ActionEvent per handled action.
 */
package app.action;

import event.ActionEvent;

public interface ActionCallback {

    void handleAction(ActionEvent actionEvent);
}
