/*
 * Shows one category of repair records in a pull-to-refresh list, loading pages of 15 rows through
 * the application's JsonUtil. topType picks the endpoint family and pager picks the status
 * condition; onCreateView reads both back from the arguments bundle. onResume and the two pull
 * handlers reset or advance pageNum and then call getData. getData appends parsed Repair rows to
 * mList, updates total, reapplies any active search and sets the empty-list hint. A search string
 * kept in filterText narrows mList into showList, and a row tap opens ReportDetailsAct with the
 * tapped Repair taken from showList.
 */
package com.abc.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报障列表页面
 */
public class AllFragment extends Fragment {
    /**
     * Null until onCreateView runs. filterData checks it so that a search made before the view
     * exists only records the filtered list.
     */
    PullToRefreshListView pullList;
    /**
     * onCreateView binds the adapter to mList, and filterData replaces it with one bound to
     * showList whenever a search is applied.
     */
    AllFragmentAdapter mAdapter;
    String pager = "0";// fragment标记（用于判断分类查询使用）
    /**
     * Holds every row loaded so far across pages. getData clears it whenever it is asked for page
     * 1, so a refresh or resume starts from an empty list.
     */
    List<Repair> mList = new ArrayList<Repair>();
    List<Repair> showList = mList;// 列表当前显示的数据（搜索时为过滤结果）
    String filterText = "";// 当前搜索字符串
    /**
     * Passed to JsonUtil.page together with the fixed page size of 15. Pull-down and onResume set
     * it back to 1, and pull-up increments it.
     */
    private int pageNum = 1;// 当前第几页
    /**
     * Replaced only when the server answers with code "0". It keeps its previous value after an
     * error reply or an exception.
     */
    int total = 0; // 总数
    /**
     * Selects the getData branch: 0, 1 or 2. Any other value issues no request, and only the
     * filter and hint steps at the end of getData run.
     */
    int topType; // 第一层标题的标记
    /**
     * Assigned at the end of onCreateView. getData and both pull handlers show it when mList is
     * empty.
     */
    TextView text_tishi;// 无数据时显示的提示
    /**
     * Supplies the JsonUtil and the user and teacher ids used in the request conditions.
     */
    MobileOAApp appState;

    /**
     * @param topType 第一层标签的标记
     * @param pager   点击第二层标签判断类型使用
     * @param appState
     */
    public AllFragment(int topType, String pager, MobileOAApp appState) {

        this.topType = topType;
        this.pager = pager;
        this.appState = appState;
        Bundle args = new Bundle();// what the framework hands back when it makes the page again
        args.putInt("topType", topType);
        args.putString("pager", pager);
        // onCreateView overwrites topType and pager from this bundle, so the bundle is what the
        // page actually uses, both now and after recreation.
        setArguments(args);
    }

    /** The one the framework calls when it makes the page again; onCreateView then takes the arguments and the application. */
    public AllFragment() {
    }

    /**
     * @param str 输入框输入的字符串
     */
    public void serach(String str) {
        // Kept so that getData can reapply the same filter after later loads, such as a pull-down
        // refresh or a resume.
        filterText = str;
        filterData(str);
    }

    /**
     * Matching is a case-sensitive substring test on the trimmed place or description. An empty
     * filter shows all of mList. When nothing matches, the list is shown empty.
     */
    private void filterData(String filterStr) {

        // A new list is made on every call, so an earlier filtered list is never changed in place.
        // getData relies on showList differing from mList to tell that a search is active.
        ArrayList<Repair> filterDateList = new ArrayList<Repair>();
        if (TextUtils.isEmpty(filterStr)) {
            // 如果搜索框内容为空，就恢复原始数据
            filterDateList.addAll(mList);
        } else {

            filterDateList.clear();
            // 否则按照地点和描述中的关键字进行过滤
            for (Repair face : mList) {
                String name = face.getPlace();
                String content = face.getDescription();
                // getData fills place and description with JSONObject.getString, which returns a
                // string or throws, so rows loaded here always have both. Because the test is
                // case-sensitive, the filter "lab" does not match the place " Lab 2 ". Because
                // only the record side is trimmed, the filter " lab" does not match the place "
                // lab 2 ", which trims to "lab 2".
                if (name.trim().contains(filterStr) || content.trim().contains(filterStr)) {
                    filterDateList.add(face);
                }
            }
        }
        // The list view shows mList for an empty filter, otherwise the filtered copy, which
        // getData filters again after each load. With no match the list is shown empty.
        showList = TextUtils.isEmpty(filterStr) ? mList : filterDateList;
        if (pullList == null) {
            return;// 页面尚未创建：创建后 onResume 的 getData 再按 filterText 过滤
        }
        // A new adapter is built so that the ListView switches to showList. onCreateView's adapter
        // stays bound to mList.
        mAdapter = new AllFragmentAdapter(getActivity(), showList, topType);
        pullList.setAdapter(mAdapter);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reading the fields from the arguments lets a page rebuilt by the framework through the
        // empty constructor get the same topType and pager. A page without these arguments fails
        // here.
        topType = getArguments().getInt("topType");
        pager = getArguments().getString("pager");
        // A recreated page has no appState, because the empty constructor leaves it unset. It is
        // then taken from the application context, which must be a MobileOAApp for the cast to
        // succeed.
        if (appState == null) appState = (MobileOAApp) getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.fragment_all, null);
        pullList = (PullToRefreshListView) v.findViewById(R.id.pullList);
        // BOTH enables pull-down and pull-up, which drive the two handlers below.
        pullList.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new AllFragmentAdapter(getActivity(), mList, topType);
        pullList.setAdapter(mAdapter);

