/*
 * Pairs an HTTP status code with the response body text; both are set only by the constructor.
 */
package com.sydano.lolhistory.util;

public class HttpResponseData {
	private int statusCode;
	private String body;
	
	public HttpResponseData(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}
	
	public String getBody() {
		return body;
	}

}
