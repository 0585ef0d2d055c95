/*
 * Drives HttpWorkerImpl against a local JDK HttpServer that echoes each request. It checks the
 * request bytes the worker builds and sends GET, form and multipart POST over its own connection,
 * a caller's socket and a pooled channel. It also covers failure on a missing file or a cut reply,
 * and SocketPoolManager's reuse of released channels.
 */
package com.valdafen.jkit.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valdafen.jkit.network.socketpool.SocketPoolManager;
import com.valdafen.jkit.network.socketpool.SocketPoolObject;
import com.valdafen.jkit.util.IOUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpWorkerImplTest {

    private static HttpServer server;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Answers with the request line's method and URI, then the body it received.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 picks a free port, read back through getAddress, so the tests don't clash with
        // services already running.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream received = new ByteArrayOutputStream();
                // The echo starts with the method and URI, so tests can see both the query string
                // and the form body the worker sent.
                received.write((exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n").getBytes());
                IOUtil.writeData(new BufferedInputStream(exchange.getRequestBody()), new BufferedOutputStream(received));
                // text/xml makes the worker report content type 2, the XML code.
                exchange.getResponseHeaders().add("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, received.size());
                exchange.getResponseBody().write(received.toByteArray());
                exchange.close();
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a request aimed at the echo server's /echo path with the given method, 0 for GET or 1
     * for POST.
     */
    private RequestHttpMessage request(int method) {
        RequestHttpMessage request = new RequestHttpMessage();
        request.setMethod(method);
        request.setHost("127.0.0.1");
        request.setPort(server.getAddress().getPort());
        request.setPath("/echo");
        return request;
    }

    @Test
    public void buildsGetWithQuery() {
        // No method or port is set, so the method stays 0 (GET) and port -1 keeps the port out of
        // the Host header and the URL.
        RequestHttpMessage request = new RequestHttpMessage();
        request.setHost("example.test");
        request.setPath("/search");
        request.addTextValue("q", "jkit");
        HttpWorkerImpl worker = new HttpWorkerImpl();
        worker.setRequestMessage(request);

        // getContent gives the whole request as bytes: request line, headers, then a blank line,
        // with no body for GET.
        String content = new String(worker.getContent());

        assertTrue(content.startsWith("GET /search?q=jkit HTTP/1.0\r\n"));
        assertTrue(content.contains("\r\nHost: example.test\r\n"));
        assertTrue(content.endsWith("\r\n\r\n"));
        assertEquals("http://example.test/search?q=jkit", request.getRequestUrl());

        // A second value for q replaces the first, and form encoding turns the space into + and &
        // into %26.
        request.addTextValue("q", "a b&c");
        assertTrue(new String(worker.getContent()).startsWith("GET /search?q=a+b%26c HTTP/1.0\r\n"));
    }

    @Test
    public void proxiedPostSendsOnlyGetHeader() {
        // Although the method is POST, a proxied request goes out as a GET with its text values in
        // the query. The X-Proxy header value becomes the proxy URL.
        RequestHttpMessage request = request(1);
        request.setProxy(true);
        request.addHeaderValue("X-Proxy", "http://proxy.test/");
        request.addTextValue("a", "1");
        HttpWorkerImpl worker = new HttpWorkerImpl();
        worker.setRequestMessage(request);

        assertTrue(new String(worker.getContent()).startsWith("GET /echo?a=1 HTTP/1.0\r\n"));
        assertEquals("http://proxy.test/", request.getProxyUrl());
        assertTrue(request.toString().endsWith("/echo X-Proxy=http://proxy.test/ a=1"));
    }

    @Test
    public void executesGetOnItsOwnConnection() throws IOException {
        RequestHttpMessage request = request(0);
        request.addTextValue("q", "jkit");
        HttpWorkerImpl worker = new HttpWorkerImpl();

        // With no socket given, the worker opens its own connection to the host and port.
        ResponseHttpMessage response = worker.execute(request);

        assertEquals("200", response.getStatusCode());
        assertEquals("OK", response.getStatusDescription());
        assertEquals(2, response.getContentType());
        assertEquals("GET /echo?q=jkit\n", response.getContentString());
        // The JDK server answers with HTTP/1.1 even though the request line says HTTP/1.0.
        assertTrue(new String(worker.getResponseHeaderBytes()).startsWith("HTTP/1.1 200 OK\r\n"));
        assertEquals("GET", new String(worker.getResponseBodyBytes(), 0, 3));
        // The response stream gives the body from its first byte, the G of GET.
        assertEquals('G', worker.getResponseInputStream().read());
    }

    @Test
    public void executesFormPostOnCallersSocket() throws IOException {
        RequestHttpMessage request = request(1);
        request.addTextValue("a", "1");
        // The & and = inside the value are encoded so they can't start a new field, giving
        // b=two%26c%3D3.
        request.addTextValue("b", "two&c=3");
        Socket socket = new Socket("127.0.0.1", server.getAddress().getPort());
        try {
            ResponseHttpMessage response = new HttpWorkerImpl().execute(socket, request);

            assertEquals("200", response.getStatusCode());
            String body = response.getContentString();
            assertTrue(body.startsWith("POST /echo\n"));
            assertTrue(body.contains("a=1") && body.contains("b=two%26c%3D3"));
            // The caller owns the socket: execute leaves it open, and the finally closes it.
            assertFalse(socket.isClosed());
        } finally {
            socket.close();
        }
    }

    @Test
    public void executesMultipartPostOnPooledChannel() throws Exception {
        File first = tmp.newFile("first.txt");
        File second = tmp.newFile("second.png");
        Files.write(first.toPath(), "first file".getBytes());
        Files.write(second.toPath(), "second file".getBytes());
        RequestHttpMessage request = request(1);
        request.addTextValue("title", "files");
        request.addFileValue("one", first.getPath());
        request.addFileValue("two", second.getPath());
        // Takes a connected channel from the pool for this host and port, and hands it back in the
        // finally.
        SocketPoolManager pool = SocketPoolManager.getInstance("127.0.0.1", server.getAddress().getPort());
        SocketPoolObject pooled = pool.getSocketPoolObject();
        try {
            ResponseHttpMessage response = new HttpWorkerImpl().execute(pooled.getChannel(), request);

            String body = response.getContentString();
            assertEquals("200", response.getStatusCode());
            // Each part is its header lines, a blank line, its content, then CRLF before the next
            // boundary line.
            assertTrue(body.contains("name=\"title\"\r\n\r\nfiles\r\n"));
            assertTrue(body.contains(first.getPath() + "\"\r\nContent-Type:mpeg\r\n\r\nfirst file\r\n-----"));
            assertTrue(body.contains(second.getPath() + "\"\r\nContent-Type:image/png\r\n\r\nsecond file\r\n-----"));
            // Sending over the pooled channel leaves it open for reuse.
            assertTrue(pooled.getChannel().isOpen());
        } finally {
            pool.release(pooled);
        }
    }

    @Test
    public void missingAttachedFileFailsTheRequest() {
        RequestHttpMessage request = request(1);
        request.addFileValue("one", new File(tmp.getRoot(), "absent.txt").getPath());
        HttpWorkerImpl worker = new HttpWorkerImpl();

        // A file part that can't be read makes execute return null and leaves no built content.
        assertNull(worker.execute(request));
        assertNull(worker.getContent());
    }

    /**
     * The reply ends before the blank line that closes its header.
     */
    @Test
    public void cutReplyIsLeftUnparsed() throws Exception {
        // A backlog of 1 on loopback is enough for the one connection this test makes.
        final ServerSocket cut = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread() {
            public void run() {
                try (Socket peer = cut.accept()) {
                    InputStream in = peer.getInputStream();
                    // Keeps the last four bytes read in last, shifting each new byte in. It stops
                    // on CR LF CR LF, the blank line ending the request header, or at end of
                    // stream.
                    for (int last = 0, b = 0; last != 0x0d0a0d0a && b != -1; last = (last << 8) | b) {
                        b = in.read();
                    }
                    // Sends a header with no closing blank line, after which try-with-resources
                    // closes the socket.
                    peer.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Type: text/xml".getBytes());
                } catch (IOException e) {
                }
            }
        }.start();
        try {
            RequestHttpMessage request = request(0);
            request.setPort(cut.getLocalPort());
            HttpWorkerImpl worker = new HttpWorkerImpl();

            // The worker returns a response with no status and keeps the received header bytes
            // exactly as they came.
            assertNull(worker.execute(request).getStatusCode());
            assertEquals("HTTP/1.0 200 OK\r\nContent-Type: text/xml", new String(worker.getResponseHeaderBytes()));
        } finally {
            cut.close();
        }
    }

    @Test(expected = UncheckedIOException.class)
    public void poolConnectionToClosedPortFails() throws Exception {
        // Opening and then closing a server socket gives a port with no listener, so the pool
        // object's connect fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        new SocketPoolObject(0, "127.0.0.1", closed.getLocalPort());
    }

    @Test
    public void poolHandsOutFiveConnectedChannelsAndReusesReleasedOne() throws Exception {
        SocketPoolManager pool = SocketPoolManager.getInstance("127.0.0.1", server.getAddress().getPort());
        SocketPoolObject[] taken = new SocketPoolObject[5];
        for (int i = 0; i < taken.length; i++) {
            taken[i] = pool.getSocketPoolObject();
            assertTrue(taken[i].getChannel().isConnected());
        }

        pool.release(taken[2]);
        // The released object is the next one handed out, rather than a new connection.
        assertSame(taken[2], pool.getSocketPoolObject());

        // All five go back to the pool, including taken[2], which was taken again above.
        for (int i = 0; i < taken.length; i++) {
            pool.release(taken[i]);
        }
    }
}
