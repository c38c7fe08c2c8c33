package com.garvavia.educa;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * Starts the replacement server in this JVM (the proxy settings of the build point every host at
 * it) and puts its data back before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	@Before
	public void startServer() throws Exception {
		StubServer.start(Integer.parseInt(System.getProperty("stub.port")));
		StubServer.load();
	}
}
