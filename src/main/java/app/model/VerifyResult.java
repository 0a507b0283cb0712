/*
 * Holds a verification reply: the base reply fields plus a VerifyData block, with toString
 * printing both.
 */
package app.model;

import app.api.TextBuilder;

public class VerifyResult extends BaseResult {
    public VerifyData verifyData;

    public String toString() {
        // verifyData must be non-null before printing, since its toString() is called directly and
        // null throws NullPointerException.
        return TextBuilder.of("VerifyResult{").append(super.toString()).append(",verifyData=").append(this.verifyData.toString()).append('}').toString();
    }

    public static class VerifyData {
        public String nationalAmount;
        public String currencyFlag;
        public int firstVerify;

        public String toString() {
            return TextBuilder.of("VerifyData{nationalAmount='")
                    .append(this.nationalAmount).append('\'')
                    .append(", currencyFlag='").append(this.currencyFlag).append('\'')
                    .append(", firstVerify=").append(this.firstVerify)
                    .append('}').toString();
        }
    }
}
