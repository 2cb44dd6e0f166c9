package com.zalvono.vfstore.interfaces;

import com.zalvono.vfstore.interfaces.custom.IAppController;

/**
 * This class is responsible for external interactions.
 * External interactions should be registered using the registerForInvocation function,
 * passing the interaction you want to handle and the handler.
 * In checkForSpecialInvocation the keys will be checked, and in case of a match, the handler will handle the interaction.
 */
public interface IExternalInvoker {

	/**
	 * Attempts to open the specified URI.
	 * 
	 * @param uri
	 *            The uri to open.
	 * @return true if could open it, false if we don't know how to open it. Still may open the URI if false, just not sure.
	 */
	public boolean openURI(String uri);

	/**
	 * This method registers a Destination and a controller, so that when a
	 * external invoke occurs, it controller will automatically go to specified
	 * screen.
	 * 
	 * @param key
	 *            The value to look for.
	 * @param controller
	 *            The AppController to go to when key is found.
	 */
	public void registerForInvocation(String key, IAppController controller);

	/**
	 * This method receives the data of an external invoke and will search
	 * through all registered keys and, in case of a match, handle the invocation
	 * and process it.
	 * 
	 * @param key
	 *            The key of the external invoke.
	 * @param controller
	 *            The AppController handling the invocation.
	 */
	public void checkForSpecialInvocation(String key, IAppController controller);
	
	
	/**
	 * Allows debuggers to call a specific registered key.
	 * @param flag The invoke flag.
	 * @param id The invoke id.
	 * @param extra The invoke extra data.
	 */
	public void debug_EmulateInvoke(String flag, String id, String extra);
}
