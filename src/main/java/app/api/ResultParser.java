/*
 * Parses a JSON reply into a BaseResult with its code, msg, protocol and tips fields, for the
 * network layer's ResponseParser. Text that does not parse as a JSON object is caught and returns
 * null.
 */
package app.api;

import app.model.BaseResult;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser implements ResponseParser {
    public ResultParser(AgXjlSDK agXjlSDK) {
    }

    @Override
    public Object getResponse(String response) {
        BaseResult baseResult = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            baseResult = new BaseResult();
            // optInt gives 0 for a missing or non-numeric key, so a reply without code reads like
            // success.
            baseResult.code = jsonObject.optInt("code");
            baseResult.msg = jsonObject.optString("msg");
            baseResult.protocol = jsonObject.optInt("protocol");
            baseResult.tips = jsonObject.optInt("tips");
        } catch (JSONException e) {
        }
        return baseResult;
    }
}
