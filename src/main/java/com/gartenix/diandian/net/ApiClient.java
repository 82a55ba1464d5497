/*
 * Sends requests to the server on a new background thread per call and brings each outcome back to
 * the main thread. Both execute methods open a connection and pass it to deliver, which reads the
 * whole body, classifies it and posts one callback through post. Connection errors go to postError
 * instead. No state is kept between calls.
 */
package com.gartenix.diandian.net;

import android.os.Handler;
import android.os.Looper;

import com.gartenix.aafoundation.packet.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the server at Constants.SERVER_URL. Each call runs on its own thread and reports to
 * the handler on the main thread: a JSON reply to onSuccess, an HTTP error status or a reply that
 * is not JSON to onFailure with the reply's text, a connection failure to onError.
 */
public final class ApiClient
{
	/**
	 * POSTs the request as a multipart form to SERVER_URL + "api".
	 */
	public static void execute(final ApiRequest request, final ResponseHandler handler)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					MultipartEntity entity = new MultipartEntity();
					entity.addFormField(request.name, request.value);
					HttpURLConnection connection = (HttpURLConnection) new URL(Constants.SERVER_URL + "api")
							.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
					// Fixed-length mode streams the body unbuffered; the bytes writeTo writes must
					// match the declared length or the write fails.
					connection.setFixedLengthStreamingMode(entity.getContentLength());
					OutputStream out = connection.getOutputStream();
					entity.writeTo(out);
					out.close();
					deliver(connection, handler);
				}
				catch (IOException e)
				{
					postError(handler, e);
				}
			}
		}.start();
	}

	/**
	 * GETs the version info from SERVER_URL + "version".
	 */
	public static void execute(final ResponseHandler handler)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// No method is set, so HttpURLConnection uses its default, GET.
					deliver((HttpURLConnection) new URL(Constants.SERVER_URL + "version").openConnection(), handler);
				}
				catch (IOException e)
				{
					postError(handler, e);
				}
			}
		}.start();
	}

	private static void deliver(HttpURLConnection connection, final ResponseHandler handler) throws IOException
	{
		int code = connection.getResponseCode();
		// Codes of 400 and above carry their body on the error stream. It can be null when there
		// is no body, and then text is "".
		InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null)
		{
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1)
				body.write(buf, 0, len);
			in.close();
		}
		connection.disconnect();
		// The body is always decoded as UTF-8, whatever charset the reply declares.
		final String text = body.toString("UTF-8");
		Throwable error;
		// Only 2xx counts as success: a 3xx reply is read but reported to onFailure as, for
		// example, "HTTP 302".
		if (code / 100 == 2)
		{
			try
			{
				final JSONObject json = new JSONObject(text);
				post(new Runnable()
				{
					@Override
					public void run()
					{
						handler.onSuccess(json);
					}
				});
				// Returning here keeps a parsed reply from also reaching onFailure.
				return;
			}
			catch (JSONException e)
			{
				error = e;
			}
		}
		else
			error = new IOException("HTTP " + code);
		final Throwable failure = error;
		post(new Runnable()
		{
			@Override
			public void run()
			{
				handler.onFailure(failure, text);
			}
		});
	}

	private static void postError(final ResponseHandler handler, final Throwable error)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				handler.onError(error);
			}
		});
	}

	private static void post(Runnable runnable)
	{
		// A Handler on the main looper runs the callback on the UI thread, whichever thread called
		// post.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
