/*
 * Checks that ExternalInvoker, once a controller is registered and checked with nothing pending,
 * calls showHome on it and nothing else. A dynamic proxy implements IAppController, records each
 * method name it receives, and returns null.
 */
package com.zalvono.vfstore.abstraction;

import static org.junit.Assert.assertEquals;

import com.zalvono.vfstore.interfaces.custom.IAppController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ExternalInvokerTest {

	@Test
	public void withNothingPendingTheControllerShowsHome() {
		final List<String> calls = new ArrayList<String>();
		IAppController controller = (IAppController) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IAppController.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						calls.add(method.getName());
						return null;
					}
				});
		ExternalInvoker invoker = new ExternalInvoker();
		invoker.registerForInvocation("client", controller);
		invoker.checkForSpecialInvocation("client", controller);
		// Exactly one recorded call shows that registering called nothing, and that the check
		// called showHome once.
		assertEquals("[showHome]", calls.toString());
	}
}
