/*
 * Client for a Hessian-over-HTTP service: it signs each call with an MD5 digest of the app secret,
 * the optional session secret, the method name and the sorted parameters, then posts it and
 * decodes the reply into a Hashtable. Callers set app keys, the endpoint and optionally
 * credentials first; invoke and invokeAppAuthenticated run on new threads and report through
 * IClientEvents, while the Sync variants block and return null on failure. Session state (id and
 * secret) is obtained by setupSession and shared by all later signed calls, together with the
 * single timestamp field.
 */
package com.zalvono.vfnowplus;

import com.caucho.hessian.micro.CommonMicroHessian.HessianException;
import com.twmacinta.util.MD5;
import com.ixvoza.next.j2me.hessian.HessianInput;
import com.ixvoza.next.j2me.hessian.HessianOutput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class NowPlusClient implements INowPlusClient {
	// Application credentials
	private String appKey = null;
	/**
	 * Both app values are stored lowercased by setAppKeys; the key travels in clear inside the
	 * auth parameter, the secret only inside hashed strings.
	 */
	private String appSecret = null;

	// User credentials
	private String userName = null;
	private String password = null;

	// User session
	private String sessionId = null;
	/**
	 * Filled only by applySession; signSessionRequest adds session signing only when both id and
	 * secret are non-empty.
	 */
	private String sessionSecret = null;

	// Request timestamp in seconds
	private long   timestamp = 0;

	// Service endpoint
	private String endpointUrl = null;

	// Locale
	private String locale = null;

	// User agent description
	private String userAgent = null;

	// HTTP headers
	private Hashtable<String, String> headers = null;

	/**
	 * Carries the server error code so invoke can tell INVALID_SESSION apart from other failures.
	 */
	private class NowPlusException extends Exception {
		final private String code;

		public NowPlusException(String code, String reason) {
			super(reason);
			this.code = code;
		}
	}

	public NowPlusClient(String userAgent) {
		this.userAgent = userAgent;
		if (this.userAgent == null) {
			this.userAgent = "SuperStoreClient";
		}

		// An explicitly empty agent stays empty, which later suppresses the User-Agent header;
		// null becomes the default name plus profile and configuration.
		if (this.userAgent.length() > 0) {
			this.userAgent = this.userAgent + " Profile/"
					+ System.getProperty("microedition.profiles")
					+ " Configuration/"
					+ System.getProperty("microedition.configuration");
		}

		// A locale such as "en_GB" becomes "en-gb" for the Accept-Language header.
		this.locale = System.getProperty("microedition.locale");
		if (this.locale != null) {
			this.locale = this.locale.toLowerCase();
			this.locale = this.locale.replace('_', '-');
		}

		this.headers = new Hashtable<String, String>(3);
	}

	public void setAppKeys(String appKey, String appSecret) {
		this.appKey = appKey.toLowerCase();
		this.appSecret = appSecret.toLowerCase();
	}

	public void setUserCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void setEndpointUrl(String endpointUrl) {
		this.endpointUrl = endpointUrl;
	}

	public void setHeader(String name, String value) {
		this.headers.put(name, value);
	}

	public void invokeAnonymous(final String method, final Hashtable params, final String tag, final IClientEvents events) {

	}

	/**
	 * Signs with the app secret only, so no session is needed; sendRequest itself reports success
	 * or failure to events, and the catch covers the cases where it throws instead.
	 */
	public void invokeAppAuthenticated(final String method, final Hashtable params, final String tag, final IClientEvents events) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Hashtable args = signRequest(method, params, true);
				try {
					sendRequest(method, args, tag, events);
				} catch (NowPlusException ex) {
					events.invokeFailed(tag);
					return;
				}
			}
		});

		thread.start();
	}
	  
	public void invoke(final String method, final Hashtable params, final String tag, final IClientEvents events) {
		Thread thread = new Thread(new Runnable() {
			public void run() {

				boolean haveSession = true;

				// A session is set up lazily the first time, before signing.
				if (NowPlusClient.this.getSessionId() == null || NowPlusClient.this.getSessionId().length() == 0) {
					haveSession = setupSession();
				}

				if (!haveSession) {
					events.invokeFailed(tag);
					return;
				}

				Hashtable args = signSessionRequest(method, params, true);

				// Allows at most two sends: after an INVALID_SESSION on the first, retryCount is
				// 1, a new session is made and the loop sends once more; a second INVALID_SESSION
				// finds retryCount 0 and reports failure.
				int retryCount = 2;

				while (retryCount-- > 0) {
					try {
						sendRequest(method, args, tag, events);
						break;
					} catch (NowPlusException ex) {
						if (ex.code.equals("INVALID_SESSION")) {
							if (!setupSession() || retryCount == 0) {
								events.invokeFailed(tag);
								break;
							}
							// Re-signs the same args in place with the new session id and secret;
							// the old auth entry is overwritten before hashing.
							signSessionRequest(method, args, true);
						} else {
							events.invokeFailed(tag);
							break;
						}
					}
				}
			}
		});

		thread.start();
	}

	/**
	 * Runs on the caller's thread with no listener, so the decoded reply, or null, is the only
	 * result.
	 */
	public Hashtable invokeSync(final String method, final Hashtable params) {
		try {
			Hashtable args = this.signSessionRequest(method, params, true);
			return this.sendRequest(method, args, "", null);
		} catch (NowPlusException ex) {
			return null;
		}
	}

	public Hashtable invokeAppAuthSync(final String method, final Hashtable params) {
		try {
			Hashtable args = this.signRequest(method, params, true);
			return this.sendRequest(method, args, "", null);
		} catch (NowPlusException ex) {
			return null;
		}
	}

	public void abortInvocation(String tag) {
		return ;
	}
	  
	public boolean setupSession() {
		return setupSession(null, null);
	}

	public boolean tryImplicitSessionSetup() {

		this.refreshTimestamp();

		Hashtable args = new Hashtable(1);
		args.put("timestamp", new Long(this.timestamp));
		// Passing false keeps the timestamp just refreshed, so the value in args and the one
		// inside the auth field agree.
		this.signRequest("auth/gettoken", args, false);

		Hashtable result = null;

		try {
			result = this.sendRequest("auth/gettoken", args, "", null);
		} catch (NowPlusException ex) {
			return false;
		}

		if (result == null) {
			return false;
		}

		return applySession(result);
	}


	public boolean setupSession(String userName, String password) {

		// The implicit token request is tried first; stored or supplied credentials are used only
		// if it fails.
		if (tryImplicitSessionSetup()) {
			return true;
		}

		if (userName != null) {
			this.userName = userName;
		}

		if (password != null) {
			this.password = password;
		}

		if (this.userName == null || this.password == null) {
			return false;
		}

		this.refreshTimestamp();

		Hashtable args = new Hashtable(3);
		args.put("username", this.userName);
		args.put("hash",
				this.makePasswordHash(this.timestamp, this.userName, this.password));
		args.put("timestamp", new Long(this.timestamp));
		this.signRequest("auth/getsessionbycredentials", args, false);

		Hashtable result = null;

		try {
			result = this.sendRequest("auth/getsessionbycredentials", args, "", null);
		} catch (NowPlusException ex) {
			return false;
		}

		if (result == null) {
			return false;
		}

		return this.applySession(result);
	}

	/**
	 * Expects a reply like {session={sessionid=..., sessionsecret=...}}; a missing id or secret
	 * throws inside the try and yields false, leaving the earlier session untouched.
	 */
	private synchronized boolean applySession(Hashtable result) {
		try {
			Hashtable session = (Hashtable)result.get("session");
			if (session == null) {
				return false;
			}

			String id = (String)session.get("sessionid");
			String secret = (String)session.get("sessionsecret");

			this.sessionId = id.toLowerCase();
			this.sessionSecret = secret.toLowerCase();

			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	private void refreshTimestamp() {
		this.timestamp = System.currentTimeMillis() / 1000L;
	}

	/**
	 * Bit 2 of status marks failure; the listener, if any, is told once at the end, except when a
	 * NowPlusException is thrown, in which case only the caller learns of it.
	 */
	private Hashtable sendRequest(String method, Hashtable params, String tag, IClientEvents listener) throws NowPlusException {
		int status = 0;
		Hashtable result = null;

		HttpConnection httpConn = null;
		try {

			ByteArrayOutputStream bstr = new ByteArrayOutputStream();
			HessianOutput out = new HessianOutput(bstr);
			out.startCall(method);
			out.writeCall(params);
			out.completeCall();
			bstr.flush();

			httpConn = this.openConnection();
			OutputStream ostr = httpConn.openOutputStream();

			try {
				ostr.write(bstr.toByteArray());
				ostr.flush();
			} finally {
				bstr.close();
				ostr.close();
			}

			// A non-200 status still reads the body, but the call is then reported as failed.
			if (httpConn.getResponseCode() != HttpConnection.HTTP_OK) {
				status |= 2;
			}

			InputStream istr = httpConn.openInputStream();

			Object object = null;

			try {
				HessianInput in = new HessianInput(istr);

				try {
					in.startReply();
					object = in.readReplyObjects();
				} catch (HessianException ex) {
					// Only these two codes escape as exceptions so callers can re-authenticate;
					// every other decode error becomes an ordinary failure.
					if (ex.getCode().equals("AUTH_USER_NOT_FOUND")
							|| ex.getCode().equals("INVALID_SESSION")) {
						throw new NowPlusException(ex.getCode(), ex.getMessage());
					}
					status |= 2;
				} catch (Exception ex) {
					status |= 2;
				}
			} finally {
				istr.close();
			}

			// A reply that is not a Hashtable yields null, even when status shows success.
			if (object != null && object instanceof Hashtable) {
				result = (Hashtable) object;
			}
		} catch (IOException ex) {
			status |= 2;
		} finally {
			if (httpConn != null) {
				try {
					httpConn.close();
				} catch (IOException ex) { }
			}
		}

	    if (listener != null) {
	    	if ((status & 2) == 2) {
	    		listener.invokeFailed(tag);
	    	} else {
	    		listener.invokeCompleted(tag, result);
	    	}
	    }

	    return result;
	}

	/**
	 * The path "hessian" is appended directly, so an endpoint ending in "/" gives ".../hessian".
	 */
	private HttpConnection openConnection() throws IOException {
		HttpConnection conn = (HttpConnection) Connector
				.open(this.endpointUrl + "hessian");

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "x-application/hessian");

		if (this.userAgent != null && this.userAgent.length() > 0) {
			conn.setRequestProperty("User-Agent", this.userAgent);
		}

		if (this.locale != null) {
			conn.setRequestProperty("Accept-Language", this.locale);
		}

		// Headers from setHeader are applied after the fixed ones.
		Enumeration<String> headerKeys = this.headers.keys();
		while (headerKeys.hasMoreElements()) {
			String key = headerKeys.nextElement();
			conn.setRequestProperty(key, this.headers.get(key));
		}

		return conn;
	}

	private String getSessionId() {
		return this.sessionId;
	}

	public boolean IsSessionSet() {
		if (this.sessionId == null || this.sessionId.length() <= 0) {
			return false;
		}
		return true;
	}

	private Hashtable signRequest(String method, Hashtable params, boolean update_timestamp) {
		return signCall(method, params, update_timestamp, false);
	}

	/**
	 * Without a complete session the params are returned unsigned and unchanged.
	 */
	private Hashtable signSessionRequest(String method, Hashtable params, boolean update_timestamp) {

		if (this.sessionId == null || this.sessionSecret == null 
		    || this.sessionId.length() == 0 
			|| this.sessionSecret.length() == 0) {
			return params;
		}

		return signCall(method, params, update_timestamp, true);
	}

	/**
	 * Builds auth as "appKey[::sessionId]::timestamp" and the hash input as
	 * "appSecret[&sessionSecret]&method&" plus the serialized params; the final auth value is that
	 * prefix plus "::" and the MD5 hex.
	 */
	private synchronized Hashtable signCall(String method, Hashtable params, boolean update_timestamp, boolean session_auth) {
		if (params == null) {
			params = new Hashtable();
		}

		if (update_timestamp) {
			this.timestamp = System.currentTimeMillis() / 1000L;
		}

		StringBuffer auth_buf = new StringBuffer();
		auth_buf.append(this.appKey);

		if (session_auth) {
			auth_buf.append("::").append(this.sessionId);
		}

		String timestamp_str = String.valueOf(this.timestamp);

		auth_buf.append("::").append(timestamp_str);
		
		StringBuffer hash_buf = new StringBuffer();
		hash_buf.append(this.appSecret);

		if (session_auth) {
			hash_buf.append('&').append(this.sessionSecret);
		}

		hash_buf.append('&').append(method);
		
		// The unsigned auth value is put first so that it is itself part of the signed parameters.
		// Example: key k, timestamp 100, method m, no other params gives hash input
		// "secret&m&auth=k::100".
		params.put("auth", auth_buf.toString());

		hash_buf.append('&');
		serializeValue(params, hash_buf);

		String signature = md5Utf8(hash_buf.toString());
		auth_buf.append("::");
		auth_buf.append(signature);
		
		params.put("auth", auth_buf.toString());
		return params;
	}

	/**
	 * Flattens values into a canonical string: arrays and Vectors join elements with "&",
	 * Hashtables become sorted "key=value" pairs, byte arrays become their MD5 hex, anything else
	 * uses String.valueOf. Null values add nothing.
	 */
	private static void serializeValue(Object value, StringBuffer out) {
		if (value == null || out == null) {
			return ;
		}

		if (value instanceof Object[]) {
			Object[] values = (Object[]) value;

			for (int i = 0; i < values.length; i++) {
				if (i != 0) {
					out.append('&');
				}
				serializeValue(values[i], out);
			}
		} else if (value instanceof Vector) {

			Vector values = (Vector)value;

			for (int i = 0; i < values.size(); i++) {
				if (i != 0) {
					out.append('&');
				}
				serializeValue(values.elementAt(i), out);
			}
		} else if (value instanceof Hashtable) {
			Hashtable values = (Hashtable) value;

			String[] keys = getSortedKeys(values);

			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];

				if (i != 0) {
					out.append('&');
				}

				serializeValue(key, out);
				out.append('=');
				serializeValue(values.get(key), out);
			}
		} else if (value instanceof byte[]) {
			out.append(md5Hex((byte[]) value));
		} else {
			out.append(String.valueOf(value));
		}
	}

	/**
	 * Insertion sort ignoring case: each key goes before the first placed key that compares
	 * greater. For "b", "A", "c" the result is A, b, c; keys equal when lowercased keep their
	 * enumeration order. Non-String keys would fail the cast.
	 */
	private static String[] getSortedKeys(Hashtable map) {
		if (map == null) {
			return null;
		}

		Vector keys = new Vector();

		Enumeration e = map.keys();
		while (e.hasMoreElements()) {

			boolean placed = false;

			String key = (String) e.nextElement();
			String lkey = key.toLowerCase();

			for (int j = 0; j < keys.size(); j++) {

				String currentKey = (String) keys.elementAt(j);
				String lcurrentKey = currentKey.toLowerCase();

				int cmp = lkey.compareTo(lcurrentKey);

				if (cmp < 0) {
					keys.insertElementAt(key, j);
					placed = true;
					break;
				}
			}

			if (!placed) {
				keys.addElement(key);
			}
		}

		String[] result = new String[keys.size()];

		for (int i = 0; i < keys.size(); i++) {
			result[i] = (String) keys.elementAt(i);
		}

		return result;
	}

	private static String md5Utf8(String value) {
		if (value == null) {
			return null;
		}

		return md5Hex(encodeString(value, "utf-8"));
	}

	private static String md5Hex(byte[] value) {
		if (value == null) {
			return null;
		}
		return new MD5(value).toHex();
	}

	/**
	 * Falls back to the platform default encoding if the named one is unsupported.
	 */
	private static byte[] encodeString(String value, String encoding) {
		if (value == null) {
			return null;
		}

		try {
			return value.getBytes(encoding);
		} catch (UnsupportedEncodingException ex) {
		}

		return value.getBytes();
	}

	/**
	 * MD5 hex of "appSecret&timestamp&username&password" with both user values lowercased, so the
	 * password check here ignores case.
	 */
	public String makePasswordHash(long timestamp, String username,
			String password) {

		StringBuffer buf = new StringBuffer();

		buf.append(this.appSecret);
		buf.append('&');
		buf.append(Long.toString(timestamp));
		buf.append('&');
		buf.append(username.toLowerCase());
		buf.append('&');
		buf.append(password.toLowerCase());

		return md5Utf8(buf.toString());
	}

}
