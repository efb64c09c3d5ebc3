/*
 * Bean of four optional strings that identify one delivery specification: an item id, a barcode
 * and two customer reference fields. All are null until set, and none is derived from another.
 */
package cpdt.domain.dr;

public class DeliverySpecReference {
    private String itemId;
    private String barcode;
    private String customerRef1;
    private String customerRef2;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCustomerRef1() {
        return customerRef1;
    }

    public void setCustomerRef1(String customerRef1) {
        this.customerRef1 = customerRef1;
    }

    public String getCustomerRef2() {
        return customerRef2;
    }

    public void setCustomerRef2(String customerRef2) {
        this.customerRef2 = customerRef2;
    }
}
