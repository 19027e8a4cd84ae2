/*
 * Adapts the platform's network callback to the nested Listener interface. Five overridden events
 * (available, lost, unavailable, capabilities changed, blocked status changed) are passed on with
 * their arguments unchanged. The final listener is fixed at construction, and a null listener
 * makes every event a no-op. Callback events this class doesn't override, such as link property
 * changes, keep the base class's behaviour and never reach the listener.
 */
package com.fennodor.neoui.internet;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NeoUINetworkCallback extends ConnectivityManager.NetworkCallback {

    /**
     * Final, so the target cannot change after construction, though it may still be null.
     */
    private final Listener mListener;

    public interface Listener {
        void onAvailable(Network network);

        void onLost(Network network);

        void onUnavailable();

        void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities);

        void onBlockedStatusChanged(Network network, boolean blocked);
    }

    public NeoUINetworkCallback(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        if (mListener != null) {
            mListener.onAvailable(network);
        }
    }

    @Override
    public void onLost(Network network) {
        if (mListener != null) {
            mListener.onLost(network);
        }
    }

    @Override
    public void onUnavailable() {
        // This event carries no Network, so the listener learns only that no network could be
        // provided.
        if (mListener != null) {
            mListener.onUnavailable();
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        if (mListener != null) {
            mListener.onCapabilitiesChanged(network, networkCapabilities);
        }
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        if (mListener != null) {
            mListener.onBlockedStatusChanged(network, blocked);
        }
    }
}
