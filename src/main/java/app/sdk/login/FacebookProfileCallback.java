/*
 * Takes the Graph "me" response and passes the Facebook id to the SDK with type 2. The static
 * GaFaceActivity.facebookLogin flag chooses the call. When set, thirdLogin runs and
 * ThirdPartyLoginCallback handles the result; otherwise bindThird runs and BindAccountCallback
 * handles it. Both use the activity held by the login callback.
 */
package app.sdk.login;

import champion.sdk.Logger;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

import org.json.JSONObject;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public final FacebookLoginCallback loginCallback;

    public FacebookProfileCallback(FacebookLoginCallback facebookLoginCallback) {
        this.loginCallback = facebookLoginCallback;
    }


    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A null object ends the flow here: no login, bind or toast follows.
        if (object != null) {
            String name = object.optString("name");
            String id = object.optString("id");
            Logger.debugToFile("KnightSDK", "facebook - name----" + name);
            Logger.debugToFile("KnightSDK", "facebook - id----" + id);
            // Started from the login panel, the id logs in; started from account management, it is bound.
            if (GaFaceActivity.facebookLogin) {
                this.loginCallback.activity.sdk.thirdLogin(this.loginCallback.activity, id, 2, new ThirdPartyLoginCallback(loginCallback.activity));
            } else {
                this.loginCallback.activity.sdk.bindThird(this.loginCallback.activity, id, 2, new BindAccountCallback(loginCallback.activity));
            }
        }
    }
}
