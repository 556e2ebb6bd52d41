/*
 * Converts between JSON text and bean objects with Jackson, creating a new ObjectMapper on each
 * call. json2Obj first reads the text as the requested class. If that fails, it reads the text as
 * an Error_Resp and copies the status code and error object into a new instance through
 * reflection. obj2Json returns an empty string when writing fails.
 */
package com.abc.wechat.bean;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Method;

public class EasemobUtil {
	private static String TAG=EasemobUtil.class.getSimpleName();


    //接口返回Json结果转化为JavaBean 或 JavaBean转化为Json结果
    @SuppressWarnings("unchecked")
	public static <T> T json2Obj(Object json,Class<T> clazz){

    	T statusCode=null;

            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Any failure here, including a null json, passes control to the error-shape
                // attempt below.
                statusCode= objectMapper.readValue(json.toString(), clazz);
            } catch (Exception e) {
            	try {
                    Error_Resp err= objectMapper.readValue(json.toString(), Error_Resp.class);
                    // Needs a no-arg constructor. If this step or the Error_Resp read fails, both
                    // messages are logged and null is returned.
                    statusCode=clazz.newInstance();
                    Class<?> superClass=clazz;

                    while(superClass!=Object.class){
                        try {

                                // The setters are looked up only on StatusCode_Resp itself, so a
                                // class outside that hierarchy comes back as an empty instance.
                                if (superClass==StatusCode_Resp.class) {
                                		Method method=superClass.getMethod("setStatusCode", int.class);
                                		method.invoke(statusCode, err.getStatusCode());
                                		method=superClass.getMethod("setErrerInfo", Error_Resp.class);
                                		method.invoke(statusCode, err);
                                }
                        } catch (Exception e2) {
                            Log.e(TAG,String.valueOf(e2.getMessage()));
                        }
                        superClass=superClass.getSuperclass();
                    }
    			} catch (Exception e1) {
                    Log.e(TAG,String.valueOf(e1.getMessage()));
    				Log.e(TAG,String.valueOf(e.getMessage()));
    			}
            }
    	return  statusCode;
    }


    public static String obj2Json(Object obj){
    	ObjectMapper objectMapper = new ObjectMapper();
    	String s="";
    	try {
			 s=objectMapper.writeValueAsString(obj);
		} catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
		}
    	return s;
    }

}
