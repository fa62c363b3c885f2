package appserver;

import java.io.File;

import org.eclipse.jetty.http.content.HttpContent;
import org.eclipse.jetty.http.content.ResourceHttpContentFactory;
import org.eclipse.jetty.io.ByteBufferPool;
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
 * "Range: bytes=N-" with 206; at the file's end it answers an empty 206), including the
 * update information as a file in that folder.
 * Coin spending is billing: it always answers unpaid.
 */
public class AppServer {
	public static final String SPEND_PATH = "/points/spend";

	private final Server server = new Server();
	private final ServerConnector connector = new ServerConnector(server);

	public AppServer(File folder) {
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ResourceHandler files = new ResourceHandler() {
			@Override
			protected HttpContent.Factory newHttpContentFactory(ByteBufferPool.Sized buffers) {
				// No cache: a file is served as the folder holds it now.
				return new ResourceHttpContentFactory(getBaseResource(), getMimeTypes(), buffers);
			}
		};
		files.setBaseResource(ResourceFactory.of(files).newResource(folder.toPath()));
		files.setDirAllowed(false);
		server.setHandler(new Handler.Sequence(new Handler.Abstract() {
			@Override
			public boolean handle(Request request, Response response, Callback callback) {
				String range = request.getHeaders().get("Range");
				File file = new File(folder, Request.getPathInContext(request));
				if (range != null && range.matches("bytes=\\d+-") && file.isFile()
						&& Long.parseLong(range.substring(6, range.length() - 1)) >= file.length()) {
					// A resumed file that is already whole: the app reads an empty rest (Content-Length
					// 0) as done, where Jetty would answer 416.
					response.setStatus(206);
					response.getHeaders().put("Content-Length", "0");
					response.write(true, null, callback);
					return true;
				}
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