        // 设置下拉刷新和上拉加载的事件
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down hides the hint, clears mList and restarts at page 1, so the
                // refreshed list holds only the first page.
                text_tishi.setVisibility(View.GONE);
                mList.clear();
                pageNum = 1;
                getData(); // 获取数据
                // getData has already returned by this point, because requestApi hands back the
                // response string. The one-second delay only closes the refresh indicator and sets
                // the hint again from mList's size.
                pullList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullList.onRefreshComplete();
                        if (mList.size() == 0) {
                            text_tishi.setVisibility(View.VISIBLE);
                        } else {
                            text_tishi.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
                // This notify runs before the delayed runnable, at a time when mList already holds
                // the newly loaded page.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                text_tishi.setVisibility(View.GONE);
                // pageNum advances even when the last-page toast is shown. Requests stop once
                // the earlier pages of 15 rows hold all total rows, but only while mList already
                // holds rows. With an empty list, every pull asks again.
                pageNum++; // 当前页递增
                if (((pageNum - 1) * 15 >= total) && (mList.size() > 0)) { // 前面各页已含total条，并且已有数据
                    // Example with total 40 and a full first page: pulls take pageNum to 2 and
                    // then 3, and both load because 15 and 30 are below 40. The next pull makes
                    // pageNum 4, 45 is at least 40, and only the toast shows.
                    Toast.makeText(getActivity(), "当前已是最后一页！",
                            Toast.LENGTH_LONG).show();
                } else {
                    getData();
                }
                // This runnable is scheduled whether or not a request was made, so the pull
                // indicator always closes after a second.
                pullList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullList.onRefreshComplete();
                        if (mList.size() == 0) {
                            text_tishi.setVisibility(View.VISIBLE);
                        } else {
                            text_tishi.setVisibility(View.GONE);
                        }

                    }
                }, 1000);
                // Re-selects the current first visible row, so the list keeps its scroll position
                // while the appended rows show.
                pullList.getRefreshableView().setSelection(
                        pullList.getRefreshableView()
                                .getFirstVisiblePosition());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }

        });
        // 跳转页面
        pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), ReportDetailsAct.class);
                // topType is passed as a string extra, not as an int.
                intent.putExtra("topType", topType + "");
                // position counts the refresh header that the library adds to the ListView, so row
                // 1 maps to index 0 of showList, the rows on screen.
                intent.putExtra("repair", showList.get(position - 1));
                getActivity().startActivity(intent);
            }
        });

        text_tishi = (TextView) v.findViewById(R.id.text_tishi);

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, including the return from the detail page. The list restarts
        // from page 1, so mList is cleared before the fetch.
        Log.e("onResume", "onResume");
        // 获取数据
        pageNum = 1;
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
    }

    /**
     * Loads page pageNum for the current topType and pager and appends the parsed rows to mList,
     * clearing mList first when pageNum is 1. When the server code is "0", total is replaced and
     * the results are parsed. Any other code shows the server's msg in a toast. Any exception from
     * the request, the JSON or a number parse is only printed: rows parsed before it stay in
     * mList, and the adapter is still notified. The steps after the branches reapply an active
     * filter and set the empty hint.
     */
    private void getData() {

        // 请求报障列表
        if (topType == 0) {
            if (this.pageNum == 1) {
                mList.clear();
            }

            // Under topType 0, pager "1" uses the per-user endpoint with user_id and no status.
            // Every other pager uses get_repair_list with a status condition chosen below.
            if (pager.equals("1")) {
                // 获取请求报障列表的数据——我的报障
                JsonUtil jsonUtil = appState.getJsonUtil();
                JSONObject hashmap = new JSONObject();
                try {
                    hashmap.put("user_id", appState.getUserId_2());

                    // The page size of 15 here must match the 15 in the pull-up last-page test.
                    String result = jsonUtil.head("get_my_repair_list").cond(hashmap).page(this.pageNum, 15).requestApi();
                    JSONObject json = new JSONObject(result);
                    String codeResult = json.getString("code");
                    // code is compared as a string. A reply without code throws and ends in the
                    // catch below.
                    if (codeResult.equals("0")) {
                        // 获取数据 获取条数
                        total = Integer.parseInt(json.getString("total"));
                        // With total 0, results is never read, so mList stays as it was after the
                        // page-1 clear.
                        if (total > 0) {
                            JSONArray results = json.getJSONArray("results");
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject json_repair = results.getJSONObject(i);
                                Repair repair = new Repair();
                                repair.setId(json_repair.getString("id"));
                                repair.setCreate_time(json_repair
                                        .getString("create_time"));
                                repair.setStatus(json_repair.getString("status"));
                                repair.setDescription(json_repair
                                        .getString("description"));
                                // Every key read with getString must be present in each result.
                                // One missing key throws, and the remaining rows of the page are
                                // skipped.
                                repair.setMobile(json_repair.getString("mobile"));
                                // 遍历出附件数组
                                List<String> list_pic = new ArrayList<String>();
                                // ATTACHMENT_count arrives as a string and must parse as an int,
                                // or the whole page fails. Each element of the array is read as a
                                // string and loses every backslash. For ["a\/1.jpg","b\/2.jpg"]
                                // this yields a/1.jpg and b/2.jpg.
                                if (Integer.parseInt(json_repair
                                        .getString("ATTACHMENT_count")) > 0) {
                                    JSONArray ATTACHMENT_File = json_repair
                                            .getJSONArray("ATTACHMENT_File");
                                    for (int j = 0; j < ATTACHMENT_File.length(); j++) {
                                        list_pic.add(ATTACHMENT_File.getString(j).replaceAll("\\\\", ""));
                                    }

                                }
                                repair.setATTACHMENT_File(list_pic);
                                repair.setPlace(json_repair.getString("place"));
                                repair.setSend_sms(json_repair
                                        .getString("send_sms"));
                                // 遍历出数组中对象
                                JSONArray status_log = json_repair
                                        .getJSONArray("status_log");
                                List<StatusLog> status_list = new ArrayList<StatusLog>();
                                for (int j = 0; j < status_log.length(); j++) {
                                    JSONObject StatusLog1 = status_log
                                            .getJSONObject(j);
                                    StatusLog ss = new StatusLog();
                                    ss.setStatus(StatusLog1.getString("status"));
                                    ss.setOperator_type(StatusLog1
                                            .getString("operator_type"));
                                    ss.setOperator(StatusLog1
                                            .getString("operator"));
                                    ss.setOperator_number(StatusLog1
                                            .getString("operator_number"));
                                    ss.setTime(StatusLog1.getString("time"));
                                    ss.setDescription(StatusLog1
                                            .getString("description"));
                                    // Only this branch reads is_external and the director fields.
                                    // The other branches leave them unset on StatusLog.
                                    ss.setIs_external(StatusLog1
                                            .getString("is_external"));
                                    ss.setDirector(StatusLog1.getString("director"));
                                    ss.setDirector_number(StatusLog1.getString("director_number"));
                                    status_list.add(ss);
                                }
                                repair.setStatusList(status_list);
                                //设备类型
                                repair.setCate_id(json_repair.getString("cate_id"));
                                repair.setCate_name(json_repair.getString("cate_name"));
                                repair.setRepair_name(json_repair.getString("repair_name"));
                                repair.setTeacher_id(json_repair.getString("teacher_id"));
                                repair.setRepair_number(json_repair.getString("repair_number"));//报障人编号
                                repair.setUser_id(json_repair.getString("user_id"));
                                repair.setReal_name(json_repair.getString("real_name"));
                                repair.setMobile_number(json_repair.getString("mobile_number"));
                                repair.setPid(json_repair.getString("pid"));
                                repair.setP_cate_name(json_repair.getString("p_cate_name"));//物品类别
                                repair.setTeaching_place_id(json_repair.getString("teaching_place_id"));//地点
                                // Rows are appended in server order after any earlier pages.
                                mList.add(repair);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(),
                                json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // An exception leaves the rows added so far in mList, and the notify below
                    // still runs.
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();

            } else {
                JsonUtil jsonUtil = appState.getJsonUtil();
                JSONObject hashmap = new JSONObject();
                try {

                    // For topType 0, pagers "0", "2", "3" and "4" send status "0", "00", "20" and
                    // "10". Any other pager sends an empty condition.
                    if (pager.equals("0")) {
                        // "status" : "0的是提交和受理中", "status" : "00是待评价",
                        // "status" : "20是已完成", "status" : "10是已取消"
                        hashmap.put("status", "0");// 提交 和 受理中的订单
                    } else if (pager.equals("2")) {// pager等于2的是待评价
                        hashmap.put("status", "00");
                    } else if (pager.equals("3")) {// pager等于3的是已完成
                        hashmap.put("status", "20");
                    } else if (pager.equals("4")) {// pager等于4的是已取消
                        hashmap.put("status", "10");
                    }
                    // This is the same request as topType 2 with the same page size. The only
                    // difference is which pager maps to which status.
                    String result = jsonUtil.head("get_repair_list").cond(hashmap).page(this.pageNum, 15).requestApi();
                    JSONObject json = new JSONObject(result);
                    String codeResult = json.getString("code");
                    if (codeResult.equals("0")) {
                        // 获取数据
                        total = Integer.parseInt(json.getString("total"));
                        if (total > 0) {
                            JSONArray results = json.getJSONArray("results");
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject json_repair = results.getJSONObject(i);
                                Repair repair = new Repair();
                                repair.setId(json_repair.getString("id"));
                                repair.setCreate_time(json_repair
                                        .getString("create_time"));
                                repair.setStatus(json_repair.getString("status"));
                                repair.setDescription(json_repair
                                        .getString("description"));
                                repair.setMobile(json_repair.getString("mobile"));
                                // 遍历出附件数组
                                List<String> list_pic = new ArrayList<String>();
                                if (Integer.parseInt(json_repair
                                        .getString("ATTACHMENT_count")) > 0) {
                                    JSONArray ATTACHMENT_File = json_repair
                                            .getJSONArray("ATTACHMENT_File");
                                    // Same reading as above: each element is read as a string and
                                    // loses all backslashes.
                                    for (int j = 0; j < ATTACHMENT_File.length(); j++) {
                                        list_pic.add(ATTACHMENT_File.getString(j).replaceAll("\\\\", ""));
                                    }

                                }
                                repair.setATTACHMENT_File(list_pic);
                                repair.setPlace(json_repair.getString("place"));
                                repair.setSend_sms(json_repair
                                        .getString("send_sms"));
                                // 遍历出数组中对象
                                JSONArray status_log = json_repair
                                        .getJSONArray("status_log");
                                List<StatusLog> status_list = new ArrayList<StatusLog>();
                                for (int j = 0; j < status_log.length(); j++) {
                                    JSONObject StatusLog1 = status_log
                                            .getJSONObject(j);
                                    StatusLog ss = new StatusLog();
                                    ss.setStatus(StatusLog1.getString("status"));
                                    ss.setOperator_type(StatusLog1
                                            .getString("operator_type"));
                                    ss.setOperator(StatusLog1
                                            .getString("operator"));
                                    ss.setOperator_number(StatusLog1
                                            .getString("operator_number"));
                                    ss.setTime(StatusLog1.getString("time"));
                                    ss.setDescription(StatusLog1
                                            .getString("description"));
                                    // Unlike the per-user branch, is_external and the director
                                    // fields are not read here.
                                    status_list.add(ss);
                                }
                                repair.setStatusList(status_list);
                                //设备类型
                                repair.setCate_id(json_repair.getString("cate_id"));
                                repair.setCate_name(json_repair.getString("cate_name"));
                                repair.setRepair_name(json_repair.getString("repair_name"));
                                repair.setTeacher_id(json_repair.getString("teacher_id"));
                                repair.setRepair_number(json_repair.getString("repair_number"));//报障人编号
                                repair.setUser_id(json_repair.getString("user_id"));
                                repair.setReal_name(json_repair.getString("real_name"));
                                repair.setMobile_number(json_repair.getString("mobile_number"));
                                repair.setPid(json_repair.getString("pid"));
                                repair.setP_cate_name(json_repair.getString("p_cate_name"));//物品类别
                                repair.setTeaching_place_id(json_repair.getString("teaching_place_id"));//地点

                                mList.add(repair);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(),
                                json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }

        } else if (topType == 1) {// 获取任务列表
            // Task list: page 1 clears mList here as in the other branches.
            if (this.pageNum == 1) {
                mList.clear();
            }
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject hashmap = new JSONObject();

            try {

                // For topType 1 and 2 the mapping is shifted: pagers "0", "1", "2" and "3" send
                // status "0", "00", "20" and "10". Other pagers send no status.
                if (pager.equals("0")) {
                    hashmap.put("status", "0");
                } else if (pager.equals("1")) {
                    hashmap.put("status", "00");
                } else if (pager.equals("2")) {
                    hashmap.put("status", "20");
                } else if (pager.equals("3")) {
                    hashmap.put("status", "10");
                }
                // The task request always carries both the user id and the teacher id from
                // appState, whatever the pager is.
                hashmap.put("user_id", appState.getUserId_2());
                hashmap.put("teacher_id", appState.getTeacher_id());
                String result = jsonUtil.head("get_repair_task_list")
                        .cond(hashmap).page(this.pageNum, 15).requestApi();
                JSONObject json = new JSONObject(result);
                String codeResult = json.getString("code");
                if (codeResult.equals("0")) {
                    // 获取数据
                    total = Integer.parseInt(json.getString("total"));
                    if (total > 0) {
                        JSONArray results = json.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject json_repair = results.getJSONObject(i);
                            Repair repair = new Repair();
                            repair.setId(json_repair.getString("id"));
                            repair.setCreate_time(json_repair
                                    .getString("create_time"));
                            repair.setStatus(json_repair.getString("status"));
                            repair.setDescription(json_repair
                                    .getString("description"));
                            repair.setMobile(json_repair.getString("mobile"));
                            // 遍历出附件数组
                            List<String> list_pic = new ArrayList<String>();
                            if (Integer.parseInt(json_repair
                                    .getString("ATTACHMENT_count")) > 0) {
                                JSONArray ATTACHMENT_File = json_repair
                                        .getJSONArray("ATTACHMENT_File");
                                // Same reading of the attachment array: each element is read as
                                // a string and loses all backslashes.
                                for (int j = 0; j < ATTACHMENT_File.length(); j++) {
                                    list_pic.add(ATTACHMENT_File.getString(j).replaceAll("\\\\", ""));
                                }

                            }
                            repair.setATTACHMENT_File(list_pic);
                            repair.setPlace(json_repair.getString("place"));
                            repair.setSend_sms(json_repair
                                    .getString("send_sms"));
                            // 遍历出数组中对象
                            JSONArray status_log = json_repair
                                    .getJSONArray("status_log");
                            List<StatusLog> status_list = new ArrayList<StatusLog>();
                            // Only status, operator_type, operator, operator_number, time and
                            // description are read from each log entry.
                            for (int j = 0; j < status_log.length(); j++) {
                                JSONObject StatusLog1 = status_log
                                        .getJSONObject(j);
                                StatusLog ss = new StatusLog();
                                ss.setStatus(StatusLog1.getString("status"));
                                ss.setOperator_type(StatusLog1
                                        .getString("operator_type"));
                                ss.setOperator(StatusLog1
                                        .getString("operator"));
                                ss.setOperator_number(StatusLog1
                                        .getString("operator_number"));
                                ss.setTime(StatusLog1.getString("time"));
                                ss.setDescription(StatusLog1
                                        .getString("description"));
                                status_list.add(ss);
                            }
                            repair.setStatusList(status_list);
                            //设备类型
                            repair.setCate_id(json_repair.getString("cate_id"));
                            repair.setCate_name(json_repair.getString("cate_name"));
                            repair.setRepair_name(json_repair.getString("repair_name"));
                            repair.setTeacher_id(json_repair.getString("teacher_id"));
                            repair.setRepair_number(json_repair.getString("repair_number"));//报障人编号
                            repair.setUser_id(json_repair.getString("user_id"));
                            repair.setReal_name(json_repair.getString("real_name"));
                            repair.setMobile_number(json_repair.getString("mobile_number"));
                            repair.setPid(json_repair.getString("pid"));
                            repair.setP_cate_name(json_repair.getString("p_cate_name"));//物品类别
                            repair.setTeaching_place_id(json_repair.getString("teaching_place_id"));//地点

                            mList.add(repair);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(),
                            json.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Notifies even after an error reply or an exception, so the list redraws whatever
            // mList holds.
            mAdapter.notifyDataSetChanged();

        } else if (topType == 2) {
            if (this.pageNum == 1) {
                mList.clear();
            }
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject hashmap = new JSONObject();
            try {

                if (pager.equals("0")) {
                    hashmap.put("status", "0");
                } else if (pager.equals("1")) {
                    hashmap.put("status", "00");
                } else if (pager.equals("2")) {
                    hashmap.put("status", "20");
                } else if (pager.equals("3")) {
                    hashmap.put("status", "10");
                }
                // The condition holds only the status, or nothing at all when pager matches none
                // of the four values.
                String result = jsonUtil.head("get_repair_list").cond(hashmap).page(this.pageNum, 15).requestApi();
                JSONObject json = new JSONObject(result);
                String codeResult = json.getString("code");
                if (codeResult.equals("0")) {
                    // 获取数据
                    total = Integer.parseInt(json.getString("total"));
                    if (total > 0) {
                        JSONArray results = json.getJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject json_repair = results.getJSONObject(i);
                            Repair repair = new Repair();
                            repair.setId(json_repair.getString("id"));
                            repair.setCreate_time(json_repair.getString("create_time"));
                            repair.setStatus(json_repair.getString("status"));
                            repair.setDescription(json_repair.getString("description"));
                            repair.setMobile(json_repair.getString("mobile"));
                            // 遍历出附件数组
                            List<String> list_pic = new ArrayList<String>();
                            if (Integer.parseInt(json_repair.getString("ATTACHMENT_count")) > 0) {
                                JSONArray ATTACHMENT_File = json_repair.getJSONArray("ATTACHMENT_File");
                                // Same reading of the attachment array: each element is read as
                                // a string and loses all backslashes.
                                for (int j = 0; j < ATTACHMENT_File.length(); j++) {
                                    list_pic.add(ATTACHMENT_File.getString(j).replaceAll("\\\\", ""));
                                }

                            }

                            repair.setATTACHMENT_File(list_pic);
                            repair.setPlace(json_repair.getString("place"));
                            repair.setSend_sms(json_repair.getString("send_sms"));
                            // 遍历出数组中对象
                            JSONArray status_log = json_repair.getJSONArray("status_log");
                            List<StatusLog> status_list = new ArrayList<StatusLog>();
                            for (int j = 0; j < status_log.length(); j++) {
                                JSONObject StatusLog1 = status_log.getJSONObject(j);
                                StatusLog ss = new StatusLog();
                                ss.setStatus(StatusLog1.getString("status"));
                                ss.setOperator_type(StatusLog1.getString("operator_type"));
                                ss.setOperator(StatusLog1.getString("operator"));
                                ss.setOperator_number(StatusLog1.getString("operator_number"));
                                ss.setTime(StatusLog1.getString("time"));
                                ss.setDescription(StatusLog1.getString("description"));
                                status_list.add(ss);
                            }
                            repair.setStatusList(status_list);
                            //设备类型
                            repair.setCate_id(json_repair.getString("cate_id"));
                            repair.setCate_name(json_repair.getString("cate_name"));
                            repair.setRepair_name(json_repair.getString("repair_name"));
                            repair.setTeacher_id(json_repair.getString("teacher_id"));
                            repair.setRepair_number(json_repair.getString("repair_number"));//报障人编号
                            repair.setUser_id(json_repair.getString("user_id"));
                            repair.setReal_name(json_repair.getString("real_name"));
                            repair.setMobile_number(json_repair.getString("mobile_number"));
                            repair.setPid(json_repair.getString("pid"));
                            repair.setP_cate_name(json_repair.getString("p_cate_name"));//物品类别
                            repair.setTeaching_place_id(json_repair.getString("teaching_place_id"));//地点

                            mList.add(repair);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(),
                            json.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();

        }
        // showList differs from mList only while a non-empty filter is active. In that case the
        // new rows are filtered again by filterText, and a new adapter is installed.
        if (showList != mList) {
            filterData(filterText);
        }
        // The hint follows mList, not showList. A search that matches nothing therefore shows an
        // empty list without the hint.
        if (mList.size() == 0) {
            text_tishi.setVisibility(View.VISIBLE);
        } else {
            text_tishi.setVisibility(View.GONE);
        }


    }

}
