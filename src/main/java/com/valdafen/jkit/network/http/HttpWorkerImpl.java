package com.valdafen.jkit.network.http;

import com.valdafen.jkit.util.ByteUtil;
import com.valdafen.jkit.util.FileUtil;
import com.valdafen.jkit.util.IOUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HttpWorker
 */
public class HttpWorkerImpl extends Thread implements IHttpWorker {
	
	private RequestHttpMessage request;
	private final int BUFFER_SIZE = 1024;
	private static Charset charset = Charset.forName("UTF-8");
	/**
	 * Set by the body builders and printed by the POST headers. The value is kept between calls.
	 */
	private int contentLength = 0;
	/**
	 * The bytes of the last reply and the message parsed from them, null before any execute.
	 */
	private byte[] responseData = null;
	private ResponseHttpMessage response = null;
	private static Pattern contentLengthPattern = Pattern.compile("(?im)^Content-Length:\\s*(\\d+)");
	
	/**
	 * The body is built before the header because building it sets contentLength, which the header
	 * prints. A proxied POST sends only the GET-style header.
	 */
	@Override
	public byte[] getContent() {
		byte[] httpMsg = null;
		
		// 1: POST
		if(request.getMethod() == 1) {
			if(request.isProxy == false) {
				byte[] body = getRequestBodyBytes();
				byte[] header = getRequestHeaderBytes();
				
				// A body that could not be built, such as one whose attached file is missing,
				// leaves no content.
				httpMsg = body == null ? null : setMemcpy(header, body);
			} else {
				httpMsg = getRequestHeaderBytes();
			}
		} else {
			httpMsg = getRequestHeaderBytes();
		}
		return httpMsg;
	}
	
	/**
	 * Joins the arrays in argument order into one new array.
	 */
	private byte[] setMemcpy(byte[]... args){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		for(byte[] bytes : args){
			try {
				baos.write(bytes);
			} catch(IOException e){
				e.printStackTrace();
			}
		}
		
		return baos.toByteArray();
	}

