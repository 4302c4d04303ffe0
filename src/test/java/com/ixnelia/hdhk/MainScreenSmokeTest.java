package com.ixnelia.hdhk;

import com.ixnelia.hdhk.hairdressing.HairdressingService;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stub.server.BackendStub;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainScreenSmokeTest {
	private BackendStub backend;
	private ServiceController<HairdressingService> service;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startBackend(null);
		service = AppHost.registerService();
	}

	@After
	public void tearDown() {
		service.destroy();
		backend.close();
	}

	@Test
	public void signedInUserReachesTheMainScreen() throws Exception {
		HairDressingActivity main = AppHost.startSignedIn();
		assertNotNull(backend.waitForRequest(608, 5000));
	}
}
