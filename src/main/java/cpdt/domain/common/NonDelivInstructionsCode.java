package cpdt.domain.common;

/**
 * What is done with an item that cannot be delivered.
 */
public enum NonDelivInstructionsCode {
    RASE, // return at sender's expense
    RTS,  // return to sender
    ABAN  // abandon
}
