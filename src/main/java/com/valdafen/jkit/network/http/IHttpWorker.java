/*
 * Contract for a worker that builds an HTTP request's header and body bytes, sends them over a new
 * connection, a given socket or a channel, and then exposes the reply's header, body and a stream
 * over it.
 */
package com.valdafen.jkit.network.http;

import java.io.InputStream;
import java.net.Socket;
import java.nio.channels.SocketChannel;

/**
 * HttpWorker 구현을 위한 인터페이스
 */
public interface IHttpWorker {
	public ResponseHttpMessage execute(RequestHttpMessage request);
	public ResponseHttpMessage execute(SocketChannel socketChannel, RequestHttpMessage request);
	public ResponseHttpMessage execute(Socket socket, RequestHttpMessage request);
	public void setRequestMessage(RequestHttpMessage request);
	
	public byte[] getRequestHeaderBytes();
	public byte[] getRequestBodyBytes();
	public byte[] getResponseHeaderBytes();
	public byte[] getResponseBodyBytes();
	public InputStream getResponseInputStream();
	public byte[] getContent();
}
