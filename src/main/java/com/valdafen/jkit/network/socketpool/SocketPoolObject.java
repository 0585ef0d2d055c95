package com.valdafen.jkit.network.socketpool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class SocketPoolObject {
	private Integer index = null;
	
	String host = null;
	
	int port = 0;
	
	private SocketChannel channel = null;
	
	public SocketPoolObject(Integer i, String address, int port) {
		index = i;
		host = address;
		this.port = port;
		
		init();
	}
	/**
	 * Connects in blocking mode inside the constructor. On IOException the message is printed,
	 * the channel is closed and the failure reaches the caller as an UncheckedIOException.
	 */
	private void init() {
		try {
			channel = SocketChannel.open();
			
			channel.connect(new InetSocketAddress(host, port));
			
			channel.finishConnect();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			try {
				if (channel != null)
					channel.close();
			} catch (IOException ce) {
			}
			throw new UncheckedIOException(e);
		}
	}
	public SocketChannel getChannel() {
		return channel;
	}
	
	public Integer getIndex() {
		return index;
	}
}
