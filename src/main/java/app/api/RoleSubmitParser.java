/*
 * Reads a role-submit reply from JSON into a BaseResult with code, msg, protocol and tips. If the
 * text is not a JSON object the JSONException is caught and null is returned.
 */
package app.api;

import app.model.BaseResult;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.network.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleSubmitParser implements ResponseParser {
    public RoleSubmitParser(AgXjlSDK agXjlSDK) {
    }

    @Override
    public Object getResponse(String response) {
        BaseResult baseResult = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            baseResult = new BaseResult();
            // A missing or non-numeric code becomes 0 through optInt, the same value a real
            // success carries.
            baseResult.code = jsonObject.optInt("code");
            baseResult.msg = jsonObject.optString("msg");
            baseResult.protocol = jsonObject.optInt("protocol");
            baseResult.tips = jsonObject.optInt("tips");
        } catch (JSONException e) {
        }
        return baseResult;
    }
}
