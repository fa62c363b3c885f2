package appserver;

import java.io.File;

import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.resource.ResourceFactory;

/**
 * Stand-in for the app's own content server, which can't be had here. It serves the files of
 * one folder under the paths the app asks for (Jetty's ResourceHandler answers
 * "Range: bytes=N-" with 206), including the update information as a file in that folder.
 * Coin spending is billing: it always answers unpaid.
 */
public class AppServer {
	public static final String SPEND_PATH = "/points/spend";

	private final Server server = new Server();
	private final ServerConnector connector = new ServerConnector(server);

	public AppServer(File folder) {
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ResourceHandler files = new ResourceHandler();
		files.setBaseResource(ResourceFactory.of(files).newResource(folder.toPath()));
		files.setDirAllowed(false);
		server.setHandler(new Handler.Sequence(new Handler.Abstract() {
			@Override
			public boolean handle(Request request, Response response, Callback callback) {
				if (!Request.getPathInContext(request).startsWith(SPEND_PATH)) {
					return false;
				}
				response.getHeaders().put("Content-Type", "application/json;charset=utf-8");
				Content.Sink.write(response, true, "{\"status\":0}", callback);
				return true;
			}
		}, files));
	}

	/** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:41234. */
	public String start() throws Exception {
		server.start();
		return "http://127.0.0.1:" + connector.getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
	}
}
