/*
 * Sends form-encoded POSTs to the server's sms path and returns the bracketed reply text. A shared
 * singleton holds the phone number, which prefixes every message, and the last error code, which
 * is static. getPost retries httpRequest until a reply contains both brackets. httpRequest frames
 * the packet through constructHttpPkg and reads the body through handleHttpResponse. pushData and
 * trim then take the third comma-separated field of the reply.
 */
package com.abc.xxzh.utils;

import android.util.Log;

import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.ErrorCode;
import com.abc.xxzh.global.Limit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil
{
	
	private static HttpUtil instance = null;
	/**
	 * Reset to 0 at the start of each attempt in getPost and set to a negative HTTP status or an
	 * ErrorCode value on failure.
	 */
	private static int mErrno = 0;

	/**
	 * Must be set before dataRequest or pushData, since both put it in the message; otherwise the
	 * text "null" is sent.
	 */
	public static String mPhoneNum = null;
	public HttpUtil(){
		
	}
	public static HttpUtil getInstance()
	{
		if(instance == null)
		{
			instance = new HttpUtil();
		}
		return instance;	
	}

	public void reset()
	{
		mPhoneNum = null;
	}
	
	//请求返回结果
	public String dataRequest(int type)
	{
		// Sends packet 19 with the body "type卍phone" and returns the raw reply, or null after all
		// retries fail.
		Log.d("Comm-dataRequest+19", "-------19号报文处理(type:" + type + ")----------");
		return getPost( 19, Integer.toString(type) + "卍" + mPhoneNum);
	}

	public int pushData(int pkgNum, String msg)
	{
			// The body is "phone卍msg", so the receiver sees the phone number ahead of the payload.
			String respond = getPost(pkgNum, mPhoneNum + "卍" + msg);
		Log.d("Comm-pushData", "------扩展报文处理(type:" + pkgNum 
								+ "||msg:" + msg + "||respond:" + respond +")-----------");
		if(respond == null)
		{
			return mErrno;
		}	
		String[] res = respond.split(",");
		if(res.length < 3)
		{
			return ErrorCode.INVALID_DATA;
		}
		// Drops the closing bracket from the third field, so the reply "[id,19,0]" gives res[2] =
		// "0]", which is parsed as 0 and mapped through ErrorCode.getServerErr.
		return ErrorCode.getServerErr(Integer.parseInt(res[2].substring(0, res[2].length()-1)));
	}
		
	public int getErrno()
	{
		return mErrno;
	}
		
	public String getPost(Integer pkgType, String msg)// 获取返回消息值
	{	
		String respond;
		// Only a reply holding both "[" and "]" is accepted; a null reply or one without brackets
		// triggers another try, up to Limit.HTTP_RETRY.
		for (int retry = 0; retry < Limit.HTTP_RETRY; retry++)
		{
			mErrno = 0;
			respond = httpRequest(pkgType, msg);
			if (respond != null)
			{
				if (respond.indexOf("[") >= 0 && respond.indexOf("]") >= 0)
				{
					Log.d("Comm-getPost", "-----请求结果:" + respond + "----------");
					return respond;
				}
			}
		}
		Log.d("comm", "no respond");
		// When every try ended without an error code, for example on bracketless 200 replies, it
		// reports HTTP_NO_CONECTION so callers never see 0 with a null result.
		if (mErrno == 0)
		{
			mErrno = ErrorCode.HTTP_NO_CONECTION;
		}
		respond = null;
		return null;
	}

	private String httpRequest(Integer pkgType, String msg) 
	{
		String result = null; // 返回信息
		
		HttpParams hp = new BasicHttpParams();
		// Connect and read timeouts are both 3000 ms, so with retries one call can block for
		// several multiples of that.
		HttpConnectionParams.setConnectionTimeout(hp, 3000); 
		HttpConnectionParams.setSoTimeout(hp, 3000);
		List<NameValuePair> ls = constructHttpPkg(pkgType, msg);

		String url = CMDConstant.SERVER + "/abcserver/sms";

		DefaultHttpClient client = new DefaultHttpClient(hp);//创建可更改参数的HTTPClient
		if("".equals(url))
		{
			mErrno = ErrorCode.HTTP_NO_CONECTION;
			client.getConnectionManager().shutdown();
			return result;
		}
		HttpPost post = new HttpPost(url);
		post.setHeader("User-Agent", "Mozilla/4.5");
		post.setHeader("connection", "Keep-Alive");
		post.setHeader("Accept-Language", "zh-cn,zh;q=0.5");
		try 
		{
			post.setEntity(new UrlEncodedFormEntity(ls, "UTF-8"));//给HTTPPOST提供参数 	
		} 
		catch (UnsupportedEncodingException e)
		{
			Log.e("inputseerteerewrdfa==",String.valueOf(e.getMessage()));
			mErrno = ErrorCode.UTF8_NOT_SUPPORTED;
			client.getConnectionManager().shutdown();
			return result;
		}
		HttpResponse httpResponse;
		try 
		{
			httpResponse = client.execute(post);//执行
		} 
		catch(Exception e)
		{
			mErrno = ErrorCode.HTTP_NO_CONECTION;
			client.getConnectionManager().shutdown();
			return result;
		}
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if (statusCode == 200)
		{
			result = handleHttpResponse(httpResponse);
		}
		else
		{
			// A non-200 status is stored negated, so a 404 reply leaves mErrno at -404 and the
			// result null.
			mErrno = -statusCode;
		}
		// The connection manager is shut down on every return path, so each request opens a new
		// client.
		client.getConnectionManager().shutdown();
		return result;
	}

	private String handleHttpResponse(HttpResponse httpResponse) 
	{
		String result = null;
		HttpEntity httpEntity = httpResponse.getEntity();
		int length = (int)httpEntity.getContentLength();
		// getContentLength returns a negative value when the length is unknown, so the buffer
		// falls back to 50 chars and the loop reads in chunks of that size.
		if(length <= 0)
		{
			length = 50;
		}
		StringBuffer stringBuffer = new StringBuffer(length);
		
		InputStreamReader inputStreamReader = null;
		try
		{
			inputStreamReader = new InputStreamReader(httpEntity.getContent(), "UTF-8");
			char [] buffer = new char[length];
			int count;
			while ( (count = inputStreamReader.read(buffer, 0, length) ) > 0 ) 
			{
				stringBuffer.append(buffer, 0, count);
			} 
			inputStreamReader.close();
		}
		catch(UnsupportedEncodingException e)
		{
			Log.e("inputseerteerewrdfa==",String.valueOf(e.getMessage()));
			mErrno = ErrorCode.UTF8_NOT_SUPPORTED;
			return result;
		}
		catch(IllegalStateException e)
		{
			// Only logged: the text read so far is still returned as the result, and mErrno is
			// left as it was.
			Log.e("inputseerteerewrdfa==",String.valueOf(e.getMessage()));
		}
		catch(Exception e)
		{
			Log.e("inputseerteerewrdfa==",String.valueOf(e.getMessage()));
			mErrno = ErrorCode.HTTP_NO_CONECTION;
			return result;
		}
		finally
		{
			if (inputStreamReader != null)
			{
				try
				{
					inputStreamReader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		Log.d("respond pkg", stringBuffer.toString());
		result = stringBuffer.toString();
		return result;
	}

	private List<NameValuePair> constructHttpPkg(Integer pkgType, String msg)
	{
		Map<String,String> params = new HashMap<String,String>(); 
		String param = "";
			
			Date date = new Date(); 
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String time = df.format(date);
			// Four random digits from 1000 to 9999 follow the 14-digit timestamp to form the
			// packet id.
			String num = (new Integer((int)(Math.random()*9000)+1000)).toString();
			
			// Frames the packet as "[id,type,msg]", for example
			// "[yyyyMMddHHmmss1234,19,phone卍data]", which is the shape that getPost and trim
			// expect back.
			String data = "["+time+num+","+pkgType.toString()+","+msg+"]";
			Log.d("http request", data);
			try 
			{
				param = new String(data.getBytes(), "UTF-8");
			} 
			catch (UnsupportedEncodingException e) 
			{
				Log.e("inputseerteerewrdfa==",String.valueOf(e.getMessage()));
				mErrno = -401;
			}
			params.put("name", param); 
			// The form carries two fields: "name" with the framed packet and "m" with the fixed
			// value "gprs".
			params.put("m",  "gprs");
		List<NameValuePair> ls = new ArrayList<NameValuePair>();
		Set<String> keys = params.keySet();
		for (String key : keys) 
		{
			ls.add(new BasicNameValuePair(key, params.get(key).toString()));
		}
		Log.d("Comm", "------请求参数设置---------");
		return ls;
	}
	
	public static String trim(String  pkg)
	{
		String[] msg = pkg.split(",", 3);
		// Splits into at most three parts so commas inside the body survive. It returns the third
		// part without its last char, trimmed, so "[id,19,a,b]" gives "a,b". With fewer than three
		// parts or an empty third part, it returns null.
		return (msg.length < 3 || msg[2].length() == 0) ? null : msg[2].substring(0,msg[2].length()-1).trim();
	}
}
