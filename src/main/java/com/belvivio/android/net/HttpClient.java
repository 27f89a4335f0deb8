/*
 * Sends HTTPS requests and turns their results or failures into PMError values. bridgeRequest
 * builds the URL and has openConnection encode the params, into the query for GET and DELETE and
 * into the request body for POST and PUT. It then reads the body with readResponse, trims the
 * wrapper around the JSON and parses it. Failures while opening or reading go through createError,
 * which gathers the status code, error body and stack trace into one message and picks the error
 * kind from the RequestType. No per-request state is kept in fields; only the two static settings
 * are shared.
 */
package com.belvivio.android.net;

import android.os.Build;
import android.util.Base64;

import com.belvivio.android.service.BridgeExceptions;
import com.belvivio.android.service.BridgeIdentification;
import com.belvivio.android.service.BridgeMain;
import com.belvivio.android.service.BridgePayment;
import com.belvivio.android.service.BridgeProcessing;
import com.belvivio.android.service.BridgeProcessingReason;
import com.belvivio.android.service.BridgeProcessingRedirect;
import com.belvivio.android.service.BridgeProcessingRedirectParams;
import com.belvivio.android.service.BridgeProcessingReturn;
import com.belvivio.android.service.BridgeTransaction;
import com.belvivio.android.service.HttpsConfigurator;
import com.belvivio.android.service.PMError;
import com.belvivio.android.service.PMError.BridgeError;
import com.belvivio.android.service.PMError.SafeStoreError;
import com.belvivio.android.service.PMError.Type;
import com.belvivio.android.service.ParamEncoder;
import com.belvivio.android.service.ResponseParser;
import com.belvivio.android.service.SafeStoreErrorInfo;
import com.belvivio.android.service.StreamUtils;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Implements an HTTP(S) client for the purposes of request generation
 * 
 */
@SuppressWarnings("unchecked")
public final class HttpClient {

	/**
	 * Passed as the wrapper flag to ResponseParser.parse whenever a safe-store error body is
	 * parsed.
	 */
	private static boolean DATA_WRAPPER=false;
	/**
	 * Charset used both for the encoded request body and for the Basic auth credentials.
	 */
	private final static String ENCONDING="UTF-8";
	
	/**
	 * Makes a bridge call without Basic auth and returns the parsed reply. Any failure while
	 * trimming or parsing becomes BridgeError.UNKNOWN, carrying the response text as far as it was
	 * trimmed.
	 */
	@SuppressWarnings("rawtypes")
	public final BridgeMain bridgeRequest(String url, Map<String, String> params, Method method, String dataKey)
			throws PMError {

		final URL addressUri = toUrl(url);
		HttpURLConnection connection = openConnection(RequestType.BRIDGE, addressUri, false, null, null, params, method);
		String response = readResponse(connection, RequestType.BRIDGE);
		try {
			// Drops dataKey plus one character from the front and one character from the end. E.g.
			// with a 4-character dataKey and a 20-character response, characters 5 to 18 remain. A
			// response shorter than dataKey.length() + 2 makes substring throw, and the catch below
			// turns that into a bridge error.
			response=response.substring(dataKey.length()+1,response.length()-1);
			Object result;
			if (BridgeMain.class.equals(BridgeIdentification.class)) {
				result = BridgeIdentification.fromJson(response);
			} else if (BridgeMain.class.equals(BridgeProcessing.class)) {
				result = BridgeProcessing.fromJson(response);
			} else if (BridgeMain.class.equals(BridgeTransaction.class)) {
				result = BridgeTransaction.fromJson(response);
			} else if (BridgeMain.class.equals(BridgeProcessingRedirect.class)) {
				result = BridgeProcessingRedirect.fromJson(response);
			} else if (BridgeMain.class.equals(BridgeProcessingRedirectParams.class)) {
				result = BridgeProcessingRedirectParams.fromJson(response);
			} else if (BridgeMain.class.equals(BridgePayment.class)) {
				result = BridgePayment.fromJson(response);
			} else if (BridgeMain.class.equals(BridgeMain.class)) {
				result = BridgeMain.fromJson(response);
			} else if (BridgeMain.class.equals(BridgeProcessingReturn.class)) {
				result = BridgeProcessingReturn.fromJson(response);
			} else if (BridgeMain.class.equals(BridgeProcessingReason.class)) {
				result = BridgeProcessingReason.fromJson(response);
			} else {
				throw new BridgeExceptions.UnknownBridgeException();
			}
			return (BridgeMain) result;
		} catch (Exception e) {
			throw new PMError(BridgeError.UNKNOWN, response);
		}
	}
	
