/*
 * Stand-in for the proof-of-age option service (ProofOfAgeOptionService), which the library's caller hands in.
 * The proof-of-age options are PA followed by the age, as PA18 and PA19; no other option is one.
 */
package cpdt.stubs;

import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.domain.common.OptionCode;

public class ProofOfAgeOptionStub implements ProofOfAgeOptionService {
    @Override
    public boolean isProofOfAge(OptionCode optionCode) {
        return optionCode.toString().matches("PA\\d+");
    }

    @Override
    public String getAgeValue(OptionCode optionCode) {
        return isProofOfAge(optionCode) ? optionCode.toString().substring(2) : null;
    }
}
