/*
 * Stand-in for the SMS billing service, which can't be had here. MicroEmulator's Connector opens
 * "sms://..." through this class. It answers unpaid: send refuses with a SecurityException (not an
 * IOException, on which PurchaseMenu retries), unless a test's own call to setPaid(true) makes it
 * accept. It keeps the address and text that it was last sent.
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private static boolean paid;
    public static String sentAddress;
    public static String sentText;

    public static void setPaid(boolean accept) {
        paid = accept;
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return this;
    }

    /**
     * The type is ignored and a text message always comes back, unlike WMA, which gives binary or
     * multipart messages for those types.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) {
        sentAddress = ((Text) message).address;
        sentText = ((Text) message).text;
        if (!paid)
            throw new SecurityException("unpaid");
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        private String address;
        private String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
