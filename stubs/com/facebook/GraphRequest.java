// Stand-in for Facebook's GraphRequest: the "me" request answers the token's user with the asked
// fields (id, name) as JSON, on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private String fields = "id,name";

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        if (parameters.getString("fields") != null) {
            fields = parameters.getString("fields");
        }
    }

    /**
     * Makes no network call and fills only id and name from the token, skipping any other field;
     * Facebook's version queries the Graph API and returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if ("id".equals(field.trim())) {
                    me.put("id", token.getUserId());
                } else if ("name".equals(field.trim())) {
                    me.put("name", token.userName);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
