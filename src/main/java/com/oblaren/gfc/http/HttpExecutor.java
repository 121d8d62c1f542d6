/*
 * Runs HTTP requests on a new Apache client for each call. The client's connection manager is shut
 * down when the call ends. fetchString, fetchText and fetchBytes return the whole body, or null on
 * any failure. executeWithCallback streams the body through a ResponseCallback in a fixed order:
 * onStart, onResponse, onContentLength, onBodyStart, then onData for each chunk. An integer
 * progress code records how the run ended, and it is mapped to exactly one final callback.
 */
package com.oblaren.gfc.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 处理http连接使用、数据传输等
 *
 */
public final class HttpExecutor {

	private HttpExecutor() {
	}

	/**
	 * Returns null on any exception and when there is no response or no entity. The body is
	 * decoded with the given encoding.
	 */
	public static final String fetchString(Context context,
			HttpRequest httpRequest, String encoding) {
		String responseStr = null;
		HttpClient httpClient = newClient(context, httpRequest);

		try {
			HttpResponse response = executeRequest(httpClient, httpRequest);

			if (null != response) {
				HttpEntity entity = response.getEntity();
				if (null != entity) {
					responseStr = EntityUtils.toString(entity, encoding);
				}
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		} finally {
			// The connection manager is shut down on every path, including after an exception, so
			// the client's connections are closed.
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return responseStr;
	}

	/**
	 * 执行请求并返回 response
	 * 
	 * 
	 * @param httpClient
	 * @param httpRequest
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private static final HttpResponse executeRequest(HttpClient httpClient,
			HttpRequest httpRequest) throws ClientProtocolException,
			IOException {
		HttpResponse response;

		response = httpClient.execute(buildRequest(httpRequest));

		return response;
	}

	/**
	 * 设置请求
	 * 
	 * @param httpRequest
	 * @return
	 */
	private static final HttpUriRequest buildRequest(HttpRequest httpRequest) {
		HttpUriRequest request;

		// A PostRequest sends its form fields as a multipart body, and any other request becomes a
		// GET. Both use getUrl(), which already includes any query string.
		if (httpRequest instanceof PostRequest) {
			HttpPost httpPost = new HttpPost(httpRequest.getUrl());
			httpPost.setEntity(((PostRequest) httpRequest).toMultipartEntity());
			request = httpPost;
		} else {
			request = new HttpGet(httpRequest.getUrl());
		}

		// Each header item is cast to NameValuePair, and addHeader keeps repeated names as
		// separate headers.
		final List headers = httpRequest.getHeaders();
		if (null != headers && !headers.isEmpty()) {
			Iterator iterator = headers.iterator();
			while (iterator.hasNext()) {
				NameValuePair header = (NameValuePair) iterator.next();
				request.addHeader(header.getName(), header.getValue());
			}
		}

		return request;
	}

	public static final boolean executeWithCallback(Context context,
			HttpRequest httpRequest, CancelSignal cancelSignal,
			ResponseCallback responseCallback, Object userData) {
		assert responseCallback != null;
		HttpClient httpClient = newClient(context, httpRequest);

		int progress = 0;

		try {
			HttpUriRequest request = buildRequest(httpRequest);
			responseCallback.onStart(request);

			// Cancellation is polled only at fixed points: before sending, after the response
			// arrives, before reading the length, before opening the stream and after each chunk.
			if (null != cancelSignal && cancelSignal.isCancelled()) {
				progress = -1;
			} else {
				HttpResponse response = httpClient.execute(request);
				if (null != cancelSignal && cancelSignal.isCancelled()) {
					progress = -1;
				} else if (null == response) {
					progress = -2;
				} else if (!responseCallback.onResponse(userData,
						new HttpResult(response))) {
					progress = -3;
				} else {
					HttpEntity entity = response.getEntity();
					if (entity == null) {
						progress = -2;
					} else if (null != cancelSignal && cancelSignal.isCancelled()) {
						progress = -1;
					}
					else {
						long contentLength = entity.getContentLength();
						// A length above Integer.MAX_VALUE counts as a failure (-2). An unknown
						// length arrives as -1 and is passed to onContentLength to decide.
						if (contentLength > Integer.MAX_VALUE) {
							progress = -2;
						} else if (!responseCallback.onContentLength(userData,
								contentLength)) {
							progress = -3;
						} else {
							if (null != cancelSignal && cancelSignal.isCancelled()) {
								progress = -1;
							} else {
								InputStream inputStream = entity.getContent();
								if (inputStream != null) {
									responseCallback.onBodyStart(userData);
									// Each read fills up to 4096 bytes. onData receives the real
									// count, which can be smaller, so the callback must use only
									// that many bytes of the reused buffer.
									byte byteArray[] = new byte[4096];
									// 读完或被拒绝时跳出，只有被取消才标记为-1
									readLoop: {
										do {

											int count = inputStream.read(byteArray);
											if (count == -1) {
												break readLoop;
											}
											if (!responseCallback.onData(userData,
													byteArray, count)) {
												progress = -3;
												break readLoop;
											}
										} while (null == cancelSignal
												|| !cancelSignal.isCancelled());
										// This line runs only when the do-while ends because the
										// signal reports cancelled. End of stream and a rejected
										// chunk leave the block through break readLoop, so they
										// keep 0 and -3.
										progress = -1;
									}
								} else {
									progress = -2;
								}
							}
						}
					}
				}
			}
		} catch (ClientProtocolException e) {
			// Every caught exception is logged and counts as a failure (-2), just like a missing
			// response, entity or stream.
			e.printStackTrace();
			progress = -2;
		} catch (IOException ie) {
			ie.printStackTrace();
			progress = -2;
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			progress = -2;
		} catch (Exception e) {
			e.printStackTrace();
			progress = -2;
		} finally {
			// The client is shut down here, before the final callback, so onComplete and the other
			// ending hooks run after the connection has been released.
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		boolean ret = false;
		// Code 0 means the whole body was read, and it is the only case that returns true. -1
		// means cancelled and -3 means a hook refused. Any other value, in practice -2, goes to
		// onFailed.
		switch (progress) {
		case -3:
			responseCallback.onRejected(userData);
			break;
		case -1:
			responseCallback.onCanceled(userData);
			break;
		case 0:
			ret = true;
			responseCallback.onComplete(userData);
			break;
		default:
			responseCallback.onFailed(userData);
			break;
		}
		return ret;
	}

	/**
	 * Like fetchString but returns the raw body bytes. It gives null on any exception or when
	 * there is no response or entity.
	 */
	public static final byte[] fetchBytes(Context context,
			HttpRequest httpRequest) {
		byte[] ret = null;
		HttpClient httpClient = newClient(context, httpRequest);
		try {
			HttpResponse response = executeRequest(httpClient, httpRequest);

			if (null != response) {
				HttpEntity entity = response.getEntity();
				if (null != entity) {
					ret = EntityUtils.toByteArray(entity);
				}
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (IllegalStateException e) {
		} catch (Exception e) {
		} finally {
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return ret;
	}

	public static final String fetchText(Context context, HttpRequest httpRequest) {
		return fetchString(context, httpRequest, "utf-8");
	}

	/**
	 * 创建新的http客户端
	 * 
	 * @param context
	 *            context
	 * @param httpRequest
	 *            HttpRequest
	 * @return http客户端
	 */
	private static final HttpClient newClient(Context context,
			HttpRequest httpRequest) {
		// The caller owns the returned client and must shut down its connection manager.
		HttpClient httpClient = new DefaultHttpClient();

		HttpParams params = httpClient.getParams();
		// The connect timeout and the socket read timeout both take getConnectTimeout(); for
		// example, downloadFile's 3000 gives 3000 ms for each.
		HttpConnectionParams.setConnectionTimeout(params,
				httpRequest.getConnectTimeout());
		HttpConnectionParams.setSoTimeout(params,
				httpRequest.getConnectTimeout());

		// 设置代理
		NetworkType netType = NetworkUtil.getNetworkType(context);

		// On the two WAP network types, requests go through a fixed HTTP proxy on port 80, with
		// one host for TYPE_CT_WAP and another for TYPE_CM_CU_WAP.
		boolean WAP_FLAG = netType.equals(NetworkType.TYPE_CM_CU_WAP)
				|| netType.equals(NetworkType.TYPE_CT_WAP);
		if (WAP_FLAG) {
			HttpHost proxy = null;
			if (netType.equals(NetworkType.TYPE_CT_WAP)) {
				// 电信
				proxy = new HttpHost("10.0.0.200", 80);
			} else {
				// 联通，移动wap
				proxy = new HttpHost("10.0.0.172", 80);
			}
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}

		return httpClient;
	}
}
