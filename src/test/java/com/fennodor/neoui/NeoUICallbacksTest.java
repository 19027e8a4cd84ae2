/*
 * Robolectric tests that push platform network and biometric events through the shadowed
 * ConnectivityManager and BiometricPrompt into the NeoUI callback adapters, then check what
 * reaches a listener. Each test drives one adapter that wraps a recording proxy and one that wraps
 * null. The single shared event list should therefore hold only the first adapter's events, in
 * delivery order. The null-listener adapter passes just by not throwing.
 */
package com.fennodor.neoui;

import static android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricPrompt;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.CancellationSignal;
import android.os.Looper;
import com.fennodor.neoui.biometrics.NeoUIBiometricsCallback;
import com.fennodor.neoui.internet.NeoUINetworkCallback;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowNetwork;

/** Drives each adapter, and one with a null listener, through the host. */
@RunWith(RobolectricTestRunner.class)
public class NeoUICallbacksTest {

    /**
     * Shared by every recorder proxy; JUnit builds a fresh test instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> mEvents = new ArrayList<>();

    /** A listener that records each event: its name, then its arguments. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Gives entries like onLost[100] or onUnavailable: args is null for a no-argument
            // method, and a List's toString wraps the arguments in brackets, separated by commas.
            mEvents.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
            return null;
        }));
    }

    @Test
    public void networkEventsReachTheListener() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Lets the setNetworkCapabilities calls below dispatch events to the registered callbacks.
        shadowOf(cm).setNetworkCallbacksEnabled(true);
        NetworkRequest request = new NetworkRequest.Builder().clearCapabilities().addCapability(NET_CAPABILITY_INTERNET).build();
        cm.registerNetworkCallback(request, new NeoUINetworkCallback(recorder(NeoUINetworkCallback.Listener.class)));
        cm.registerNetworkCallback(request, new NeoUINetworkCallback(null));
        // Network's toString is its id, hence the 100 in the expected entries.
        Network network = ShadowNetwork.newInstance(100);
        NetworkCapabilities online = new NetworkCapabilities.Builder().addCapability(NET_CAPABILITY_INTERNET).build();

        // Matching the INTERNET request yields onAvailable then onCapabilitiesChanged; the empty
        // capabilities that follow no longer match and yield onLost.
        shadowOf(cm).setNetworkCapabilities(network, online);
        shadowOf(cm).setNetworkCapabilities(network, new NetworkCapabilities.Builder().build());
        // These callbacks are posted to the main looper, so idling runs them before the direct
        // calls below, which keeps the expected order.
        shadowOf(Looper.getMainLooper()).idle();
        // Blocked-status and unavailable events are raised by hand on every registered callback,
        // the null-listener one included.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onBlockedStatusChanged(network, true);
            callback.onUnavailable();
        }

        assertEquals(List.of("onAvailable[100]", "onCapabilitiesChanged" + List.of(network, online), "onLost[100]",
                "onBlockedStatusChanged[100, true]", "onUnavailable"), mEvents);
    }

    @Test
    public void biometricEventsReachTheListener() {
        BiometricPrompt prompt = new BiometricPrompt.Builder(RuntimeEnvironment.getApplication()).setTitle("Sign in")
                .setNegativeButton("Cancel", Runnable::run, (dialog, which) -> { }).build();
        NeoUIBiometricsCallback adapter = new NeoUIBiometricsCallback(recorder(NeoUIBiometricsCallback.Listener.class));

        // Both adapters run the same script; only the first records anything, so each event
        // appears once.
        for (NeoUIBiometricsCallback callback : List.of(adapter, new NeoUIBiometricsCallback(null))) {
            prompt.authenticate(new CancellationSignal(), Runnable::run, callback);
            // The one-off failure and the later success both go to the first session's callback.
            ShadowBiometricPrompt.failCurrentSessionOnce();
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            prompt.authenticate(new CancellationSignal(), Runnable::run, callback);
            // Error 7 ends the second session, after the cancellation noted below.
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "Locked out");
            callback.onAuthenticationHelp(1, "Move finger");
        }

        // Removed and matched by pattern because the result's default toString carries an identity
        // hash that changes between runs.
        assertTrue(mEvents.remove(1).matches("onAuthenticationSucceeded\\[.*AuthenticationResult@.*"));
        // 5: the prompt, still showing, cancels the second authenticate first.
        assertEquals(List.of("onAuthenticationFailed", "onAuthenticationError[5, Authentication canceled]",
                "onAuthenticationError[7, Locked out]", "onAuthenticationHelp[1, Move finger]"), mEvents);
    }
}
