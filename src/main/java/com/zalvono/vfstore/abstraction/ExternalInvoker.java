package com.zalvono.vfstore.abstraction;

import com.zalvono.vfstore.interfaces.IExternalInvoker;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * External invocations on a MIDP device. An invocation arrives as three application properties
 * of the MIDlet (SS-Invoke-Flag, SS-Invoke-Id, SS-Invoke-Extra); it is pending when
 * SS-Invoke-Id is set, and it is handed over once per run. URIs are opened through the
 * platformRequest of the registered controller's MIDlet.
 */
public class ExternalInvoker implements IExternalInvoker {

	private Hashtable controllers = new Hashtable(1);
	private boolean invocationTaken = false;

	public ExternalInvoker() {
	}

	public boolean openURI(String uri) {
		Enumeration e = controllers.elements();
		while (e.hasMoreElements()) {
			Object controller = e.nextElement();
			if (controller instanceof MIDlet) {
				try {
					((MIDlet) controller).platformRequest(uri);
					return true;
				} catch (ConnectionNotFoundException cnfex) {
					return false;
				}
			}
		}
		return false;
	}

	public void registerForInvocation(String key, IAppController controller) {
		controllers.put(key, controller);
	}

	/**
	 * Hands a pending invocation to the controller registered under key; with nothing pending
	 * (or no controller under key) the given controller shows its home page.
	 */
	public void checkForSpecialInvocation(String key, IAppController controller) {
		IAppController target = (key != null) ? (IAppController) controllers.get(key) : null;
		if (target != null && !invocationTaken && (target instanceof MIDlet)) {
			MIDlet midlet = (MIDlet) target;
			String id = midlet.getAppProperty("SS-Invoke-Id");
			if (id != null && id.length() > 0) {
				invocationTaken = true;
				target.showFromExternalInvocation(midlet.getAppProperty("SS-Invoke-Flag"), id,
						midlet.getAppProperty("SS-Invoke-Extra"));
				return;
			}
		}
		controller.showHome();
	}

	public void debug_EmulateInvoke(String flag, String id, String extra) {
		Enumeration e = controllers.elements();
		while (e.hasMoreElements())
			((IAppController) e.nextElement()).showFromExternalInvocation(flag, id, extra);
	}
}
