/*
 * Sends signed JSON POST requests to the server's /api/im endpoint and parses the replies.
 * RuestCanshu and RuestFasong build the same body (cmd, school_id, account_id, timestamp, sign)
 * and differ only in how a 200 reply is read. resultList turns a flat header-plus-rows array into
 * a list of maps, while resultMsg extracts the msg text. Each request uses its own client, which
 * is shut down afterwards. Parsed rows are kept in the shared resultlist field, which each
 * successful parse of a values array replaces.
 */
package com.abc.wechat.chat;

import com.abc.wechat.newgon.Md5Utils;
import com.abc.xxzh.global.CMDConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类
 * 参数 请求的NCMD的值
 */
public class RequestUtils {

    /**
     * Rows from the latest parsed reply; this stays null until a reply with a values array is
     * parsed, and keeps the earlier rows when a later reply lacks one.
     */
    private List<Map<String, String>> resultlist;
    /**
     * Salt appended to school_id and account_id before the inner encrypt call of the request sign.
     */
    private String yanba = "YOUR_SIGN_SALT";

    //获取用户数据
    private void RuestCanshu(String cmd, String school_id, String account_id, int expanded) {
        HttpClient httpclient = null;
        HttpPost httppost;
        HttpResponse response;
        try {
            httpclient = new DefaultHttpClient();
            String uri = CMDConstant.SERVER + "/api/im";
            httppost = new HttpPost(uri);
            httppost.addHeader("Content-Type", "application/json");
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("school_id", school_id);
            obj.put("account_id", account_id);
            long timestamp = new Date().getTime();
            obj.put("timestamp", String.valueOf(timestamp));
            // The sign nests two encrypt calls: the inner one covers school_id + account_id +
            // salt, and the outer one covers the timestamp digits prefixed to that inner result.
            // The same timestamp value is also sent as its own field.
            obj.put("sign", Md5Utils.encrypt(timestamp + Md5Utils.encrypt(school_id + account_id + yanba)));
            httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
            response = httpclient.execute(httppost);
            // Non-200 replies are dropped without any logging; only a 200 body is parsed.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                resultList(response, timestamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                // Shutting down the connection manager releases this client's connections, and it
                // runs even when execute or parsing throws.
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Expects JSON with fieldCount and values: the first fieldCount entries of values are column
     * names, and every following group of fieldCount entries is one row.
     */
    private List<Map<String, String>> resultList(HttpResponse response, long timestamp) {
        String strResult;
        try {
            strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
            JSONObject object = new JSONObject(strResult);
            int fieldCount = object.getInt("fieldCount");
            int rowCount = object.getInt("rowCount");
            if (object.has("values")) {
                JSONArray jsonArray = object.getJSONArray("values");
                //分开
                String[] str = new String[jsonArray.length()];
                for (int k = 0; k < str.length; k++) {
                    str[k] = jsonArray.optString(k);
                }
                //成集合
                List<String> list = Arrays.asList(str);
                //创建返回的数据

                resultlist = new ArrayList<Map<String, String>>();

                // Starting at index fieldCount skips the header. With fieldCount 2 and values [id,
                // name, 1, a, 2, b], i=2 gives {id=1, name=a} and i=4 gives {id=2, name=b}. At i=6
                // the loop stops because 6+2 > 6, so a trailing incomplete row would be dropped.
                for (int i = fieldCount; i + fieldCount <= list.size(); i += fieldCount) {
                    Map<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < fieldCount; j++) {
                        map.put(list.get(j).toString(), list.get(i + j).toString());
                    }
                    resultlist.add(map);
                }
                System.out.println(resultlist.toString());
            }
        } catch (Exception e) {
            // A parse failure is only printed, and the method then returns whatever resultlist
            // holds, which may be rows from an earlier call.
            e.printStackTrace();
        }
        return resultlist;
    }

    //发送信息
    private void RuestFasong(String cmd, String school_id, String account_id, int expanded) {
        HttpClient httpclient = null;
        HttpPost httppost;
        HttpResponse response;
        try {
            httpclient = new DefaultHttpClient();
            String uri = CMDConstant.SERVER + "/api/im";
            httppost = new HttpPost(uri);
            httppost.addHeader("Content-Type", "application/json");
            JSONObject obj = new JSONObject();
            obj.put("cmd", cmd);
            obj.put("school_id", school_id);
            obj.put("account_id", account_id);
            long timestamp = new Date().getTime();
            obj.put("timestamp", String.valueOf(timestamp));
            obj.put("sign", Md5Utils.encrypt(timestamp + Md5Utils.encrypt(school_id + account_id + yanba)));
            httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
            response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Uses the same request body as RuestCanshu, but the reply is read only for its
                // msg text.
                resultMsg(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    private String resultMsg(HttpResponse response) {
        String strResult;
        String msg = "";
        try {
            strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
            JSONObject object = new JSONObject(strResult);
            // Reading code first means a reply lacking it throws before msg is read, and the
            // method then returns the empty string.
            int code = object.getInt("code");
            msg = object.getString("msg");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
