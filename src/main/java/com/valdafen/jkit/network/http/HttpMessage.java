/*
 * Plain mutable holder for the fields a request and a response share. The setters and getters only
 * store and return values. Subclasses read the protected fields directly, including
 * networkProtocol and isProxy, which have no getters here.
 */
package com.valdafen.jkit.network.http;

/**
 * Parts shared by a request and a reply: method (0 GET, 1 POST), address, status, content type
 * (2 XML, 3 other) and the raw body.
 */
public class HttpMessage
{
	/**
	 * The default of 0 makes a new message a GET.
	 */
	protected int method = 0;
	protected boolean isProxy = false;
	protected String networkProtocol = "http";
	
	protected String host = null;
	/**
	 * -1 means no port was set.
	 */
	protected int port = -1;
	protected String path = null;
	
	protected String statusCode = null;
	protected String statusDescription = null;
	protected int contentType = 0;
	/**
	 * Kept by reference: neither setRawData nor getRawData copies the array, so a caller changing
	 * the array changes the message.
	 */
	protected byte[] rawData = null;
	
	public int getMethod()
	{
		return method;
	}
	
	public void setMethod(int method)
	{
		this.method = method;
	}
	
	public String getHost()
	{
		return host;
	}
	
	public void setHost(String host)
	{
		this.host = host;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public void setPort(int port)
	{
		this.port = port;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public void setPath(String path)
	{
		this.path = path;
	}
	
	public void setNetworkProtocol(String networkProtocol)
	{
		this.networkProtocol = networkProtocol;
	}
	
	public void setProxy(boolean isProxy)
	{
		this.isProxy = isProxy;
	}
	
	public String getStatusCode()
	{
		return statusCode;
	}
	
	public void setStatusCode(String statusCode)
	{
		this.statusCode = statusCode;
	}
	
	public String getStatusDescription()
	{
		return statusDescription;
	}
	
	public void setStatusDescription(String statusDescription)
	{
		this.statusDescription = statusDescription;
	}
	
	public int getContentType()
	{
		return contentType;
	}
	
	public void setContentType(int contentType)
	{
		this.contentType = contentType;
	}
	
	public byte[] getRawData()
	{
		return rawData;
	}
	
	public void setRawData(byte[] rawData)
	{
		this.rawData = rawData;
	}
	
	/**
	 * The raw data decoded with the platform charset, or null when there is none.
	 */
	public String getContentString()
	{
		// Decoding uses the platform default charset, so bytes outside ASCII can decode
		// differently on hosts with different defaults.
		return rawData == null ? null : new String(rawData);
	}
}
