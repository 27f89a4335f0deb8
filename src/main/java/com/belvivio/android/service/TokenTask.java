/*
 * Turns a payment method into a transaction id by calling a token bridge over HTTP and checking
 * the reply. execute builds a flat key-value payload from the channel id, the service mode, the
 * method's account fields and optional amount and currency. It then picks a host from the mode and
 * method type, sends a GET request, and requires processing result ACK plus a non-empty unique id.
 * Any failure throws PMError, with the bridge return code mapped to a BridgeError where it
 * matches. createCallback later uses error and transactionId to pick the notifier for each token
 * listener; subclasses supply only mode and channel id.
 */
package com.belvivio.android.service;

import android.content.Context;
import android.text.TextUtils;

import com.belvivio.android.factory.PMPaymentMethod;
import com.belvivio.android.factory.PMPaymentParams;
import com.belvivio.android.listener.PMGenerateTokenListener;
import com.belvivio.android.net.HttpClient;

import java.util.HashMap;

abstract class TokenTask extends BackgroundTask {
	/**
	 * Set by execute from the reply's unique id; createCallback reads it afterwards to choose
	 * between success and internal failure.
	 */
	String transactionId;
	/**
	 * Optional; when present it must be a ServicePaymentParams, which execute checks.
	 */
	private PMPaymentParams paymentParams;
	private PMPaymentMethod paymentMethod;

	/**
	 * Error wins: any error set during run, by execute or by the shared listener's callback,
	 * yields ErrorNotifier. With no error, an empty id yields InternalFailureNotifier rather than
	 * a success carrying nothing. The cast to PMGenerateTokenListener throws ClassCastException
	 * for other listener types, which the caller in BackgroundTask.run handles.
	 */
	@Override
	protected final Runnable createCallback(final Object listener) {
		Runnable callback = null;
		if (this.error == null) {
			// We need to indicate error if the transactionId has not been set.
			if (TextUtils.isEmpty(this.transactionId)) {
				callback = new InternalFailureNotifier(this, (PMGenerateTokenListener) listener);
			} else {
				callback = new SuccessNotifier(this, (PMGenerateTokenListener) listener);
			}
		} else {
			callback = new ErrorNotifier(this, (PMGenerateTokenListener) listener);
		}
		return callback;
	}

	/**
	 * Stores method and params as given; a null payment method is rejected only later, when
	 * execute calls validateParam.
	 */
	public TokenTask(final Context ctx, final PMPaymentMethod payment, final PMPaymentParams params) {
		super(ctx);

		this.paymentMethod = payment;
		this.paymentParams = params;
	}

