package cpdt.client.product.service;

import cpdt.domain.common.OptionCode;

/**
 * Knows the proof-of-age options. Handed in by the library's caller.
 */
public interface ProofOfAgeOptionService {
    /**
     * Tells whether an option asks for proof of the recipient's age.
     */
    boolean isProofOfAge(OptionCode optionCode);

    /**
     * @return the age that the option proves, such as "18"
     */
    String getAgeValue(OptionCode optionCode);
}
