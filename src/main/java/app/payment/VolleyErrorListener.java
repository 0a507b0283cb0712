/*
 * Volley error listener that hides the loading dialog and reports the failure to the owner's
 * callback. It uses the network error code when offline and the system code otherwise.
 */
package app.payment;

import app.dialog.RequestLogger;
import champion.sdk.Logger;
import champion.sdk.NetUtil;

import app.api.TextBuilder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerel.westwu.utils.Cons;

public class VolleyErrorListener implements Response.ErrorListener {

    public final VolleyRequestTask owner;

    public VolleyErrorListener(VolleyRequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debugToFile("KnightSDK",TextBuilder.of("Volley-error:").append(error.getMessage()).toString());

        RequestLogger.hide();
        int code = Cons.ERROR_CODE_SYS;
        // Connectivity is checked when the error arrives, so a timeout while offline is reported
        // as ERROR_CODE_NET.
        if(!NetUtil.isConnected(owner.context))
            code = Cons.ERROR_CODE_NET;
        owner.callback.onFailure(code,error.getMessage());
    }
}
