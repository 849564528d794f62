package me.gall.verdandi;

/**
 * Static facade that loads one implementation per interface from me.gall.verdandi.impl by name and
 * caches it for later calls.
 */
public final class APIBridge{
	
	/**
	 * Each field stays null until its getter first succeeds; a failed lookup leaves it null, so
	 * the next call tries again.
	 */
	private static IControl controlUtil = null;
	private static IDevice deviceUtil = null;
	private static IGraphics graphicsUtil = null;
	private static ILogger logger = null;
	private static IPayment paymentUtil = null;
	private static ISocial snsUtil = null;

	
	public static IControl getControlUtil() throws APINotAvailableException{
		if(controlUtil == null){
			controlUtil = (IControl) getInterfaceImpl("Control");
		}
		return controlUtil;
	}

	public static IDevice getDeviceUtil() throws APINotAvailableException{
		if(deviceUtil == null){
			deviceUtil = (IDevice) getInterfaceImpl("Device");
		}
		return deviceUtil;
	}

	public static IGraphics getGraphicsUtil() throws APINotAvailableException{
		if(graphicsUtil == null){
			graphicsUtil = (IGraphics) getInterfaceImpl("Graphics");
		}
		return graphicsUtil;

	}

	/**
	 * Builds the class name from the suffix, so "Control" loads me.gall.verdandi.impl.Control,
	 * which needs a public no-argument constructor.
	 */
	private static Object getInterfaceImpl(String name)
			throws APINotAvailableException {

		String className = "me.gall.verdandi.impl."+name;
		
		// Every reflective failure becomes an APINotAvailableException, so callers handle a single
		// checked type.
		try {
			Class cls = Class.forName(className);
			return cls.newInstance();
			
		} catch (InstantiationException e) {
			throw new APINotAvailableException(className
					+ " could not be right instantiation. Check if you are using a wrong implements lib jar.");
		} catch (IllegalAccessException e) {
			throw new APINotAvailableException(className
					+ " could not be access. Wired...");
		} catch (ClassNotFoundException e) {
			throw new APINotAvailableException(className
					+ " is not found in the classpath. Check if the lib jar is right included and imported.");
		}
	}

	public static ILogger getLoggerUtil() throws APINotAvailableException{
		if(logger == null){
			logger = (ILogger) getInterfaceImpl("Logger");
		}
		return logger;
	}

	public static IPayment getPaymentUtil()throws APINotAvailableException{
		if(paymentUtil == null){
			paymentUtil = (IPayment) getInterfaceImpl("Payment");
		}
		return paymentUtil;
	}

	public static ISocial getSNSUtil()throws APINotAvailableException{
		if(snsUtil == null){
			snsUtil = (ISocial) getInterfaceImpl("Social");
		}
		return snsUtil;
	}

}
