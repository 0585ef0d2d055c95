package com.valdafen.jkit.network.http;

import com.valdafen.jkit.util.ByteUtil;

import java.util.Map;
import java.util.TreeMap;

public class ResponseHttpMessage extends HttpMessage
{
	private String filePath = null;
	
	public ResponseHttpMessage()
	{
		super();
	}
	
	public String getFilePath(){
		return this.filePath;
	}
	public void setFilePath(String filePath){
		this.filePath = filePath;
	}
	public String toString()
	{
		return getContentString();
	}
	
	/**
	 * 서버로 부터 응답받은 데이터를 헤더 와 바디로 나눠서 상태코드와 Content-Type, Content-Length 항목을 추출하고
	 * 나머지 부분을 바디 데이터로 설정하여 반환함.
	 * 
	 * @param receivedData
	 */
	public static ResponseHttpMessage getResponseHttpMessage(byte[] receivedData){
		ResponseHttpMessage res = new ResponseHttpMessage();
		String receivedHeader = null;
		String receivedBody = null;
		
		if(receivedData != null && !receivedData.equals("")){
			// Bytes are decoded with the platform default charset.
			String receivedText = new String(receivedData);  
			// A reply cut off before the blank line ending its header is left unparsed.
			if(receivedText.indexOf("\r\n\r\n") < 0) {
				return res;
			}
			receivedHeader = receivedText.substring(0,receivedText.indexOf("\r\n\r\n"));    
			receivedBody = receivedText.substring(receivedText.indexOf("\r\n\r\n")+4);
			
			// 수신한 HTTP 메시지의 각 항목별 정릴 Hash map
			Map<String, String> headerMap = getHeaderList(receivedHeader);
			
			/** 
			 * HTTP 수신 상태 정보를 추출( 200 OK, 404 Not Found, etc..)
			 */
			String status = headerMap.get("Status");
			// For "HTTP/1.1 200 OK", characters 9 to 12 give "200" and the rest gives "OK"; a line
			// of 12 characters or fewer is skipped.
			if(status != null && !"".equals(status) && status.length() > 12){
				res.setStatusCode(status.substring(9,12).trim());
				res.setStatusDescription(status.substring(12).trim());
			}
			
			/**
			 * Content-Type 추출
			 */
			String contentType = headerMap.get("Content-Type");
			if(contentType != null && !"".equals(contentType)){
				// XML
				if(contentType.indexOf("text/xml") > -1){
					res.setContentType(2);
				}
				// 나머지는 전부 ETC
				else{
					res.setContentType(3);
				}
			}
			
			/**
			 * Content-Length 추출
			 */
			String contentLen = headerMap.get("Content-Length");
			byte[] bodyByteArr = null;
			int bodyLen = 0;
			// The body is taken from the raw bytes at the header's byte length plus 4, so the
			// string decoding does not alter it. Without Content-Length, the decoded body is
			// encoded back.
			if(contentLen != null){
				// A body cut off before Content-Length bytes gives the bytes that came.
				bodyLen = Math.min(Integer.parseInt(contentLen), receivedData.length - receivedHeader.getBytes().length - 4);
				bodyByteArr = ByteUtil.readBytes(receivedData, receivedHeader.getBytes().length + 4, bodyLen);
			} else {
				bodyByteArr = receivedBody.getBytes();
			}
			res.setRawData(bodyByteArr);
		}
		
		return res;
	}
	
	/**
	 * HTTP Header 에서 Key:Value 형태로 각 라인을 파싱해서 map 에 추가 하고 Map 객체 반환
	 * @param receivedHeader
	 * Header names are matched in any letter case, as HTTP defines them ("Content-type" too).
	 * @return Map<String, String>
	 */
	private static Map<String, String> getHeaderList(String receivedHeader){
		Map<String, String> headerList = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		if(receivedHeader != null && !"".equals(receivedHeader)){
			int line = 0;
			String temp = receivedHeader;
			while(temp.indexOf("\r\n") > -1){
				temp = temp.substring(0,temp.indexOf("\r\n"));
				if(temp != null && !"".equals(temp)){
					// Only the first ':' ends the name, so a value such as a URL keeps its own.
					String[] headArr = temp.split(":", 2);
					if(headArr.length > 1){
						headerList.put(headArr[0], headArr[1].trim());
					}
					else {
						// A line with no ':' is stored under "Status", and a later such line
						// replaces the earlier one.
						headerList.put("Status",headArr[0].trim());	//첫라인의 HTTP/1.1 200 OK 라인의 경우 키 값이 없으므로 'Status' 캐릭터로 고정시킨다.
					}
				}
				// line is the offset where the next line starts; the +2 skips the CRLF.
				line += temp.length() + 2;
				temp = receivedHeader.substring(line);
			}
			// The last header line has no trailing CRLF, because the header was cut before the
			// blank line, so it is handled here; it is the status line when it is the only one.
			if(temp != null && !temp.equals("")){
				String[] headArr = temp.split(":", 2);
				if(headArr.length > 1){
					headerList.put(headArr[0], headArr[1].trim());
				}
				else {
					headerList.put("Status",headArr[0].trim());
				}
			}
		}
		return headerList;
	}
}
