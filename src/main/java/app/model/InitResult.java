/*
 * Holds an initialisation reply: the base reply fields plus an InitData block, with toString
 * rendering both in one line.
 */
package app.model;

import app.api.TextBuilder;

import java.util.List;

public class InitResult extends BaseResult {
    public InitData initData;

    public String toString() {
        // initData must be non-null before printing, because its toString() is called directly and
        // a null field throws NullPointerException.
        return TextBuilder.of("InitResult{").append(super.toString()).append(",initData=").append(this.initData.toString()).append('}').toString();
    }

    public static class InitData {
        public String accountUrl;
        public String payUrl;
        public String appKey;
        public String secretKey;
        public String deviceId;
        public int configValid;
        public int loginCache;
        public List<Integer> paymentTypeList;

        public String toString() {
            // Labels are shortened in the output: accountUrl prints as al, payUrl as pl, appKey as
            // ak, secretKey as sk and paymentTypeList as ptl.
            return TextBuilder.of("InitData{al='")
                    .append(this.accountUrl).append('\'')
                    .append(", pl='").append(this.payUrl).append('\'')
                    .append(", ak='").append(this.appKey).append('\'')
                    .append(", sk='").append(this.secretKey).append('\'')
                    .append(", deviceId='").append(this.deviceId).append('\'')
                    .append(", configValid=").append(this.configValid)
                    .append(", loginCache=").append(this.loginCache)
                    .append(", ptl=").append(this.paymentTypeList)
                    .append('}').toString();
        }
    }
}
