/*
 * Holds the parts of an outgoing HTTP request and builds its URL from them. Headers, text values
 * and file values sit in separate maps, and each map is created on its first add call, so the name
 * getters return null until then. getRequestUrl joins the protocol, host, port and path from the
 * parent class. When method is 0 it also appends the text values as a query string. toString
 * appends the headers after that URL, and when method is 1 it appends the text and file values as
 * well.
 */
package com.valdafen.jkit.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class RequestHttpMessage extends HttpMessage
{
	/**
	 * Each of these three maps stays null until its add method runs, and the get-value methods
	 * assume that has already happened.
	 */
	protected Map<String, String> headers = null;
	protected Map<String, String> texts = null;
	protected Map<String, String> files = null;
	protected HttpEntity httpEntity = null;
	
	/**
	 * Charset passed to URLEncoder for the query values built in getRequestUrl.
	 */
	protected String textEncoding = "UTF-8";
	
	public void addHeaderValue(final String name, final String value)
	{
		if(headers == null)
		{
			headers = new HashMap<String, String>();
		}
		
		headers.put(name, value);
	}
	
	/**
	 * Copies the key set into a String array, so the order follows HashMap iteration, not
	 * insertion.
	 */
	public String[] getHeadersNames()
	{
		if(headers != null)
		{
			Object[] keys = headers.keySet().toArray();
			String[] names = new String[keys.length];
			
			for(int i = 0; i < names.length; i++)
			{
				names[i] = (String)keys[i];
			}
			
			return names;
		}
		
		return null;
	}
	
	public String getHeaderValue(String name)
	{
		return headers.get(name);
	}
	
	public void addTextValue(final String name, final String value)
	{
		if(texts == null)
		{
			texts = new HashMap<String, String>();
		}
		
		texts.put(name, value);
	}
	
	public void addFileValue(final String name, final String value)
	{
		if(files == null)
		{
			files = new HashMap<String, String>();
		}
		
		files.put(name, value);
	}
	public String getFileValue(String name)
	{
		return files.get(name);
	}
	
	public String[] getFileNames()
	{
		if(files != null)
		{
			Object[] keys = files.keySet().toArray();
			String[] names = new String[keys.length];
			
			for(int i = 0; i < names.length; i++)
			{
				names[i] = (String)keys[i];
			}
			
			return names;
		}
		
		return null;
	}
	
	public String[] getTextNames()
	{
		if(texts != null)
		{
			Object[] keys = texts.keySet().toArray();
			String[] names = new String[keys.length];
			
			for(int i = 0; i < names.length; i++)
			{
				names[i] = (String)keys[i];
			}
			
			return names;
		}
		
		return null;
	}
	
	public String getTextValue(String name)
	{
		return texts.get(name);
	}
	
	public String getRequestUrl()
	{

		StringBuffer sb = new StringBuffer(networkProtocol);
		
		sb.append("://").append(getHost())
		.append((getPort() == -1) ? "" : (":" + getPort()))
		.append(getPath());

		//data가 존재하며 get 방식일 경우 처리
		if(this.method == 0){
			// get방식으로 서버에 요청하는 부분
			String[] names = getTextNames();
			if(names != null && names.length > 0)
			{
				sb.append("?");
				
				for(int i = 0; i < names.length; i++)
				{
					if(i != 0)
					{
						sb.append("&");
					}

					try {
						String value = getTextValue(names[i]);
						if(names[i].contains("offset_"))	// offset_ 항목은 인코딩하지 않고 그대로 붙인다.
						{
							sb.append(names[i]).append("=").append(getTextValue(names[i]));
						}
						else
						{
							// If textEncoding names an unknown charset, name= is already appended
							// when encode throws, so that pair ends with no value.
							sb.append(names[i]).append("=").append(URLEncoder.encode(getTextValue(names[i]), this.textEncoding));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				names = null;
			}
		}
		return sb.toString();
	}
	
	public String getProxyUrl()
	{
		String result = null;
		
		if(isProxy)
		{
			String[] names = getHeadersNames();
			if(names != null)
			{
				// Returns the value of whichever header comes first in the key array; with a
				// single header that is simply its value.
				result = getHeaderValue(names[0]);
			}
		}
		
		return result;
	}
	
	public String getTextEncoding() {
		return textEncoding;
	}

	public void setTextEncoding(String textEncoding) {
		this.textEncoding = textEncoding;
	}
	
	public void setHttpEntity(HttpEntity entity){
		this.httpEntity = entity;
	}
	public HttpEntity getHttpEntity(){
		return this.httpEntity;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(getRequestUrl());
		
		String[] names;
		
		names = getHeadersNames();
		if(names != null)
		{
			for(int i = 0; i < names.length; i++)
			{
				sb.append(" ").append(names[i]).append("=").append(getHeaderValue(names[i]));
			}
			
			names = null;
		}
		// Text and file values are listed only for method 1; for method 0 the texts already appear
		// in the URL.
		if ( method == 1) {
			names = getTextNames();
			String[] fNames = getFileNames();
			if(names != null)
			{
				for(int i = 0; i < names.length; i++)
				{
					sb.append(" ").append(names[i]).append("=").append(getTextValue(names[i]));
				}
				
				names = null;
			}
			if(fNames != null)
			{
				for(int i = 0; i < fNames.length; i++)
				{
					sb.append(" ").append(fNames[i]).append("=").append(getFileValue(fNames[i]));
				}
				fNames = null;
			}
		}
		
		return sb.toString();
	}
}
