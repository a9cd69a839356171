package com.wm.app.tn.delivery;

import com.wm.app.tn.route.RoutingConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of delivery services by name. It starts with the built-in transports, each
 * registered under its protocol name on the wm.tn.transport interface; ServiceMapper adds the
 * custom services and methods the processing rules name.
 */
public class ServiceMgr {

	private static final String[] TRANSPORTS = { "http", "https", "ftp", "ftps", "sftp", "smtp", "webService" };

	private static final ServiceMgr INSTANCE = new ServiceMgr();

	private final Map<String, DeliveryService> services = new ConcurrentHashMap<String, DeliveryService>();

	private ServiceMgr() {
		for (String t : TRANSPORTS) {
			registerService(t, RoutingConstants.DEFAULT_DEL_SVC_IFC, t);
		}
	}

	/** The one registry of this JVM. */
	public static ServiceMgr create() {
		return INSTANCE;
	}

	/**
	 * The service registered under name.
	 *
	 * @exception DeliveryException
	 *                if none is; its message is the name
	 */
	public DeliveryService getRegisteredService(String name) throws DeliveryException {
		DeliveryService ds = (name == null) ? null : services.get(name);
		if (ds == null) {
			throw new DeliveryException(name);
		}
		return ds;
	}

	/** Registers, or replaces, the service under name. */
	public void registerService(String name, String ifc, String svc) {
		services.put(name, new DeliveryService(ifc, svc));
	}
}
