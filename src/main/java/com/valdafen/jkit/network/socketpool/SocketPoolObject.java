package com.valdafen.jkit.network.socketpool;

import java.io.IOException;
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
	 * Connects in blocking mode inside the constructor. On IOException only the message is
	 * printed, and the channel is left unconnected, or null if open failed.
	 */
	private void init() {
		try {
			channel = SocketChannel.open();
			
			channel.connect(new InetSocketAddress(host, port));
			
			channel.finishConnect();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	public SocketChannel getChannel() {
		return channel;
	}
	
	public Integer getIndex() {
		return index;
	}
}