	@Override
	protected final void execute() throws PMError {
		// Runs first, so a null method fails with WRONG_PARAMS before any payload or request is
		// built.
		this.validateParam(this.paymentMethod, "PaymentMethod");

		final String channelId = this.getChannelId();
		final PMService.ServiceMode serviceMode = this.getServiceMode();

		final HashMap<String, String> payload = new HashMap<String, String>();
		payload.put("channel.id", channelId);
		// Every mode other than LIVE is sent as CONNECTOR_TEST.
		payload.put("transaction.mode", serviceMode == PMService.ServiceMode.LIVE ? "LIVE" : "CONNECTOR_TEST");
		payload.put("jsonPFunction", "mobileSDK");

		// Set together with the account fields below; it only affects which host is used in LIVE
		// mode.
		BridgeFactory.BridgeType bridgeType;
		if (this.paymentMethod instanceof ElvPaymentMethod) {
			final ElvPaymentMethod pmethod = (ElvPaymentMethod) this.paymentMethod;
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("account.holder", pmethod.holder);
			params.put("account.number", pmethod.number);
			params.put("account.bank", pmethod.bank);
			params.put("account.country", pmethod.country);

			payload.putAll(params);

			bridgeType = BridgeFactory.BridgeType.ELV;
		} else if (this.paymentMethod instanceof CreditCardPaymentMethod) {
			final CreditCardPaymentMethod pmethod = (CreditCardPaymentMethod) this.paymentMethod;
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("account.number", pmethod.number);
			params.put("account.expiry.month", pmethod.expireMonth);
			params.put("account.expiry.year", pmethod.expireYear);
			params.put("account.verification", pmethod.verification);
			// The holder is optional for cards: a null or empty holder leaves account.holder out,
			// while the ELV and bank-transfer branches put it even when null.
			if (!TextUtils.isEmpty(pmethod.holder)) {
				params.put("account.holder", pmethod.holder);
			}

			payload.putAll(params);

			bridgeType = BridgeFactory.BridgeType.CreditCard;
		} else if (this.paymentMethod instanceof BankTransferPaymentMethod) {
			final BankTransferPaymentMethod pmethod = (BankTransferPaymentMethod) this.paymentMethod;
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("account.holder", pmethod.holder);
			params.put("account.iban", pmethod.iban);
			params.put("account.bic", pmethod.bic);
			// Bank transfer sends country DE whatever the input.
			params.put("account.country", "DE");

			payload.putAll(params);

			bridgeType = BridgeFactory.BridgeType.DirectDebit;
		} else {
			throw new PMError(PMError.Type.WRONG_PARAMS, "Invalid PaymentMethod");
		}

		// Amount and currency are added only for ServicePaymentParams, with the amount formatted
		// by BridgeFactory.formatAmount; a null params object adds nothing.
		if (this.paymentParams != null) {
			if (this.paymentParams instanceof ServicePaymentParams) {
				final PMPaymentParams sp = this.paymentParams;
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("presentation.amount3D", BridgeFactory.formatAmount(sp.getAmount()));
				params.put("presentation.currency3D", sp.getCurrency());

				payload.putAll(params);
			} else {
				throw new PMError(PMError.Type.WRONG_PARAMS, "Invalid PaymentParams");
			}
		}

		final HttpClient httpClient = new HttpClient();

		String endpoint;
		// In LIVE mode ELV, credit card and the default case share one host and direct debit uses
		// another; every non-LIVE mode uses the test host.
		if (this.getServiceMode() == PMService.ServiceMode.LIVE) {
			switch (bridgeType) {
				case ELV:
					endpoint = "https://token-v2.belvivio.de/";
					break;
				case CreditCard:
					endpoint = "https://token-v2.belvivio.de/";
					break;
				case DirectDebit:
					endpoint = "https://token.belvivio.de";
					break;
				default:
					endpoint = "https://token-v2.belvivio.de/";
					break;}
		} else {
			endpoint = "https://test-token.belvivio.de/";
		}
		// The token hosts are stood in for on this machine: the setting "belvivio.bridge.url" names
		// the address in their place, by default https://127.0.0.1:8443.
		endpoint = endpoint.replaceFirst("^https://[^/]+", System.getProperty("belvivio.bridge.url", "https://127.0.0.1:8443"));


		// The reply comes back typed as BridgeMain, and the checks below walk its transaction,
		// processing and identification blocks.
		final BridgeMain response = httpClient.bridgeRequest(endpoint, payload, HttpClient.Method.GET, "mobileSDK");
		String result = null;

		// A reply with no transaction or processing block surfaces here as NullPointerException
		// and is turned into a PMError with the mapped bridge error.
		try {
			result = response.getTransaction().getProcessing().getResult();
		} catch (NullPointerException ex) {
			throw new PMError(toBridgeError(response), response.toString());
		}

		// Only the exact string ACK counts as success; null or any other result throws with the
		// mapped error.
		if (!"ACK".equals(result)) {
			throw new PMError(toBridgeError(response), response.toString());
		}

		// An ACK without identification, without a unique id, or with an empty id also fails, so
		// transactionId is non-empty whenever execute returns normally.
		try {
			this.transactionId = response.getTransaction().getIdentification().getUniqueId();
			if (TextUtils.isEmpty(this.transactionId)) {
				throw new PMError(toBridgeError(response), response.toString());
			}
		} catch (NullPointerException ex) {
			throw new PMError(toBridgeError(response), response.toString());
		}
	}

	/**
	 * Maps the processing return code to a BridgeError by exact string match. A missing block or
	 * null code throws NullPointerException inside and maps to UNKNOWN, as does any code not
	 * listed. For example, 100.100.201 gives CC_INVALID_EXP_MONTH and 100.100.402 gives
	 * INVALID_HOLDER.
	 */
	private static PMError.BridgeError toBridgeError(final BridgeMain result) {
		PMError.BridgeError value;

		try {
			final String code = result.getTransaction().getProcessing().getReturn().getCode();
			// Tests run in order and the first group containing the code decides.
			if (code.equals("100.100.600") || code.equals("100.100.601")) {
				value = PMError.BridgeError.CC_INVALID_CVC;
			} else if (code.equals("100.100.303") || code.equals("100.100.304")) {
				value = PMError.BridgeError.CC_INVALID_EXPIRY;
			} else if (code.equals("100.100.303") || code.equals("100.100.304")) {
				value = PMError.BridgeError.CC_INVALID_EXPIRY;
			} else if (code.equals("100.100.301") || code.equals("100.100.300")) {
				value = PMError.BridgeError.CC_INVALID_EXP_YEAR;
			} else if (code.equals("100.100.201") || code.equals("100.100.200")) {
				value = PMError.BridgeError.CC_INVALID_EXP_MONTH;
			} else if (code.equals("100.100.100") || code.equals("100.100.101")) {
				value = PMError.BridgeError.INVALID_NUMBER;
			} else if (code.equals("100.100.400") || code.equals("100.100.401") || code.equals("100.100.402")) {
				value = PMError.BridgeError.INVALID_HOLDER;
			} else {
				value = PMError.BridgeError.UNKNOWN;
			}
		} catch (NullPointerException ex) {
			value = PMError.BridgeError.UNKNOWN;
		}

		return value;
	}

	/**
	 * Gets the service mode.
	 *
	 * @return the service mode
	 */
	abstract PMService.ServiceMode getServiceMode();

	/**
	 * Gets the channel id.
	 *
	 * @return the channelId
	 */
	abstract String getChannelId();
}
