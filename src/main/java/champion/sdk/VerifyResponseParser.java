/*
 * Turns the verify-purchase reply JSON into a VerifyResult for PayApi.verifyPurchase. It copies
 * the top-level status fields, plus the amount, currency and first-verify values from data.
 */
package champion.sdk;

import app.model.VerifyResult;

import com.quarerel.westwu.network.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单校验解析
 */
public class VerifyResponseParser implements ResponseParser {
    @Override
    public Object getResponse(String result) {
        VerifyResult parsed = null;
        try {
            JSONObject resultJson = new JSONObject(result);
            JSONObject dataJson = resultJson.optJSONObject("data");
            VerifyResult verifyResult = new VerifyResult();
            VerifyResult.VerifyData verifyData = new VerifyResult.VerifyData();
            // Without a data object, verifyData is still attached, with its fields left at their
            // defaults.
            if (null != dataJson) {
                verifyData.nationalAmount = dataJson.optString("nationalAmount");
                verifyData.currencyFlag = dataJson.optString("currencyFlag");
                verifyData.firstVerify = dataJson.optInt("firstVerify");
            }

            verifyResult.verifyData = verifyData;
            verifyResult.code = resultJson.optInt("code");
            verifyResult.msg = resultJson.optString("msg");
            verifyResult.protocol = resultJson.optInt("protocol");
            verifyResult.tips = resultJson.optInt("tips");
            // parsed is set only after every field is copied. Only the JSONObject constructor can
            // throw, so text that is not JSON returns null and any JSON object returns a result.
            parsed = verifyResult;
        } catch (JSONException e) {
            // 解析失败时返回null
        }
        return parsed;
    }
}
