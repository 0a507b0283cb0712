/*
 * Holds an order-creation reply: the base reply fields plus a CreateData block, with toString
 * printing both for logging.
 */
package app.model;

import app.api.TextBuilder;

public class CreateOrderResult extends BaseResult {
    public CreateData createData;

    public String toString() {
        // super.toString() supplies the base fields inside the braces, e.g.
        // CreateOrderResult{code=0, tips=0, protocol=0, msg='',createData=...}.
        return TextBuilder.of("CreateOrderResult{").append(super.toString()).append(",createData=").append(this.createData).append('}').toString();
    }

    public static class CreateData {
        public String ownOrderId;
        public String payProductId;
        public String tpl;
        public int vc;
        public int vcb;
        public String rvcl;
        public String packageName;
        public String startActivity;
        public String lastPurchaseToken;

        /**
         * lastPurchaseToken is left out of the output, and the appl entry appends a null String
         * cast rather than any field.
         */
        public String toString() {
            return TextBuilder.of("CreateData{ownOrderId='")
                    .append(this.ownOrderId).append('\'')
                    .append(", payProductId='").append(this.payProductId).append('\'')
                    .append(", tpl='").append(this.tpl).append('\'')
                    .append(", vc=").append(this.vc)
                    .append(", vcb=").append(this.vcb)
                    .append(", rvcl='").append(this.rvcl).append('\'')
                    .append(", packageName='").append(this.packageName).append('\'')
                    .append(", startActivity='").append(this.startActivity).append('\'')
                    .append(", appl='").append((String)null).append('\'')
                    .append('}').toString();
        }
    }
}
