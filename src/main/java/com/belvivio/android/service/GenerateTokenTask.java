package com.belvivio.android.service;

import android.content.Context;

import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;

/**
 * The token task started by PMManager.generateToken: the merchant public key is sent as the
 * channel id.
 */
final class GenerateTokenTask extends TokenTask {
	private final String merchantPublicKey;
	private final PMService.ServiceMode mode;

	GenerateTokenTask(final Context ctx, final PMPaymentMethod payment, final PMPaymentParams params,
			final String merchantPublicKey, final PMService.ServiceMode mode) {
		super(ctx, payment, params);

		this.merchantPublicKey = merchantPublicKey;
		this.mode = mode;
	}

	/**
	 * The task only needs its own parameters and the bridge, not an initialized service.
	 */
	@Override
	protected boolean needsInit() {
		return false;
	}

	@Override
	PMService.ServiceMode getServiceMode() {
		return this.mode;
	}

	@Override
	String getChannelId() {
		return this.merchantPublicKey;
	}
}
