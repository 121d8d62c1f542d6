/*
 * A POST request whose form fields are sent as a multipart body. Each field value becomes a UTF-8
 * text part.
 */
package com.oblaren.gfc.http;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * http post请求
 * 
 * 
 */
public final class PostRequest extends HttpRequest {
	/**
	 * A HashMap holds the fields, so adding the same key again replaces its value, and parts come
	 * out in hash order, not in the order they were added.
	 */
	private final HashMap formFields = new HashMap();

	public PostRequest(String url, int connectTimeout) {
		super(url, connectTimeout);
	}

	/**
	 * 判断是否非空
	 * 
	 * @param field
	 * @return
	 */
	private final boolean isNonEmpty(String field) {
		return field != null && field.length() > 0;
	}

	/**
	 * 转换为HttpEntity
	 * 
	 * @return httpEnity
	 */
	public final MultipartEntity toMultipartEntity() {
		MultipartEntity httpEntity;
		try {
			httpEntity = new MultipartEntity();

			Iterator fieldKeys = formFields.keySet().iterator();
			while (fieldKeys.hasNext()) {
				String fieldKey = (String) fieldKeys.next();
				String fieldValue = (String) this.formFields.get(fieldKey);
				httpEntity.addPart(fieldKey, new StringBody(fieldValue, Charset.forName("UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {

			httpEntity = null;
		}

		return httpEntity;
	}

	/**
	 * 添加表单字段，键或值为空时忽略
	 * 
	 * @param fieldKey
	 *            fieldKey
	 * @param fieldValue
	 *            fieldValue
	 */
	public final void addField(String fieldKey, String fieldValue) {
		if (isNonEmpty(fieldKey) && isNonEmpty(fieldValue)) {
			formFields.put(fieldKey, fieldValue);
		}
	}
}
