/*
 * Extends the base reply with an int vcb, printed after the base fields inside QueryCoinResult
 * braces.
 */
package app.model;

import app.api.TextBuilder;

public class QueryCoinResult extends BaseResult {
    public int vcb;

    @Override
    public String toString() {
        return TextBuilder.of("QueryCoinResult{").append(super.toString()).append(",vcb=").append(this.vcb).append('}').toString();
    }
}
