/*
 * Mutable bean describing the goods of one customs line: a text description, an item number, a
 * customs unit of measure, a tariff code, and the country and province of origin. Every field
 * starts null and changes only through its setter. Nothing here checks or formats the values.
 */
package cpdt.domain.dr;

import cpdt.domain.common.CountryCode;

public class ContentSpecification {
    private String description;
    private String sku;
    private String customsUnitOfMeasure;
    private String hsTarifCode;
    /**
     * Being a CountryCode, the origin compares by its code through AbstractCode.equals, so
     * CountryCode.getInstance("CA") equals CountryCode.CANADA.
     */
    private CountryCode countryOfOrigin;
    private String provinceOfOrigin;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCustomsUnitOfMeasure() {
        return customsUnitOfMeasure;
    }

    public void setCustomsUnitOfMeasure(String customsUnitOfMeasure) {
        this.customsUnitOfMeasure = customsUnitOfMeasure;
    }

    public String getHsTarifCode() {
        return hsTarifCode;
    }

    public void setHsTarifCode(String hsTarifCode) {
        this.hsTarifCode = hsTarifCode;
    }

    public CountryCode getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(CountryCode countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public String getProvinceOfOrigin() {
        return provinceOfOrigin;
    }

    public void setProvinceOfOrigin(String provinceOfOrigin) {
        this.provinceOfOrigin = provinceOfOrigin;
    }
}
