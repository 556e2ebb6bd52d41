/*
 * Builds JSON requests for a server API on one shared instance, signs them with HMAC-SHA1, sends
 * them, and turns the table-shaped JSON replies into a row and column cursor. A request is made in
 * order: a head, heads or setRequest call starts a new request object and clears request_data.
 * Then cond, page and setData calls fill it in. Then one of the request or upload methods
 * serializes it and posts it. Signing URL-encodes "request=<json>&time=<timestamp>", hashes it
 * with a fixed key and sends the Base64 result as sign. Replies go through resolveJson,
 * resolveJsona or getOtherData into arr and hasMap, and are read by looping moveToNext with
 * getStringColumn or getIntColumn.
 */
package com.abc.xxzh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.abc.xxzh.global.CMDConstant;
import com.abc.activity.notice.FileInfo;
import com.abc.activity.notice.ImageItem;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.HttpConnection;
import com.abc.oa.MobileOAApp;
import com.abc.wrapper.BASE64Encoder;
import com.abc.wrapper.HMACSHA1;
import com.abc.wrapper.TextUploadUtil;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private final static String TAG = JsonUtil.class.getSimpleName();
    /**
     * Created on the first getInstance call; every builder returns this same object, so chained
     * calls and later reads all share one request and one parsed result.
     */
    private static JsonUtil instance = null;
    private final String CMD = "cmd";
    private final String TABLENAME = "tableName";
    private final String TABLETAG = "tableTag";
    private final String DATA = "data";
    private final String SID = "sid";
    private final String KEY = "key";
    private final String REQUEST_TYPE = "request_type";
    private final String PAGE = "page";
    private final String COND = "cond";

    /**
     * Last parsed reply, set by resolveJson and resolveJsona only; getMsg, getJsonKey and
     * getJsonObj read it, and it is null before the first parse.
     */
    private JSONObject jsonObj;
    /**
     * Maps each column name (element 3 of each Cols entry) to its column index in arr.
     */
    private HashMap<String, Integer> hasMap;
    /**
     * Rows are records (record_count of them) and columns are hasMap.size() wide.
     */
    public String[][] arr;// 数据结构与Data一致
    private JSONObject request;
    /**
     * Stays null until toJson runs; every head or setRequest call sets it back to null, so
     * autoToJson serializes the new request and not a leftover string.
     */
    private String request_data; // 最终请求数据
    MobileOAApp appState;
    /**
     * Starts at -1, before the first row, so the first moveToNext lands on row 0.
     */
    private int position = -1;
    private int nextpage = 0;
    private int record_count;
    /**
     * Set only by resolveJson; resolveJsona and getOtherData leave the previous value.
     */
    private int codeObj;
    /**
     * Static guard that stops resetSid from nesting more than one retry deep.
     */
    private static boolean resettingSid = false;

    private JsonUtil(Context con) {
        Log.d(TAG, "JsonUtil");
        // The given context's application must be a MobileOAApp, or this cast throws
        // ClassCastException; session ids, keys, credentials and the API URL are all read from it.
        appState = ((MobileOAApp) con.getApplicationContext());
    }

    public static JsonUtil getInstance(Context con) {
        Log.d(TAG, "getInstance");
        // Only the first caller's context is used; contexts passed in later calls are ignored.
        if (instance == null) {
            instance = new JsonUtil(con);
        }
        return instance;
    }

    public JsonUtil setRequest(String type) {
        // Starts a request that holds only request_type, with no sid or key; a JSONException is
        // swallowed, so the instance is still returned.
        Log.d(TAG, "setRequest:" + type);
        try {
            request_data = null;
            request = new JSONObject();
            this.setType(type);
        } catch (Exception e) {
        }
        return instance;
    }

    /**
     * 获取session头部信息
     */
    public JsonUtil head(String cmd, String tableName) {
        // Builds a session request: cmd, a prefixed table name and tag, then the current sid and
        // key.
        Log.d(TAG, "head:" + cmd);
        try {
            request_data = null;
            request = new JSONObject();
            this.cmd(cmd);
            // For example, tableName "score" gives tableName "dy_score" and tableTag "fzsz_score".
            this.setDyTableNameTag(tableName);
            this.setSidKey(request);
        } catch (JSONException e) {
        }
        return instance;
    }


    /**
     * 获取X头部信息
     */
    public JsonUtil heads(String cmd, String tableName) {
        Log.d(TAG, "head:" + cmd);
        try {
            request_data = null;
            request = new JSONObject();
            this.cmd("getData");
            // Unlike head(cmd, tableName), the table name goes in without the "dy_" prefix and the
            // tag is a fixed value.
            request.put(TABLENAME, tableName);
            request.put(TABLETAG, "fzsz_get_stu_scores");
            this.setSidKey(request);
        } catch (JSONException e) {
        }
        return instance;
    }

    /**
     * 获取session头部信息
     */
    public JsonUtil head(String cmd, String tableName, String tag) {
        Log.d(TAG, "head:" + cmd);
        try {
            request_data = null;
            request = new JSONObject();
            this.cmd(cmd);
            // With tag null the name is used as given; with tag "a" and tableName "score" it
            // becomes "a_score". The tableTag is "fzsz_score" either way.
            if (tag == null) {
                request.put(TABLENAME, tableName);
            } else {
                request.put(TABLENAME, tag + "_" + tableName);
            }
            request.put(TABLETAG, "fzsz_" + tableName);
            this.setSidKey(request);
        } catch (JSONException e) {
        }
        return instance;
    }

    /**
     * 获取session头部信息
     */
    public JsonUtil head(String cmd) {
        Log.d(TAG, "head:" + cmd);
        try {
            request_data = null;
            request = new JSONObject();
            // Only cmd plus the session fields, with no table name or tag.
            request.put(CMD, cmd);
            this.setSidKey(request);
        } catch (JSONException e) {
        }
        return instance;
    }

    /**
     * 获取不含session的头部信息
     */
    public JsonUtil ADhead(String cmd) {
        Log.d(TAG, "head:" + cmd);
        try {
            request_data = null;
            request = new JSONObject();
            // Same as head(cmd) but without sid and key, for calls made before a session exists.
            request.put(CMD, cmd);
        } catch (JSONException e) {
        }
        return instance;
    }

    /**
     * 设置sid和session key
     *
     * @param request
     * @throws JSONException
     */
    private JsonUtil setSidKey(JSONObject request)
            throws JSONException {
        Log.d(TAG, "setSidKey");
        // Reads the session from appState when the request is built, so a request built before
        // resetSid keeps the old sid and key.
        request.put(SID, appState.getSessionId());
        request.put(KEY, appState.getSessionKey());
        return instance;
    }

    /**
     * 设置表名和描
     *
     * @param table
     * @throws JSONException
     */
    private void setDyTableNameTag(String table) throws JSONException {
        Log.d(TAG, "setDyTableNameTag");
        request.put(TABLENAME, "dy_" + table);
        request.put(TABLETAG, "fzsz_" + table);
    }

    /**
     * 设置请求类型
     *
     * @param type
     * @throws JSONException
     */
    public void setType(String type) throws JSONException {
        Log.d(TAG, "setType");
        request.put(REQUEST_TYPE, type);
    }

    /**
     * 设置cmd
     *
     * @param cmd
     * @throws JSONException
     */
    private void cmd(String cmd) throws JSONException {
        Log.d(TAG, "setCmd");
        request.put(CMD, cmd);

    }

    /**
     * 设置查询条件
     *
     * @param cond
     * @return
     * @throws JSONException
     */
    public JsonUtil cond(JSONObject cond) throws JSONException {
        Log.d(TAG, "setCond");
        // Replaces any earlier cond; requestJsonTest() later reads content_title, content and
        // task_start_time from this object.
        request.put(COND, cond);
        return instance;
    }

    /**
     * 分页设置pageIdx，limit
     *
     * @return
     * @throws JSONException
     */
    public JsonUtil page(int pageIdx, int limit) throws JSONException {
        Log.d(TAG, "setPage");
        // Builds {"pageIdx":n,"limit":m} and replaces any earlier page value.
        JSONObject page = new JSONObject();
        page.put("pageIdx", pageIdx);
        page.put("limit", limit);
        request.put(PAGE, page);
        return instance;
    }

    /**
     * 分页设置pageIdx，limit
     *
     * @return
     * @throws JSONException
     */
    public JsonUtil page(int pageIdx, int limit, String course_id) throws JSONException {
        Log.d(TAG, "setPage");
        JSONObject page = new JSONObject();
        page.put("pageIdx", pageIdx);
        page.put("limit", limit);
        page.put("sidx", course_id);
        request.put(PAGE, page);
        return instance;
    }

    public JsonUtil pageIndex(int pageIdx, int limit) throws JSONException {
        Log.d(TAG, "setPage");
        // Delegates with "course_id" as the sidx value.
        return this.pageIndex(pageIdx, limit, "course_id");
    }

    public JsonUtil pageIndex(int pageIdx, int limit, String sname) throws JSONException {
        Log.d(TAG, "setPage");

        JSONObject page = new JSONObject();
        page.put("pageIdx", pageIdx);
        page.put("limit", limit);
        page.put("sidx", sname);
        request.put(PAGE, page);
        return instance;
    }

    /**
     * 空page
     */
    public JsonUtil pageNull() throws JSONException {
        Log.d(TAG, "pageNull");
        // Sends an empty page object, which differs from leaving the page key out.
        request.put(PAGE, new JSONObject());
        return instance;
    }

    /**
     * 分页设置默认参数
     *
     * @return
     * @throws JSONException
     */
    public JsonUtil page() throws JSONException {
        Log.d(TAG, "setPage");
        // Default paging is page 1 with 100 rows.
        this.page(1, 100);
        return instance;
    }

    public JsonUtil pages11() throws JSONException {
        Log.d(TAG, "setPage");
        this.page(1, 100, "course_id");
        return instance;
    }

    /**
     * 设置数据体
     *
     * @param data
     * @return
     * @throws JSONException
     */
    public JsonUtil setData(List<String> data) throws JSONException {
        Log.d(TAG, "setData");

        JSONObject dataj = new JSONObject();
        // Keys are 1-based, so ["a","b"] becomes {"R1":"a","R2":"b"}.
        for (int i = 0; i < data.size(); i++) {
            dataj.put("R" + (i + 1), data.get(i));
        }
        request.put(DATA, dataj);
        return instance;
    }

    public JsonUtil setData(JSONObject data) throws JSONException {
        // Puts the object as data, replacing any earlier data; loginRequest uses this form.
        request.put(DATA, data);
        return instance;
    }


    public JsonUtil toJson() {
        try {
            // Snapshot of the request at this moment; later puts are only seen after another
            // toJson, because autoToJson skips serializing while request_data is set.
            request_data = request.toString();
            Log.d(TAG, "toRString");
        } catch (Exception e) {
        }
        return instance;
    }

    public String requestJson(String apiUrl) throws Exception {
        Log.d(TAG, "requestJson-apiUrl");
        autoToJson();
        // Posts the raw JSON with no signature; it reuses an existing request_data as is.
        String json = GetPostUtil.sendPost(apiUrl, request_data);
        return json;
    }

    public String requestApiCenter() throws Exception {
        Log.d(TAG, "requestJsonCenter");
        // Always goes to the fixed center endpoint on CMDConstant.SERVER, not to appState's API
        // URL.
        String str = setCommondSign();
        String json = GetPostUtil.sendPost(CMDConstant.SERVER + "/api_abc/api-center.php", str);
        Log.d(TAG, "requestJsonCenter-str:" + str + "json:" + json);
        return json;
    }

    /**
     * 独立 使用中心统一应用接口
     *
     * @param apiUrl
     * @return
     */
    public String requestJsonCenter(String apiUrl) throws Exception {
        Log.d(TAG, "requestJsonCenter-apiUrl");
        String str = this.setCommondSign();
        String json = GetPostUtil.sendPost(apiUrl, str);
        return json;
    }

    public void requestJsonCenter(File file, Handler handler) {
        Log.d(TAG, "requestJsonCenter:" + file);
        // 签名
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // data and datas hold the same serialized text. Here the signed string is the encoded JSON
        // plus "&time=..." with no "request=" prefix, unlike setCommondSign.
        String data = request.toString();
        String datas = this.toJson().request_data;
        String now = s.format(new Date());
        String time = "&time=" + now;
        // URLEncoder turns spaces into "+"; the replace makes them "%20", so the space inside the
        // timestamp is signed as %20.
        byte[] b = HMACSHA1.getHmacSHA1(
                URLEncoder.encode(datas + time).replace("+", "%20"),
                "YOUR_HMAC_KEY");
        // The Base64 text is URL-encoded, so any "+", "/" or "=" in it are sent as percent
        // escapes.
        String sign = URLEncoder.encode(new BASE64Encoder().encode(b));

        // The upload result comes back only through the handler; this method returns nothing.
        TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);
        HashMap<String, String> hash = new HashMap<String, String>();
        hash.put("request", data);
        hash.put("time", now);

        hash.put("sign", sign);
        textUploadUtil.uploadFile_ce(hash, file, CMDConstant.SERVER + "/api_abc/api-center.php");
    }

    private Map<String, String> setCommondSignw() {
        // Gives the same signature as setCommondSign, but returns request, sign and time as a map
        // for multipart uploads. The request and time values are left unencoded there. If an
        // exception is thrown, the map is returned empty or partly filled.
        Map<String, String> str = new HashMap<String, String>();

        try {
            // 签名
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String data = this.toJson().request_data;
            String time = s.format(new Date());

            String dataHead = "request=" + data;
            String timeHead = "&time=" + time;

            byte[] b = HMACSHA1.getHmacSHA1(
                    URLEncoder.encode(dataHead.replaceAll("\\\\", "") + timeHead).replace("+", "%20"),
                    "YOUR_HMAC_KEY");
            String sign = URLEncoder.encode(new BASE64Encoder().encode(b));

            Log.d(TAG, "setCommondSign-str:" + str);
            str.put("request", data);
            str.put("sign", sign);
            str.put("time", time);

        } catch (Exception e) {

        }
        return str;
    }

    // 提交签名
    private String setCommondSign() {
        String str = "";
        try {
            // 签名
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String data = this.toJson().request_data;
            String time = s.format(new Date());

            String dataHead = "request=" + data;
            String timeHead = "&time=" + time;

            byte[] b = HMACSHA1.getHmacSHA1(
                    URLEncoder.encode(dataHead.replaceAll("\\\\", "") + timeHead).replace("+", "%20"),
                    "YOUR_HMAC_KEY");
            String sign = URLEncoder.encode(new BASE64Encoder().encode(b));

            Log.d(TAG, "setCommondSign-str:" + str);
            // The body values use plain URLEncoder, so the space in time is sent as "+", while the
            // signed string used "%20".
            str = "request=" + URLEncoder.encode(data) + "&time=" + URLEncoder.encode(time) + "&sign=" + sign;

        } catch (Exception e) {

        }
        return str;

    }

    // 打开web程序时提交签名
    public String setWebAppUrlCommondSign(String sid, String timeString) {
        String str;
        // Signs "sid&time" with a separate key and returns only the "&sign=..." fragment; neither
        // sid nor timeString is included in the result.
        byte[] b = HMACSHA1.getHmacSHA1(
                URLEncoder.encode(sid + '&' + timeString).replace("+", "%20"),
                "YOUR_WEB_APP_HMAC_KEY");
        String sign = URLEncoder.encode(new BASE64Encoder().encode(b));

        str = "&sign=" + sign;
        Log.d(TAG, "setCommondSign-str:" + str);

        return str;
    }

    /**
     * 登录专用
     *
     * @param user
     * @param pwd
     * @return
     */
    public String loginRequest(String user, String pwd) throws Exception {
        Log.d(TAG, "loginRequest");
        // Replaces the shared request with an api_login request carrying user_name and user_pwd,
        // without sid or key. It signs it and posts it to the center endpoint. On code 0 it stores
        // the returned sid and key in appState. For the specific msg checked below it calls
        // resetSid. Any other nonzero code throws, but the catch swallows that, so callers always
        // get the raw reply (or "") and must check its code themselves.
        String str = null;
        String json = "";
        try {
            JSONObject data = new JSONObject();
            data.put("user_name", user);
            data.put("user_pwd", pwd);
            str = setRequest("api_login").setData(data).setCommondSign();
            json = GetPostUtil.sendPost(
                    CMDConstant.SERVER + "/api_abc/api-center.php", str);
            JSONObject jsonObj = new JSONObject(json);
            int codeObj = jsonObj.getInt("code");
            if (codeObj != 0) {
                String msg = jsonObj.getString("msg");
                if ("SID非法".equals(msg)) {
                    appState.getJsonUtil().resetSid();
                } else {
                    throw new Exception(msg);
                }
            } else {
                appState.setSessionId(jsonObj.getString("sid"));
                appState.setSessionKey(jsonObj.getString("key"));
            }
        } catch (Exception e) {

        }
        return json;

    }

    public String requestJsonTest(String apiUrl, String msg) throws Exception {
        Log.d(TAG, "requestJsonTest-apiUrl");
        // Posts msg unchanged, with no JSON building or signing.
        String json = GetPostUtil.sendPost(apiUrl, msg);
        return json;
    }

    public String requestJsonTest() {// 推送
        Log.d(TAG, "requestJsonTest");
        String s = "";
        try {
            // Needs a cond holding content_title, content and task_start_time set beforehand; if
            // one is missing, the JSONException is caught and "" is returned. Only the title and
            // content are URL-encoded.
            String jsonStr = "userId=" + appState.getBduserId()
                    + "&username=" + appState.getUserName()
                    + "&channelId=" + appState.getBdchannelId()
                    + "&content_title="
                    + URLEncoder.encode(request.getJSONObject("cond").getString("content_title")) + "&content=" + URLEncoder.encode(request.getJSONObject("cond").getString("content"))
                    + "&task_start_time=" + request.getJSONObject("cond").getString("task_start_time");
            s = GetPostUtil.sendPost(
                    CMDConstant.SERVER + "/abcserver/sms", jsonStr);
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * 自动联合签名调用接口，返回JSON字符串
     *
     * @return
     * @throws Exception
     */
    public String requestApi() throws Exception {
        // setCommondSign serializes again anyway, so the signed body always reflects the latest
        // request.
        autoToJson();
        String str = setCommondSign();
        String json = GetPostUtil.sendPost(appState.getApiUrl(), str);
        return json;
    }

    /**
     * 自动联合签名调用接口，返回状态码
     *
     * @return
     * @throws Exception
     */
    public String requestApiCode() throws Exception {
        autoToJson();
        String str = setCommondSign();
        // Same signed body as requestApi, sent through sendPostCode.
        String json = GetPostUtil.sendPostCode(appState.getApiUrl(), str);
        return json;
    }


    public String requestADApi() throws Exception {
        Log.d(TAG, "requestApi");
        autoToJson();
        String str = setCommondSign();
        String apiUrl = appState.getApiUrl();
        // Drops the last 10 characters and appends "api-msg.php"; a URL ending in "api-s1.php" (10
        // characters) becomes the same path ending in "api-msg.php". A URL shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        String apiUrlsub = apiUrl.substring(0, apiUrl.length() - 10);
        String json = GetPostUtil.sendPost(apiUrlsub + ("api-msg.php"), str);
        return json;
    }

    public String requestApi1() {
        Log.d(TAG, "requestApi");
        autoToJson();
        String str = setCommondSign();
        // Sends the signed string as a GET to the fixed web_app endpoint rather than as a POST.
        String json = GetPostUtil.sendGet(CMDConstant.SERVER + "/web_app/api-web.php", str);
        return json;
    }

    public String requestS14CentApi() throws Exception {
        Log.d(TAG, "requestApi");
        autoToJson();
        String url = appState.getApiUrl();
        // Swaps the endpoint file name; if "api-s1.php" is not present, the URL is used unchanged.
        url = url.replace("api-s1.php", "api-center.php");
        String json = requestJsonCenter(url);
        return json;
    }

    /**
     * 自动联合签名上传图片，返回JSON字符串
     *
     * @return
     */
    public String upLoadImage(List<ImageItem> fileList, Handler handler) {
        TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);

        // The signed fields go along with the image list, and the JSON reply is returned once the
        // upload completes.
        Map<String, String> str = setCommondSignw();
        String apiUrl = appState.getApiUrl();
        String json = textUploadUtil.MyUploadMultiImageSync(
                apiUrl, fileList, str);

        return json;
    }


    public String upLoadFile(List<FileInfo> fileList, Handler handler) {
        TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);

        Map<String, String> str = setCommondSignw();
        String apiUrl = appState.getApiUrl();
        String json = textUploadUtil.MyUploadMultiFileSync(
                apiUrl, fileList, str);

        return json;
    }


    /**
     * 不签名上传评价文件，返回JSON字符串
     *
     * @return
     */
    public String requestJson_pingjia(File file, Handler handler) {
        Log.d(TAG, "requestJson_pingjia-handler");
        // Sends the request as plain JSON with no time or sign fields.
        TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);
        HashMap<String, String> hash = new HashMap<String, String>();
        hash.put("request", request.toString());

        String URL = appState.getApiUrl();
        String json = textUploadUtil.uploadFile_PingJia(hash, file, URL);

        return json;
    }

    /**
     * 自动联合签名上传文件，结果通过handler回调
     */
    public void requestJson(File file, Handler handler) {
        Log.d(TAG, "requestJson-handler");
        TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);
        HashMap<String, String> hash = new HashMap<String, String>();
        try {
            // 签名
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Unlike setCommondSign, backslashes are kept in the signed string. The request and
            // time values are URL-encoded here, with the time's space as %20, before they go into
            // the upload map.
            String data = request.toString();
            String time = s.format(new Date());
            String dataHead = "request=" + data;
            String timeHead = "&time=" + time;
            byte[] b = HMACSHA1.getHmacSHA1(
                    URLEncoder.encode(dataHead + timeHead).replace("+", "%20"),
                    "YOUR_HMAC_KEY");
            String sign = URLEncoder.encode(new BASE64Encoder().encode(b));
            String timeS = URLEncoder.encode(time).replace("+", "%20");

            hash.put("request", URLEncoder.encode(data));
            hash.put("time", timeS);
            hash.put("sign", sign);

            String URL = appState.getApiUrl();
            // Any exception, including from signing, is caught and nothing reaches the handler
            // from this method.
            textUploadUtil.uploadFile_ce(hash, file, URL);
        } catch (Exception e) {

        }
    }

    /**
     * 自动获取request_data
     */
    private void autoToJson() {
        Log.d(TAG, "autoToJson");
        // Serializes only when no snapshot exists yet, so a stale request_data is reused.
        if (request_data == null) {
            this.toJson();
        }
    }

    // 将JSON字符串解析成数组
    public JsonUtil resolveJson(String json) throws Exception {
        Log.d(TAG, "resolveJson");
        // A nonzero code throws an Exception carrying msg, after first calling resetSid for the
        // specific msg checked here. A JSONException from a malformed or incomplete reply is
        // caught instead and leaves record_count at 0.
        try {
            hasMap = new HashMap<String, Integer>();
            jsonObj = new JSONObject(json);

            codeObj = jsonObj.getInt("code");
            if (codeObj != 0) {// code码不为0时抛出异常
                String msg = jsonObj.getString("msg");
                if ("SID非法".equals(msg)) {
                    this.resetSid();
                }
                throw new Exception(msg);
            }
            JSONObject resultsObj = JSONUtils.getJsonObject(jsonObj, "results");

            // Resets the cursor so a moveToNext loop starts again at row 0 for the new data.
            this.moveToFirst();
            record_count = resultsObj.getInt("record_count");

            if (record_count != 0) {
                JSONArray ColsAry = JSONUtils.getJsonArray(resultsObj, "Cols");

                for (int i = 0; i < ColsAry.length(); i++) {
                    JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);
                    // Duplicate names keep the last index and shrink hasMap.size(), which is also
                    // the row width used below.
                    hasMap.put(ColsDataAry.optString(3), i);
                }

                // The row count comes from record_count, not from the length of Data.
                arr = new String[record_count][hasMap.size()];
                JSONArray dataAry = JSONUtils.getJsonArray(resultsObj, "Data");

                for (int j = 0; j < record_count; j++) {
                    JSONArray dataDataAry = (JSONArray) dataAry.opt(j);
                    for (int k = 0; k < hasMap.size(); k++) {
                        // 此处arr[j][k]中j为行数 k为列数
                        arr[j][k] = dataDataAry.optString(k);
                    }
                }

            }
        } catch (JSONException e) {
            record_count = 0;
            Log.e(TAG, "resolveJson:" + e.getMessage());
        }
        return instance;
    }

    // 将JSON字符串解析成数组
    public JsonUtil resolveJsona(String json) throws Exception {
        // Same parsing as resolveJson but without the code check, so codeObj is not updated and no
        // error is thrown for a nonzero code; a missing results object gives record_count 0.
        Log.d(TAG, "resolveJsona");
        try {
            hasMap = new HashMap<String, Integer>();
            jsonObj = new JSONObject(json);

            JSONObject resultsObj = jsonObj.getJSONObject("results");

            this.moveToFirst();
            record_count = resultsObj.getInt("record_count");
            if (record_count != 0) {

                JSONArray ColsAry = resultsObj.getJSONArray("Cols");
                for (int i = 0; i < ColsAry.length(); i++) {
                    JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);
                    hasMap.put(ColsDataAry.optString(3), i);
                }
                arr = new String[record_count][hasMap.size()];

                JSONArray dataAry = resultsObj.getJSONArray("Data");

                for (int j = 0; j < record_count; j++) {
                    JSONArray dataDataAry = (JSONArray) dataAry.opt(j);
                    for (int k = 0; k < hasMap.size(); k++) {
                        arr[j][k] = dataDataAry.optString(k);
                    }
                }

            }
        } catch (JSONException e) {
            record_count = 0;
            Log.e(TAG, "resolveJsona:" + e.getMessage());
        }
        return instance;
    }

    public JsonUtil getOtherData(JSONObject resultsObj) {
        try {
            // Parses a results object the caller already extracted. It does not reset the cursor
            // or change jsonObj, and it catches every Exception, setting record_count to 0.
            hasMap = new HashMap<String, Integer>();

            record_count = resultsObj.getInt("record_count");
            if (record_count != 0) {
                JSONArray ColsAry = resultsObj.getJSONArray("Cols");
                for (int i = 0; i < ColsAry.length(); i++) {
                    JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);
                    hasMap.put(ColsDataAry.optString(3), i);
                }
                arr = new String[record_count][hasMap.size()];

                JSONArray dataAry = resultsObj.getJSONArray("Data");
                for (int j = 0; j < record_count; j++) {
                    JSONArray dataDataAry = (JSONArray) dataAry.opt(j);
                    for (int k = 0; k < hasMap.size(); k++) {
                        arr[j][k] = dataDataAry.optString(k);
                    }
                }
            }
        } catch (Exception e) {
            record_count = 0;
            Log.e(TAG, "getOtherData:" + e.getMessage());
        }
        return instance;
    }

    // msg
    public String getMsg() throws JSONException {
        // Reads msg from the last reply parsed by resolveJson or resolveJsona.
        return jsonObj.getString("msg");
    }

    // code
    public int getCode() {
        // Holds the code from the last resolveJson call, whatever was parsed since.
        return codeObj;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }

    /**
     * 刷新sessionId
     */
    public void resetSid() {
        try {
            // Logs in again with the stored username and password, device ids and the MAC address
            // through a mobile_login request. This replaces the shared request, so a request the
            // caller was building is lost and must be rebuilt. On code 0 the new sid and key go
            // into appState.
            TelephonyManager telephonemanage = (TelephonyManager) appState.getSystemService(Context.TELEPHONY_SERVICE);
            JSONObject cond = new JSONObject();
            cond.put("USERNAME", appState.getUserName());
            cond.put("PASSWORD", appState.getUserPwd());
            cond.put("imei", telephonemanage.getDeviceId());
            cond.put("imsi", telephonemanage.getSubscriberId());
            cond.put("iccid", telephonemanage.getSimSerialNumber());
            // Falls back to twelve zeros when there is no Wi-Fi info or the MAC is empty; colons
            // are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
            String macAddress = "000000000000";
            try {
                WifiManager wifiMgr = (WifiManager) appState.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = (null == wifiMgr ? null : wifiMgr
                        .getConnectionInfo());
                if (null != info && !TextUtils.isEmpty(info.getMacAddress()))
                    macAddress = info.getMacAddress().replace(":", "");
            } catch (Exception e) {

            }
            cond.put("mac", macAddress);

            // setRequest carries no sid or key, and requestApi signs and posts to appState's API
            // URL.
            String jsonStr = this.setRequest("mobile_login").cond(cond).requestApi();

            JSONObject jsonObj = new JSONObject(jsonStr.trim());

            int retcode = jsonObj.getInt("code");
            String msg = jsonObj.getString("msg");
            if (retcode == 0) {
                appState.setSessionId(jsonObj.getString("sid"));
                appState.setSessionKey(jsonObj.getString("key"));
            } else {

                // Allows one nested retry: the outer call sets the flag, the nested call sees it
                // and does not recurse again, and finally clears it even if the retry throws.
                if ("SID非法".equals(msg) && !resettingSid) {
                    resettingSid = true;
                    try {
                        appState.getJsonUtil().resetSid();
                    } finally {
                        resettingSid = false;
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    // 获取json中的数据通过key
    public Object getJsonKey(String name) {
        Object o = null;
        try {
            // Returns null when the key is absent.
            o = jsonObj.get(name);
        } catch (JSONException e) {
        }
        return o;
    }

    // 通过列号获取当前行数据
    public String getString(int columnIndex) {
        // An index of -1 (an unknown column) gives ""; otherwise position must be between 0 and
        // getCount()-1, which holds only after moveToNext has returned true.
        return columnIndex == -1 ? "" : arr[position][columnIndex];
    }

    public String getString(int position, int columnIndex) {
        // Unlike getString(int), an index of -1 gives null here.
        return columnIndex == -1 ? null : arr[position][columnIndex];
    }

    // 通过列号获取数据
    public int getInt(int position, int columnIndex) {
        // Throws NumberFormatException when the cell is "" or not an integer.
        return Integer.parseInt(arr[position][columnIndex]);
    }

    // 获取字段名称对应的json列号
    public int getColumnIndex(String fileName) {
        int value = -1;
        try {
            // An unknown name makes get return null, whose unboxing throws; the catch turns that
            // into -1.
            value = hasMap.get(fileName);
        } catch (Exception e) {

        }
        return value;
    }

    // 通过列名获取数据
    public String getStringColumn(String fileName) {
        int index = getColumnIndex(fileName);
        return getString(index);
    }

    // 通过列名获取数据
    public int getIntColumn(String fileName) {
        int index = getColumnIndex(fileName);
        // An unknown column yields "", so parseInt throws NumberFormatException.
        return Integer.parseInt(getString(index));
    }

    // 总记录条数
    public int getCount() {
        return record_count;
    }

    // 读取指针归零
    public void moveToFirst() {
        this.position = -1;
    }

    // 读
    public int getPosition() {
        return position;
    }

    // 读取下一条
    public Boolean moveToNext() {
        // With 2 records, successive calls return true (row 0), true (row 1), then false.
        this.position++;
        return position < record_count ? true : false;
    }

    // 读取最后一条
    public Boolean moveToLast() {
        // Puts position one past the last row, so call moveToBack before reading; with 3 records,
        // moveToBack then gives row 2 and returns true.
        this.position = record_count;
        return true;
    }

    // 读取上一条
    public Boolean moveToBack() {
        this.position--;
        // Returns false once the cursor passes below row 0.
        return position > -1 ? true : false;
    }

    // 图片加载视图
    public void bitmap(Handler handler, String url) {
        // The image is fetched by HttpConnection and delivered through the handler.
        new HttpConnection(handler).bitmap(url);
    }

    // 异常输出
    public String returnMsg(String json) {
        String msg = "";
        try {
            JSONObject message = new JSONObject(json);
            msg = message.getString("msg");
        } catch (JSONException e) {
            // On a parse failure the exception text is returned in place of msg.
            msg = e.getMessage();
        }
        return msg;
    }

    public static void showErrorMsg(Context con, String msg) {
        // Shows a dialog with one confirm button whose null listener just dismisses it; the
        // context must be able to host a dialog.
        new AlertDialog.Builder(con).setMessage(msg).setPositiveButton("确认",
                null).show();
    }

}
