/*
 * Describes the item of one delivery specification: its customs declaration, physical
 * measurements, customer label type, item type and quantity. Every reference starts null, so
 * readers must check for null before going deeper, such as into
 * getCustomsSummary().getCustomsDetailList().
 */
package cpdt.domain.dr;

import cpdt.domain.common.CustomerLabelType;
import cpdt.domain.common.ItemType;

public class ItemSpecification {
    private CustomsSummary customsSummary;
    private PhysicalCharacteristics physicalCharacteristics;
    private CustomerLabelType customerLabelType;
    private ItemType itemType;
    /**
     * Boxed, so a quantity never set is null rather than 0.
     */
    private Integer quantity;

    public CustomsSummary getCustomsSummary() {
        return customsSummary;
    }

    public void setCustomsSummary(CustomsSummary customsSummary) {
        this.customsSummary = customsSummary;
    }

    public PhysicalCharacteristics getPhysicalCharacteristics() {
        return physicalCharacteristics;
    }

    public void setPhysicalCharacteristics(PhysicalCharacteristics physicalCharacteristics) {
        this.physicalCharacteristics = physicalCharacteristics;
    }

    public CustomerLabelType getCustomerLabelType() {
        return customerLabelType;
    }

    public void setCustomerLabelType(CustomerLabelType customerLabelType) {
        this.customerLabelType = customerLabelType;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
