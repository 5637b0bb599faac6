/*
 * Verification request body holding business type, verify type, region code and contact, all set
 * by one constructor.
 */
package com.normevex.net.http.bean.request;

public class verify_req {
    public int businessType;
    public int verifyType;
    public String regionCode;
    public String contact;

    public verify_req(int businessType, int verifyType, String regionCode, String contact) {
        this.businessType = businessType;
        this.verifyType = verifyType;
        this.regionCode = regionCode;
        this.contact = contact;
    }

    @Override
    public String toString() {
        // The output lists contact before regionCode, unlike the field order.
        return (" businessType[" + businessType + "] verifyType[" + verifyType
                + "] contact[" + contact+ "] regionCode["+regionCode+ "]");
    }
}
