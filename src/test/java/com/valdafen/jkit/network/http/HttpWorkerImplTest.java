package com.valdafen.jkit.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HttpWorkerImplTest {

    @Test
    public void buildsGetWithQuery() {
        RequestHttpMessage request = new RequestHttpMessage();
        request.setHost("example.test");
        request.setPort(8080);
        request.setPath("/search");
        request.addTextValue("q", "jkit");
        HttpWorkerImpl worker = new HttpWorkerImpl();
        worker.setRequestMessage(request);

        String content = new String(worker.getContent());

        assertTrue(content.startsWith("GET /search?q=jkit HTTP/1.0\r\n"));
        assertTrue(content.contains("\r\nHost: example.test:8080\r\n"));
        assertTrue(content.endsWith("\r\n\r\n"));
        assertEquals("http://example.test:8080/search?q=jkit", request.getRequestUrl());
    }
}
