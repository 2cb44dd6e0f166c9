/*
 * Declares a client that invokes remote operations by id with a Hashtable of parameters. Results
 * come either asynchronously through IClientEvents callbacks or synchronously as a returned
 * Hashtable. Separate methods cover anonymous, app-authenticated and plain calls, plus credential,
 * key, endpoint and session setup.
 */
package com.zalvono.vfnowplus;

import java.util.Hashtable;

public interface INowPlusClient {
	
	/**
	 * Callbacks for the asynchronous invoke methods, each given the operation id of the call it
	 * answers.
	 */
	public interface IClientEvents {
		public void invokeCompleted(String operationId, Hashtable Result);
		public void invokeFailed(String operationId);
	}

	public void setUserCredentials(String userName, String password);
	
	public void setAppKeys(String appKey, String appSecret);

	public void setEndpointUrl(String endpointUrl);	
	
	public void invokeAnonymous(String operationId, Hashtable Parameters, String ContextString, IClientEvents EventHandler);

	public void invokeAppAuthenticated(String operationId, Hashtable Parameters, String ContextString, IClientEvents EventHandler);
	
	public void invoke(String operationId, Hashtable Parameters, String ContextString, IClientEvents EventHandler);

	public Hashtable invokeSync(String operationId, Hashtable Parameters);
	
	public Hashtable invokeAppAuthSync(String operationId, Hashtable Parameters);
	
	public void abortInvocation(String contextString);

	public boolean setupSession();
	
	public boolean setupSession(String userName, String password);
	
	public boolean tryImplicitSessionSetup();
	
	public boolean IsSessionSet();
}
