package me.gall.verdandi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class APIBridgeTest {

	@Test
	public void loadsTheCallersImplementationOnceAndNamesAMissingOne() throws Exception {
		// The second call must return the same instance. A missing implementation must throw
		// APINotAvailableException naming the class it looked for.
		ILogger logger = APIBridge.getLoggerUtil();
		assertTrue(logger instanceof me.gall.verdandi.impl.Logger);
		assertSame(logger, APIBridge.getLoggerUtil());
		try {
			APIBridge.getControlUtil();
			fail("no me.gall.verdandi.impl.Control is on the classpath");
		} catch (APINotAvailableException e) {
			assertTrue(e.toString().contains("me.gall.verdandi.impl.Control"));
		}
	}
}
