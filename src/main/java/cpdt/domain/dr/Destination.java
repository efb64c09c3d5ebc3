/*
 * Where an item goes: the recipient's address plus a separate post-office address field.
 * DeliveryRequest.getReturnAddress reads the recipient of the return spec's destination.
 */
package cpdt.domain.dr;

import cpdt.domain.common.MailingAddress;

public class Destination {
    private MailingAddress recipient;
    private MailingAddress deliverToPostOfficeAddress;

    public MailingAddress getRecipient() {
        return recipient;
    }

    public void setRecipient(MailingAddress recipient) {
        this.recipient = recipient;
    }

    public MailingAddress getDeliverToPostOfficeAddress() {
        return deliverToPostOfficeAddress;
    }

    public void setDeliverToPostOfficeAddress(MailingAddress deliverToPostOfficeAddress) {
        this.deliverToPostOfficeAddress = deliverToPostOfficeAddress;
    }
}
