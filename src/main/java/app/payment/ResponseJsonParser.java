/*
 * Turns a JSON response body into an ItemList. The integer "code" becomes the code, and is 0 when
 * absent. The required "data" array of strings becomes the items. Any JSONException, such as a
 * malformed body or a missing "data", is logged and yields null.
 */
package app.payment;

import android.util.Log;

import app.model.ItemList;

import com.quarerel.westwu.network.ResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseJsonParser implements ResponseParser {

    @Override
    public Object getResponse(String data) {
        ItemList result = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The result is created before the array is read, so the catch below must reset it to
            // null.
            result = new ItemList();
            result.code = jsonObject.optInt("code");
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add((String) jsonArray.get(i));
            }
            result.items = list;
        } catch (JSONException e) {
            Log.e("KnightSDK", e.toString());
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