	/**
	 * Opens a connection to the request's host and port (80 when none is set) for this request
	 * alone. On an IOException the trace is printed and null is returned.
	 */
	@Override
	public ResponseHttpMessage execute(RequestHttpMessage request) {
		try (Socket socket = new Socket(request.getHost(), request.getPort() == -1 ? 80 : request.getPort())) {
			return execute(socket, request);
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The channel must be in blocking mode, as SocketPoolObject hands it out, and stays open.
	 */
	@Override
	public ResponseHttpMessage execute(SocketChannel socketChannel,
			RequestHttpMessage request) {
		setRequestMessage(request);
		try {
			ByteBuffer content = ByteBuffer.wrap(getBuiltContent());
			while(content.hasRemaining()) {
				socketChannel.write(content);
			}
			return receive(Channels.newInputStream(socketChannel));
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The socket stays open.
	 */
	@Override
	public ResponseHttpMessage execute(Socket socket, RequestHttpMessage request) {
		setRequestMessage(request);
		try {
			OutputStream out = socket.getOutputStream();
			out.write(getBuiltContent());
			out.flush();
			return receive(socket.getInputStream());
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * getContent, or an IOException when the request could not be built.
	 */
	private byte[] getBuiltContent() throws IOException {
		byte[] content = getContent();
		if(content == null) {
			throw new IOException("The request could not be built: " + request);
		}
		return content;
	}
	
	/**
	 * Reads until the server closes the connection or, since a kept-alive connection stays open,
	 * until the header's Content-Length of body bytes has come.
	 */
	private ResponseHttpMessage receive(InputStream in) throws IOException {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = -1;
		int expected = -1;
		
		while((expected == -1 || received.size() < expected) && (len = in.read(buffer)) > -1) {
			received.write(buffer, 0, len);
			if(expected == -1) {
				expected = getExpectedLength(received.toByteArray());
			}
		}
		
		responseData = received.toByteArray();
		response = ResponseHttpMessage.getResponseHttpMessage(responseData);
		return response;
	}
	
	/**
	 * -1 until the blank line after the header has come; then the header, the blank line and the
	 * Content-Length, or Integer.MAX_VALUE (read until closed) when there is no Content-Length.
	 */
	private int getExpectedLength(byte[] data) {
		int headerLength = getHeaderLength(data);
		if(headerLength == -1) {
			return -1;
		}
		Matcher matcher = contentLengthPattern.matcher(new String(data, 0, headerLength, StandardCharsets.ISO_8859_1));
		return matcher.find() ? headerLength + 4 + Integer.parseInt(matcher.group(1)) : Integer.MAX_VALUE;
	}
	
	/**
	 * The count of bytes before the blank line ending the header, or -1 when it has not come.
	 */
	private int getHeaderLength(byte[] data) {
		return new String(data, StandardCharsets.ISO_8859_1).indexOf("\r\n\r\n");
	}
	
	@Override
	public void setRequestMessage(RequestHttpMessage request) {
		this.request = request;
	}
	
	/**
	 * Only method code 1 (POST) produces a body. Other codes and any exception return null.
	 */
	@Override
	public byte[] getRequestBodyBytes() {
		byte[] body = null;
		
		try {
			// 1: POST
			if(request.getMethod() == 1) {
				// Having file names selects a multipart body over a form-encoded one.
				if(request.getFileNames() != null) {
					body = makeHttpMultipartPostBody();
				} else {
					body = makeHttpPostBody();
				}
			} else {
				System.out.println("지원하지 않는 메소드 타입");
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
			body = null;
		}
		
		return body;
	}

	@Override
	public byte[] getRequestHeaderBytes() {
		byte[] header = null;
		
		try {
			// 0: GET, 1: POST
			if(request.getMethod() == 0) {
				header = makeHttpGetHeader();
			} else if(request.getMethod() == 1) {
				if(request.isProxy == true) {
					header = makeHttpGetHeader();
				} else {
					if(request.getFileNames() != null) {
						header = makeHttpMultipartPostHeader();
					} else {
						header = makeHttpPostHeader();
					}
				}
			} else {
				System.out.println("지원하지 않는 메소드 타입");
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
			header = null;
		}
		return header;
	}

	@Override
	public byte[] getResponseBodyBytes() {
		return response == null ? null : response.getRawData();
	}

	/**
	 * A reply cut off before the blank line ending its header gives all its bytes.
	 */
	@Override
	public byte[] getResponseHeaderBytes() {
		if(responseData == null) {
			return null;
		}
		int headerLength = getHeaderLength(responseData);
		return ByteUtil.readBytes(responseData, 0, headerLength == -1 ? responseData.length : headerLength);
	}

	@Override
	public InputStream getResponseInputStream() {
		byte[] body = getResponseBodyBytes();
		return body == null ? null : new ByteArrayInputStream(body);
	}

	/**
	 * One "name: value\r\n" line per extra header, or an empty string when there are none.
	 */
	private String addHeader() {
		StringBuffer addHeader = new StringBuffer();
		String[] headersNames = request.getHeadersNames();
		
		if(headersNames != null){
			for(int i=0; i<headersNames.length; i++) {
				addHeader.append(headersNames[i]+": "+request.getHeaderValue(headersNames[i])+"\r\n");
			}
		}
		
		return addHeader.toString();
	}

	
	/**
	 * Text fields go into the query string encoded, for example a=1, b=2 gives "?a=1&b=2".
	 */
	private byte[] makeHttpGetHeader() throws Exception {
		StringBuffer header = new StringBuffer();
		String paramUrl = "";
		String[] textNames = request.getTextNames();
		
		if(textNames != null) {
			for(int i=0; i<textNames.length; i++) {
				if(i == 0) paramUrl += "?";
				else paramUrl += "&";
				
				paramUrl += textNames[i] + "=" + getEncodedTextValue(textNames[i]);
			} 			
		}
		
		header.append("GET " + request.getPath() + paramUrl + " HTTP/1.0\r\n");
		header.append("Accept: */*\r\n");
		header.append("Accept-Language: ko\r\n");
		header.append("Host: " + request.getHost() + (request.getPort() == -1 ? "" : ":" + request.getPort()) + "\r\n");
		header.append("User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)\r\n");
		header.append(addHeader());
		// The blank line ends the header block.
		header.append("\r\n");
		
		// getBytes uses the platform default charset, not the UTF-8 charset field.
		return header.toString().getBytes();
	}

	private byte[] makeHttpPostHeader() throws Exception {
		StringBuffer header = new StringBuffer();
		
		header.append("POST " + request.getPath() + " HTTP/1.0\r\n");
		header.append("Accept: */*\r\n");
		header.append("Accept-Language: ko\r\n");
		header.append("Host: " + request.getHost() + (request.getPort() == -1 ? "" : ":" + request.getPort()) + "\r\n");
		header.append("User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)\r\n");
		header.append("Content-Type: application/x-www-form-urlencoded\r\n");
		// Shows whatever contentLength the last body build left, or 0 if no body was built.
		header.append("Content-Length: " + contentLength +"\r\n");
		header.append(addHeader());
		header.append("\r\n");
		
		return header.toString().getBytes();
	}
	
	
	private byte[] makeHttpPostBody() throws Exception {
		StringBuffer body = new StringBuffer();
		String[] textNames = request.getTextNames(); 
		
		if (textNames != null) {
			for(int i=0; i<textNames.length; i++) {
				if(i!=0) body.append("&");
				body.append(textNames[i]+"="+getEncodedTextValue(textNames[i]));
			}
		}
		// Counts encoded bytes, not characters; 0 when there are no text fields.
		contentLength = body.toString().getBytes().length;
		
		return body.toString().getBytes();
	}
	
	/**
	 * The value encoded as getRequestUrl encodes it: with the request's text encoding, except for
	 * offset_ names, whose values go in as given.
	 */
	private String getEncodedTextValue(String name) throws Exception {
		String value = request.getTextValue(name);
		return name.contains("offset_") ? value : URLEncoder.encode(value, request.getTextEncoding());
	}
	
	private byte[] makeHttpMultipartPostHeader() throws Exception {
		StringBuffer header = new StringBuffer();
		
		header.append("POST " + request.getPath() + " HTTP/1.0\r\n");
		header.append("Accept: */*\r\n");
		header.append("Accept-Language: ko\r\n");
		header.append("User-Agent: Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0; InfoPath.2; .NET CLR 2.0.50727; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)\r\n");
		// The body's part delimiters are this boundary with two more leading dashes. The two
		// strings must change together.
		header.append("Content-Type: multipart/form-data; boundary=---------------------------265001916915724\r\n");
		header.append("Accept-Encoding: gzip, deflate\r\n");
		// A port of -1 is left out of the Host line.
		header.append("Host: " + request.getHost() + (request.getPort() == -1 ? "" : ":" + request.getPort()) + "\r\n");
		header.append("Content-Length: " + contentLength + "\r\n");
		header.append("Connection: Keep-Alive\r\n");
		header.append("Cache-Control: no-cache\r\n");
		header.append(addHeader());
		header.append("\r\n");
		
		return header.toString().getBytes();
	}
	
	
	
	/**
	 * The layout is the text parts, then each file's part header followed by that file's bytes,
	 * then the closing delimiter.
	 */
	private byte[] makeHttpMultipartPostBody() throws Exception {
		String textBody = "";
		String fileBody = "";
		String lastBody = "";
		int textBodyLength = 0;
		int lastBodyLength = 0;
		
		InputStream inputStream = null;
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		ByteArrayOutputStream baosBody = null;
		
		String[] textNames = request.getTextNames();
		
		if(textNames != null) {
			for(int i=0; i<textNames.length; i++) {
				textBody += "\r\n-----------------------------265001916915724";
				textBody += "\r\nContent-Disposition: form-data; name=\""+textNames[i]+"\"";
				textBody += "\r\n\r\n" + request.getTextValue(textNames[i]);
			}
			
			textBodyLength = textBody.getBytes().length;
		}
		
		
		String[] fileNames = request.getFileNames();
		
		if(fileNames != null) {
			baos = new ByteArrayOutputStream();
			for(int i=0; i<fileNames.length; i++) {
				
				fileBody = "\r\n-----------------------------265001916915724";
				fileBody += "\r\nContent-Disposition: form-data; name=\"attach_file\"; filename=\"" + request.getFileValue(fileNames[i]) + "\"";
				fileBody += "\r\nContent-Type:" + FileUtil.getMimeType(request.getFileValue(fileNames[i]));
				fileBody += "\r\n\r\n";
				baos.write(fileBody.getBytes());
				
				File file = new File(request.getFileValue(fileNames[i]));
				
				inputStream = new FileInputStream(file);
				bis = new BufferedInputStream(inputStream);
				
				bos = new BufferedOutputStream(baos);
				
				IOUtil.writeData(bis, bos);
			}
			
			lastBody += "\r\n-----------------------------265001916915724--\r\n";
			lastBodyLength = lastBody.getBytes().length;
		}
		
		// Content-Length is the sum of the byte lengths. For example, 100 text bytes, an 80-byte
		// part header and a 2048-byte file give 2228 plus the closing delimiter.
		contentLength = textBodyLength + baos.size() + lastBodyLength;
		// This is only an initial capacity; the stream grows if more is written.
		baosBody = new ByteArrayOutputStream(contentLength);
		baosBody.write(textBody.getBytes(), 0, textBodyLength);
		baosBody.write(baos.toByteArray());
		baosBody.write(lastBody.getBytes());
		
		return baosBody.toByteArray();
	}
	
}
