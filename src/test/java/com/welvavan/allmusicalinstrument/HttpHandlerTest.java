/*
 * Checks HttpHandler.makeServiceCall against a real loopback server. A served body comes back with
 * a newline after every line, the last one included. An unreachable port and a malformed address
 * both give null rather than an exception.
 */
package com.welvavan.allmusicalinstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

public class HttpHandlerTest {

    @Test
    public void getReturnsTheBodyWithEachLineEndedOrNullOnFailure() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress when the
        // URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notes", exchange -> {
            byte[] body = "first line\nsecond line".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/notes";
            assertEquals("first line\nsecond line\n", new HttpHandler().makeServiceCall(url));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }

        // Binding a socket and closing it again leaves a port that nothing listens on, so the call
        // meets a refused connection.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertNull(new HttpHandler().makeServiceCall("http://127.0.0.1:" + closedPort + "/notes"));
        assertNull(new HttpHandler().makeServiceCall("not a url"));
    }
}
