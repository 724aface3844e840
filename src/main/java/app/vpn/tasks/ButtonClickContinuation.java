/*
 * Continuation state for VpnServiceController.bindButtonLabel. It keeps the owner, the pending
 * result, a label and five slots for an activity, two buttons and preferences, and on resume it
 * hands itself back to bindButtonLabel.
 */
package app.vpn.tasks;

import androidx.appcompat.app.AppCompatActivity;

import app.datastore.recent.AppPreferences;

import com.google.android.material.button.MaterialButton;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ButtonClickContinuation extends ContinuationImpl {
    public AppCompatActivity L$0;
    public MaterialButton L$1;
    public AppPreferences L$2;
    public MaterialButton L$3;
    public AppCompatActivity L$4;
    public Object result;
    /**
     * The sign bit set in invokeSuspend marks a resumed call, and the lower bits are left as they
     * were.
     */
    public int label;
    public final VpnServiceController owner;

    public ButtonClickContinuation(VpnServiceController vpnServiceController, Continuation continuation) {
        super(continuation);
        this.owner = vpnServiceController;
    }

    // Stores the resumed value, flags the call as resumed and re-enters the suspend function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.bindButtonLabel(null, null, this);
    }
}
