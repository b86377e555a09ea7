package com.norvivel.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestNetworkTest extends BackendTest {
	
	@Test
	public void anErrorStatusAndAFailedConnectionReachOnErrorResponse() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> errors = new ArrayList<>();
		RequestNetwork.RequestListener listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String tag, String response, HashMap<String, Object> headers) {
				fail(tag + " answered " + response);
			}
			
			@Override
			public void onErrorResponse(String tag, String message) {
				errors.add(tag + ": " + message);
			}
		};
		new RequestNetwork(activity).startRequestNetwork("GET", "https://api.example/mysqlsketchware/none.php", "status", listener);
		waitFor(() -> errors.size() == 1);
		assertEquals("status: Not Found", errors.get(0));
		
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		System.setProperty("play.server", "http://127.0.0.1:" + closed);
		new RequestNetwork(activity).startRequestNetwork("GET", "https://api.example/mysqlsketchware/none.php", "refused", listener);
		waitFor(() -> errors.size() == 2);
		assertTrue(errors.get(1), errors.get(1).startsWith("refused: Connection refused"));
	}
}
