/*
 * Logs whether the Firebase credential sign-in succeeded, with the exception on failure. On
 * success it also queries the current user from the activity's FirebaseAuth.
 */
package app.sdk.login;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

public class FirebaseSignInListener implements OnCompleteListener<AuthResult> {

    public final GaFaceActivity activity;

    public FirebaseSignInListener(GaFaceActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d("log", "signInWithCredential:success");
            this.activity.firebaseAuth.getCurrentUser();
        } else {
            // A failure is only logged; the SDK login goes on separately through the Graph
            // request.
            Log.w("log", "signInWithCredential:failure", task.getException());
        }
    }


}
