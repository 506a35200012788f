/*
 * Stand-in for the Wireless Messaging API, which no registry serves: only the members that
 * PurchaseMenu calls (close comes from javax.microedition.io.Connection).
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;
}
