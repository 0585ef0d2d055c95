/*
 * Feeds raw response bytes to ResponseHttpMessage.getResponseHttpMessage and checks the parsed
 * status line, the numeric content type and the body.
 */
package com.valdafen.jkit.network.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResponseHttpMessageTest {

    @Test
    public void parsesStatusTypeAndBodyByLength() {
        ResponseHttpMessage res = ResponseHttpMessage.getResponseHttpMessage(
                "HTTP/1.1 404 Not Found\r\nContent-Type: text/xml\r\nContent-Length: 4\r\n\r\n<a/>rest".getBytes());

        assertEquals("404", res.getStatusCode());
        assertEquals("Not Found", res.getStatusDescription());
        assertEquals(2, res.getContentType());
        assertEquals("<a/>", res.getContentString());
    }

    @Test
    public void otherTypeAndNoLengthTakeTheRest() {
        ResponseHttpMessage res = ResponseHttpMessage.getResponseHttpMessage(
                "HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\nall of it".getBytes());

        assertEquals(3, res.getContentType());
        assertEquals("all of it", res.getContentString());
    }
}
