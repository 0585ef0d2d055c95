/*
 * Wraps URLEncoder and URLDecoder with fixes for spaces, and escapes or unescapes '&' for XML
 * text.
 */
package com.valdafen.jkit.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EnDecode
{
	public static String encodeUrl(String url, String encodingType) throws UnsupportedEncodingException {
	
		String encode = URLEncoder.encode(url, encodingType);
		// URLEncoder writes a space as '+', so "a b" becomes "a+b" and then "a%20b"; a literal '+'
		// is already %2B.
		encode = encode.replaceAll("\\+", "%20");
	
		return encode;
	}
	
	public static String decodeUrl(String url, String encodingType) throws UnsupportedEncodingException {
		
		String decode = URLDecoder.decode(url, encodingType);
		// Any "%20" still present after decoding is turned into '+'.
		decode = decode.replaceAll("%20", "\\+");
		
		return decode;
	}
	
	public static String encodeUrlInXml(String url){
		return url.replaceAll("&", "&amp;");
	}
	
	public static String decodeUrlInXml(String url){
		return url.replaceAll("&amp;", "&");
	}
	
	public static void main(String[] args) {
	}
	

}
