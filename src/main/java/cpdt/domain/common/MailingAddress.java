/*
 * A mutable address bean whose fields start null and change only through their setters. The
 * country is held as a CountryCode while every other field is a String. Two derived getters pick
 * between the person's name and the company: each returns its first choice unless that is blank,
 * and the other one otherwise. ArtifactBuilderUtil.addAddressWithoutCountry reads every field here
 * but country, additionalInfo and customerClientId.
 */
package cpdt.domain.common;

public class MailingAddress {
    private String name;
    private String company;
    private String address1;
    private String address2;
    private String additionalInfo;
    private String city;
    private String provState;
    private String postalZipCode;
    private CountryCode country;
    private String phoneNumber;
    private String customerClientId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvState() {
        return provState;
    }

    public void setProvState(String provState) {
        this.provState = provState;
    }

    public String getPostalZipCode() {
        return postalZipCode;
    }

    public void setPostalZipCode(String postalZipCode) {
        this.postalZipCode = postalZipCode;
    }

    public CountryCode getCountry() {
        return country;
    }

    public void setCountry(CountryCode country) {
        this.country = country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCustomerClientId() {
        return customerClientId;
    }

    public void setCustomerClientId(String customerClientId) {
        this.customerClientId = customerClientId;
    }

    /**
     * Prefers the name. For example, a name of "   " with a company of "Acme" gives "Acme".
     */
    public String getNameOrCompany() {
        return firstNotEmpty(name, company);
    }

    /**
     * The same choice in the other order. For example, a null company with a name of "Jane" gives
     * "Jane".
     */
    public String getCompanyOrName() {
        return firstNotEmpty(company, name);
    }

    /**
     * Null or whitespace-only counts as empty, but a non-empty first value comes back untrimmed,
     * so " Jane" stays " Jane". The second value is returned unchecked, so it may itself be null
     * or blank when both are empty.
     */
    private static String firstNotEmpty(String first, String second) {
        return first != null && !first.trim().isEmpty() ? first : second;
    }
}
