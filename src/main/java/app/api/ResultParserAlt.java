/*
 * Turns a JSON reply string into a BaseResult holding code, msg, protocol and tips. A
 * JSONException from parsing is swallowed and null comes back.
 */
package app.api;

import app.model.BaseResult;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParserAlt implements ResponseParser {
    public ResultParserAlt(AgXjlSDK agXjlSDK) {
    }

    @Override
    public Object getResponse(String response) {
        BaseResult baseResult = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            baseResult = new BaseResult();
            // A numeric string such as "5" is coerced to 5 by optInt, while an absent key yields
            // 0.
            baseResult.code = jsonObject.optInt("code");
            baseResult.msg = jsonObject.optString("msg");
            baseResult.protocol = jsonObject.optInt("protocol");
            baseResult.tips = jsonObject.optInt("tips");
        } catch (JSONException e) {
        }
        return baseResult;
    }
}
