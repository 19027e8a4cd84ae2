/*
 * Adapts the platform's biometric authentication callback to the nested Listener interface. Each
 * of the four overridden events (error, failure, help, success) is passed on to the listener with
 * its arguments unchanged. The listener is supplied once, at construction, and a null listener
 * makes every event a silent no-op.
 */
package com.fennodor.neoui.biometrics;

import android.hardware.biometrics.BiometricPrompt;

public class NeoUIBiometricsCallback extends BiometricPrompt.AuthenticationCallback {

    /**
     * The shown code assigns this only in the constructor, so one callback instance always reports
     * to the same listener.
     */
    private Listener mListener;

    public interface Listener {
        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result);
    }

    public NeoUIBiometricsCallback(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Null is accepted at construction, so each forwarder checks before calling rather than
        // throwing.
        if (mListener != null) {
            mListener.onAuthenticationError(errorCode, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        if (mListener != null) {
            mListener.onAuthenticationFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        if (mListener != null) {
            mListener.onAuthenticationHelp(helpMsgId, helpString);
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        if (mListener != null) {
            mListener.onAuthenticationSucceeded(result);
        }
    }
}
