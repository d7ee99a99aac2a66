package com.fenvemex.beatsf;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the push registration to the push server. Each call returns the server's reply text, or
 * null when the request fails.
 */
public class RESTInteraction
{
	private static RESTInteraction instance;

	public static synchronized RESTInteraction getInstance()
	{
		if (instance == null)
		{
			instance = new RESTInteraction();
		}
		return instance;
	}

	/**
	 * Sends a new registration id.
	 */
	public String sendregid(String url, String regId)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		return post(url, params);
	}

	/**
	 * Sends whether push messages are wanted for the id: status "1" on, "0" off.
	 */
	public String sendRegInfo(String url, String regId, String status)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("status", status));
		return post(url, params);
	}

	private String post(String url, List<NameValuePair> params)
	{
		try
		{
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httppost);
			return MyUtility.convertStreamToString(response.getEntity().getContent());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
