// Stand-in for Play Games' GoogleApiClient (play-services-games is not served): signing in needs
// a Google account on the device. Without one, the connection fails with a resolution that opens
// the system's add-account screen.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks callbacks;
		private final OnConnectionFailedListener failedListener;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.context = context;
			this.callbacks = callbacks;
			this.failedListener = failedListener;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	static final String ACCOUNT_TYPE = "com.google";

	private final Builder builder;
	private boolean connected = false;

	GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Calls onConnected or onConnectionFailed before it returns, unlike Play services, whose
	 * connect returns at once and reports the outcome later. Here success needs only a Google-type
	 * account on the device.
	 */
	public void connect() {
		if (connected) {
			return;
		}
		Context context = builder.context;
		if (AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0) {
			connected = true;
			builder.callbacks.onConnected(null);
			return;
		}
		Intent addAccount = new Intent(Settings.ACTION_ADD_ACCOUNT)
				.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { ACCOUNT_TYPE });
		PendingIntent resolution = PendingIntent.getActivity(context, 0, addAccount, PendingIntent.FLAG_IMMUTABLE);
		builder.failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
