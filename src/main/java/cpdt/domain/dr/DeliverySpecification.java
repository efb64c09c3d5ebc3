/*
 * One shipment within a request: its product, chosen options, item details, destination, sender,
 * references and instructions for when it can't be delivered. Options are found by a linear scan
 * on their code. isOptionSelected is built on getOptionByCode, so the two always agree.
 */
package cpdt.domain.dr;

import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.NonDelivInstructionsCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.ProductId;

import java.util.LinkedHashSet;
import java.util.Set;

public class DeliverySpecification {
    private ProductId productId;
    /**
     * A LinkedHashSet keeps options in the order they were added. Option does not override equals,
     * so the set does not stop two options with the same code, and getOptionByCode then returns
     * the first one added.
     */
    private Set<Option> options = new LinkedHashSet<>();
    private ItemSpecification itemSpecification;
    private Destination destination;
    private MailingAddress sender;
    private DeliverySpecReference reference;
    private NonDelivInstructionsCode nonDelivInstructions;

    public ProductId getProductId() {
        return productId;
    }

    public void setProductId(ProductId productId) {
        this.productId = productId;
    }

    public Set<Option> getOptions() {
        return options;
    }

    public void setOptions(Set<Option> options) {
        this.options = options;
    }

    public ItemSpecification getItemSpecification() {
        return itemSpecification;
    }

    public void setItemSpecification(ItemSpecification itemSpecification) {
        this.itemSpecification = itemSpecification;
    }

    public Destination getDestination() {
        return destination;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public MailingAddress getSender() {
        return sender;
    }

    public void setSender(MailingAddress sender) {
        this.sender = sender;
    }

    public DeliverySpecReference getReference() {
        return reference;
    }

    public void setReference(DeliverySpecReference reference) {
        this.reference = reference;
    }

    public NonDelivInstructionsCode getNonDelivInstructions() {
        return nonDelivInstructions;
    }

    public void setNonDelivInstructions(NonDelivInstructionsCode nonDelivInstructions) {
        this.nonDelivInstructions = nonDelivInstructions;
    }

    public Option getOptionByCode(OptionCode code) {
        for (Option option : options) {
            // Codes compare through AbstractCode.equals, so a fresh OptionCode.getInstance("SO")
            // matches a stored one. An option with a null code throws NullPointerException here.
            if (option.getCode().equals(code)) {
                return option;
            }
        }
        // Null means no option with that code is selected.
        return null;
    }

    public boolean isOptionSelected(OptionCode code) {
        return getOptionByCode(code) != null;
    }
}