	/**
	 * Reads the whole body before checking the status, so a status other than 200 still carries
	 * its body. For example, an API call answered with 201 throws PMError with the body and 201 as
	 * its HTTP code. An error status such as 404 normally makes getInputStream throw first, so
	 * those responses reach the generic catch and createError instead.
	 */
	private String readResponse(HttpURLConnection connection, RequestType type) throws PMError {

		String response;
		try {
			response = StreamUtils
					.readFully(connection.getInputStream());
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// The PMErrors thrown in this switch pass the catch below unchanged.
				switch (type)
				{
				case API:
					throw new PMError(response, code);
				case BRIDGE:
					throw new PMError(BridgeError.UNKNOWN, response);
				case SAFE_STORE:
					// The parsed body decides between a blocked store and a wrong password.
					SafeStoreErrorInfo info = ResponseParser.parse(response,
							SafeStoreErrorInfo.class, DATA_WRAPPER);
	
					if (info.isBlocked()) {
						throw new PMError(SafeStoreError.SAFE_STORE_BLOCKED, response);
					} else {
						throw new PMError(
								SafeStoreError.SAFE_STORE_INCORRECT_PASSWORD,
								response);
					}
				}
				
			}

		} catch (PMError e) {
			throw e;
		} catch (Exception e) {
			// Any other exception, including an IOException from getInputStream, goes to
			// createError, which can still read the status and the error stream from the same
			// connection.
			throw createError(connection, e, type);
		}

