/*
 * Stand-in for the Wireless Messaging API, which no registry serves: only the members that
 * PurchaseMenu calls.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
