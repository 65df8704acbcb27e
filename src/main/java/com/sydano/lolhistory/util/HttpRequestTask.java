/*
 * Runs a single HTTP GET on an AsyncTask worker thread and reports the outcome to a
 * ResponseListener. The result and errorMessage fields carry the outcome from the background call
 * to onPostExecute. onResponse fires on the worker thread as soon as the body is read. onSuccess
 * or onError fires afterwards on the main thread. The listener must be set before execute to
 * receive all three callbacks.
 */
package com.sydano.lolhistory.util;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestTask extends AsyncTask<String, Void, Boolean> {

	private HttpClient httpClient;
	private HttpGet httpGet;
	private HttpResponseData result;
	private String errorMessage;
	private ResponseListener listener;

	@Override
	protected Boolean doInBackground(String... params) {
		return executeRequest(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	protected Boolean executeRequest(String... params) {
		String url = params[0].replaceAll("\\s+","");
		httpClient = new DefaultHttpClient();
		try {
			httpGet = new HttpGet(url);
			httpGet.addHeader("Cache-Control", "no-cache");
			// Any status code counts as success, so a 404 still returns true with statusCode 404
			// in the result.
			HttpResponse response = httpClient.execute(httpGet);
			result = new HttpResponseData(response.getStatusLine()
					.getStatusCode(), EntityUtils.toString(response
							.getEntity()));
			if(listener != null) {
				// Runs on the background thread, so this callback must not touch views.
				listener.onResponse(result);
			}
			return true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			errorMessage = e.toString();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			errorMessage = e.toString();
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			errorMessage = e.toString();
			return false;
		} finally {
			// The client serves this one request, so its connections are closed with it.
			httpClient.getConnectionManager().shutdown();
		}
	}

	protected void deliverResult(Boolean result) {
		super.onPostExecute(result);
		if (listener != null) {
			if (result) {
				listener.onSuccess(this.result);
			} else {
				listener.onError(errorMessage);
			}
		}
	}

	@Override
	protected void onCancelled() {
		// If cancel comes before the request object exists, there is nothing to abort. When the
		// task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so neither
		// onSuccess nor onError is called.
		if (httpGet != null) {
			httpGet.abort();
		}
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public interface ResponseListener {
		public void onSuccess(HttpResponseData result);

		public void onError(String errorMessage);

		void onResponse(HttpResponseData result);
	}

}