		return response;
	}

	/**
	 * Returns a connection with method, timeout, optional Basic auth and, for POST and PUT, the
	 * body already written. When params is null there is no body, so no output stream is opened.
	 */
	private HttpsURLConnection openConnection(RequestType type, URL addressUri, boolean addAuth
			, String authUser, String authPassword, Map<String, String> params, Method method) throws PMError {
		HttpsURLConnection connection = null;
		String body = null;

		if (params != null) {
			body = ParamEncoder.encode(params);
		}

		// connection reuse is disabled on API levels below 10
		try {
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.GINGERBREAD_MR1) {

				System.setProperty("http.keepAlive","false");
				
			}
		} catch (Exception e) {
			// unknown SDK version, keep the default
		}

		if (body != null && (method == Method.GET || method == Method.DELETE)) {
			// there is data, so we need to append it to the URL for GET/DELETE
			// which do not have a body
			addressUri = toUrl(addressUri.toString() + "?" + body);
		}

		try {
			// The cast works only for an https address. For a plain http address the cast throws,
			// and the catch reports it through createError while connection is still null, which
			// gives an IO error.
			connection = (HttpsURLConnection) addressUri.openConnection();
			HttpsConfigurator.configure(connection);
			// 15000 ms, a 15 second limit that applies only to establishing the connection.
			connection.setConnectTimeout(15000);

			connection.setRequestMethod(method.name());
			if (addAuth) {
				// The bytes of user:password are Base64 encoded; NO_WRAP keeps the value on one
				// line, since a line break would corrupt the header.
				byte[] basicAuth = (authUser + ":" + authPassword)
						.getBytes(ENCONDING);
				connection.setRequestProperty("Authorization",
						"Basic " + Base64.encodeToString(basicAuth, Base64.NO_WRAP));
			}

			if (body != null) {
				if (method != Method.GET && method != Method.DELETE) {
					// there is a body, so send that to the server
					connection.setDoOutput(true);

					OutputStream outputWriter = connection.getOutputStream();
					outputWriter.write(body.getBytes(ENCONDING));
				}
			}

		} catch (Exception e) {
			throw createError(connection, e, type);
		}

		return connection;
	}
	
	/**
	 * Turns MalformedURLException into an INTERNAL error that quotes the address.
	 */
	private static URL toUrl(String address) throws PMError {
		try {
			return new URL(address);
		} catch (MalformedURLException e) {
			throw new PMError(Type.INTERNAL, "Internal error #" + 1 + ": Invalid address \"" + address + "\"");
		}
	}
	
	/**
	 * Builds the error message in parts separated by ";\n": status, error body and, if given, the
	 * exception with its stack trace. Each lookup on the connection is guarded, so a failing read
	 * only leaves out its part.
	 */
	private static PMError createError(HttpURLConnection connection, Exception e, RequestType type) {
		final int code;
		final String response;
		SafeStoreErrorInfo info=null;
		final StringBuffer newMessage = new StringBuffer();
		if (connection != null) {
			int status;
			try {
				// getResponseCode can throw when no response arrived; status 0 then stands for no
				// status.
				status = connection.getResponseCode();
				String lineSep=";\n";
				newMessage.append("HTTP Status code:" + status +lineSep);
			} catch (Exception ex) {
				// ignore
				status = 0;
			}

			code = status;
			String body = null;
			try {
				// If the error body cannot be read, body stays null and response is null.
				body = StreamUtils.readFully(connection.getErrorStream());
				String lineSep=";\n";
				newMessage.append("HTTP Body:" + body +lineSep);
			} catch (Exception ex) {
				// ignore
			}

			response = body;
			if(type==RequestType.SAFE_STORE) {
				try {
					info= ResponseParser.parse(
						body,
							SafeStoreErrorInfo.class, DATA_WRAPPER);
					String lineSep=";\n";
					newMessage.append("HTTP Body:" + body +lineSep);
				} catch(Exception ex)
				{
					// ignore
				}
			}
		} else {
			code = 0;
			response = null;
		}

		if (e != null) {
			
			String lineSep=";\n";
			newMessage.append("Exception:" + e.getClass().getName() + lineSep);
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			newMessage.append("Stacktrace" + errors.toString() + lineSep);
		}

		// Example: a connect timeout gives status 0 and no body, so the result is an IO error
		// whatever the type. A 500 with an error body instead gets the type-specific error below.
		if (code <= 0 && (response == null || response.isEmpty())) {
			// no response at all -> it's a connection problem
			return new PMError(Type.IO, newMessage.toString());
		}

		PMError finalEx = null;
		switch (type)
		{

		case API:
			finalEx = new PMError(Type.API, newMessage.toString());
			break;
		case BRIDGE:
			finalEx = new PMError(BridgeError.UNKNOWN, newMessage.toString());
			break;
		case SAFE_STORE:
		if (info.isBlocked())
		{
		finalEx = new PMError(SafeStoreError.SAFE_STORE_BLOCKED, newMessage.toString());
		}
		else
		{
		finalEx = new PMError(SafeStoreError.SAFE_STORE_INCORRECT_PASSWORD, newMessage.toString());
		}
		}
		
		return finalEx;
	}
	
	/**
	 * name() is sent directly as the HTTP request method, and GET and DELETE carry their params in
	 * the query instead of a body.
	 */
	public enum Method {
		GET, POST, PUT, DELETE
	}

	/**
	 * Chooses which PMError kind readResponse and createError produce.
	 */
	private enum RequestType {
		API, BRIDGE, SAFE_STORE
	}
}
