/*
 * Part of the stand-in for the app's backend, which cannot be had: a small HTTP/1.1 listener on
 * the loopback address. It takes the place of com.sun.net.httpserver because that server
 * rejects request lines holding raw UTF-8 (400 "URISyntaxException") before any handler runs,
 * and the app sends such lines: its readers never encode values (basic/category/地铁,
 * Province=湖北), and the JDK's HttpURLConnection passes them through unencoded. Supports
 * keep-alive, Content-Length and chunked bodies, and "Expect: 100-continue".
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

final class Wire {

	private final ServerSocket socket;
	private final ExecutorService pool;
	private final Function<Req, Reply> handler;
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();

	Wire(int port, Function<Req, Reply> handler) throws IOException {
		this.handler = handler;
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-conn");
			t.setDaemon(true);
			return t;
		});
		Thread accept = new Thread(this::acceptLoop, "backend-accept");
		accept.setDaemon(true);
		accept.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Socket s : open) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
		pool.shutdownNow();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				open.add(s);
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				if (socket.isClosed()) {
					return;
				}
			}
		}
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(60000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			while (true) {
				String line = readLine(in, StandardCharsets.ISO_8859_1);
				if (line == null) {
					return;
				}
				if (line.isEmpty()) {
					continue;
				}
				String[] parts = line.split(" ");
				Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				String h;
				while ((h = readLine(in, StandardCharsets.UTF_8)) != null && !h.isEmpty()) {
					int c = h.indexOf(':');
					if (c > 0) {
						// A repeated header keeps only its first value here, unlike
						// com.sun.net.httpserver, whose Headers map collects every value of a
						// repeated name in a list.
						headers.putIfAbsent(h.substring(0, c).trim(), h.substring(c + 1).trim());
					}
				}
				if (parts.length < 2) {
					write(out, Reply.error(400, "bad request line"), true);
					return;
				}
				if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				}
				byte[] body = readBody(in, headers);
				Reply reply;
				try {
					reply = handler.apply(new Req(parts[0], parts[1], headers, body));
				} catch (RuntimeException e) {
					e.printStackTrace();
					reply = Reply.error(500, "服务器内部错误");
				}
				boolean close = "close".equalsIgnoreCase(headers.get("Connection"))
						|| parts.length > 2 && parts[2].equals("HTTP/1.0") && !"keep-alive".equalsIgnoreCase(headers.get("Connection"));
				write(out, "HEAD".equalsIgnoreCase(parts[0]) ? new Reply(reply.status, reply.type, new byte[0]) : reply, close);
				if (close) {
					return;
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			open.remove(s);
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static String readLine(InputStream in, java.nio.charset.Charset cs) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			b.write(c);
		}
		if (c == -1 && b.size() == 0) {
			return null;
		}
		String s = new String(b.toByteArray(), cs);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
			while (true) {
				String size = readLine(in, StandardCharsets.ISO_8859_1);
				int n = size == null ? 0 : Integer.parseInt(size.split(";")[0].trim(), 16);
				if (n == 0) {
					String t;
					while ((t = readLine(in, StandardCharsets.ISO_8859_1)) != null && !t.isEmpty()) {
						// trailers are ignored
					}
					return b.toByteArray();
				}
				b.write(in.readNBytes(n));
				readLine(in, StandardCharsets.ISO_8859_1);
			}
		}
		String len = headers.get("Content-Length");
		return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
	}

	private static void write(OutputStream out, Reply r, boolean close) throws IOException {
		String head = "HTTP/1.1 " + r.status + " " + reason(r.status) + "\r\nContent-Type: " + r.type
				+ "\r\nContent-Length: " + r.body.length + "\r\nCache-Control: no-cache\r\nConnection: "
				+ (close ? "close" : "keep-alive") + "\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(r.body);
		out.flush();
	}

	private static String reason(int status) {
		switch (status) {
		case 200:
			return "OK";
		case 400:
			return "Bad Request";
		case 401:
			return "Unauthorized";
		case 403:
			return "Forbidden";
		case 404:
			return "Not Found";
		default:
			// Only a few codes get their usual reason phrase here: every other code below 500 is
			// sent as "Status" and every 5xx as "Internal Server Error", unlike the JDK server,
			// which gives each standard code its own phrase (201 gives "Created", for example).
			return status >= 500 ? "Internal Server Error" : "Status";
		}
	}
}
