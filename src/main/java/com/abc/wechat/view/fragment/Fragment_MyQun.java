/*
 * Shows the chat groups of the school and account held in the app state as an expandable list
 * under three fixed headings: 家校群, 办公群 and 学科群. On view creation a background Runnable posts a
 * signed JSON request for the group list. It turns the reply of column names plus rows into maps
 * in alllist, sorts those maps into three Qunbean lists by group_type, then sends message 2 so the
 * handler builds the adapter. Each heading has one child row holding a nested list of its groups.
 * Tapping a group opens ChatActivitya, or shows a popup when the group has no easemob_group_id;
 * the 添加分组 bar opens a dialog with an input field.
 */
package com.abc.wechat.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.activity.jiaxiao.MyListView;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.App;
import com.abc.wechat.MainActivityQun;
import com.abc.oa.R;
import com.abc.wechat.chat.ChatActivitya;
import com.abc.wechat.newgon.Md5Utils;
import com.abc.wechat.newgon.Qunbean;
import com.abc.xxzh.global.CMDConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群通讯录
 * alllist 所有的群
 *  bangonglist 办公群
 */
public class Fragment_MyQun extends Fragment implements  View.OnClickListener {
    /**
     * Root view, inflated once and reused across onCreateView calls; later calls only detach it
     * from its old parent.
     */
    private View layout_2;
    /**
     * Host activity, used as the context for the adapters and popups and for dimming the window;
     * it is assigned in onCreateView only when the layout is first inflated.
     */
    private Activity ctx;
    private ExpandableListView expandableListView;
    private ContentAdapter adapter;
    private MobileOAApp appState;
    /**
     * Rows parsed from the server reply, one map per group with column names as keys; recreated in
     * onCreateView and filled by the worker thread.
     */
    private List<Map<String, Object>> alllist; //所有的群
    private  List<Qunbean>bangonglist;//办公群
    private  List<Qunbean>jiaxiaolist;//家校群
    private  List<Qunbean>xuekelist;//学科群
    private int timestamp;
    private MyThread myThread;
    /**
     * Heading labels. Their order is the group order in the list, and the adapters match these
     * exact strings to choose which Qunbean list to show.
     */
    private List<String> liststring;
    private LinearLayout lnnewfenzu;//添加分组
    private MainActivityQun parentActivity;
    private App appStatea;
    private ImageLoader loader;
    private DisplayImageOptions OptionsWithCache;

    /**
     * Holds the code of the last group sorted in initqunbean ("1", "6" or "2"), since each match
     * overwrites it.
     */
    private  String app_type;


    /**
     * Salt appended to the school and account ids before signing in initGroupList.
     */
    private String yanba = "YOUR_SIGN_SALT";
    // 实例化
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment. Message 2 means the lists
        // are ready, so the adapter is built here and not on the worker thread, which must not
        // touch views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Builds a new adapter each time, over the headings and rows current at this
                    // moment.
                    adapter = new ContentAdapter(ctx, liststring, alllist);
                    expandableListView.setAdapter(adapter);
                    //将groupIndicator 置为null ，去掉指示箭头
                    expandableListView.setGroupIndicator(null);

                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each call starts a new loader thread, so every return to this view fetches the groups again
     * into a fresh alllist.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        alllist = new ArrayList<Map<String, Object>>();
        appStatea = (App) getActivity().getApplicationContext();
        appState = (MobileOAApp) getActivity().getApplicationContext();

        myThread = new MyThread();
        new Thread(myThread).start();
        // The view is inflated only once. On later calls it still has its previous parent and must
        // be removed from it before being returned, because adding a view that already has a
        // parent throws.
        if (layout_2 == null) {
            ctx = getActivity();
            parentActivity = (MainActivityQun) getActivity();
            layout_2 = ctx.getLayoutInflater().inflate(R.layout.xitongqun, null);
            expandableListView = (ExpandableListView) layout_2.findViewById(R.id.expandableListView);

            lnnewfenzu = (LinearLayout) layout_2.findViewById(R.id.lnnewfenzu);
            lnnewfenzu.setVisibility(View.VISIBLE);
            lnnewfenzu.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) layout_2.getParent();
            if (parent != null) {
                parent.removeView(layout_2);
            }
        }


        return layout_2;
    }
    /**
     * Sorts alllist into three lists by group_type. teacherAndStudent and teacherAndGuardian go to
     * jiaxiaolist, class_course goes to xuekelist and teacher goes to bangonglist; any other type
     * is dropped. The lists are replaced rather than appended to, so each run reflects only the
     * current alllist.
     */
    private void initqunbean() {
        //重新定义了个list，存分组名字
        liststring = new ArrayList<String>();
        liststring.add("家校群");
        liststring.add("办公群");
        liststring.add("学科群");
        jiaxiaolist = new ArrayList<Qunbean>();
        bangonglist = new ArrayList<Qunbean>();
        xuekelist = new ArrayList<Qunbean>();
        try {
            // A row missing any of the six keys makes toString throw, and the catch below then
            // swallows it. The rows after it stay unsorted.
            for (int i = 0; i < alllist.size(); i++) {
                System.out.println(alllist.get(i).get("group_type"));
                String im_group_id = alllist.get(i).get("im_group_id").toString();
                String relation_id = alllist.get(i).get("relation_id").toString();
                String group_name = alllist.get(i).get("group_name").toString();
                String group_type = alllist.get(i).get("group_type").toString();
                String easemob_group_id = alllist.get(i).get("easemob_group_id").toString();
                String isOwner = alllist.get(i).get("isOwner").toString();
                if ("teacherAndStudent".equals(alllist.get(i).get("group_type").toString()) || "teacherAndGuardian".equals(alllist.get(i).get("group_type").toString())) {
                    Qunbean qunbean = new Qunbean(im_group_id,relation_id,group_name,group_type,easemob_group_id,isOwner);
                    jiaxiaolist.add(qunbean);
                    app_type = "1";//app_type	1:家校群,
                } else if ("class_course".equals(alllist.get(i).get("group_type").toString())) {
                    Qunbean qunbean = new Qunbean(im_group_id,relation_id,group_name,group_type,easemob_group_id,isOwner);
                    xuekelist.add(qunbean);
                    app_type = "6";//学科群
                } else if ("teacher".equals(alllist.get(i).get("group_type").toString())) {
                    Qunbean qunbean = new Qunbean(im_group_id,relation_id,group_name,group_type,easemob_group_id,isOwner);
                    bangonglist.add(qunbean);
                    app_type = "2";//办公群
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    // 获取所有的群
    private void initGroupList() {
        // Posts cmd getChatRoomList with the school and account ids. It expects a reply whose
        // values array lists fieldCount column names, followed by the row values in the same
        // order.
        try {
            HttpClient httpclient = new DefaultHttpClient();
            String uri = CMDConstant.SERVER + "/api/im";
            HttpPost httppost = new HttpPost(uri);
            httppost.addHeader("Content-Type", "application/json");
            JSONObject obj = new JSONObject();
            obj.put("cmd", "getChatRoomList");
            // parseInt throws if a stored id is not numeric; the catch then leaves alllist empty.
            obj.put("school_id", Integer.parseInt(appState.getSchool_id()));
            obj.put("account_id", Integer.parseInt(appState.getAccount_id()));
            Date date = new Date();
            long timestamp = date.getTime();
            obj.put("timestamp", String.valueOf(timestamp));
            obj.put("expanded", 0);
            // The sign is built by string concatenation. School id, account id and salt are joined
            // and passed to Md5Utils.encrypt. That result is appended to the same timestamp sent
            // above and passed through encrypt again.
            obj.put("sign", Md5Utils.encrypt(timestamp + Md5Utils.encrypt(appState.getSchool_id() + appState.getAccount_id() + yanba)));
            httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
            HttpResponse response = httpclient.execute(httppost);
            int code = response.getStatusLine().getStatusCode();
            // Any other status leaves alllist empty, so all three headings show a count of 0.
            if (code == 200) {
                HttpEntity entity = response.getEntity();
                String strResult = EntityUtils.toString(entity, "UTF-8");
                JSONObject object6 = new JSONObject(strResult);
                int fieldCount = object6.getInt("fieldCount");
                if (object6.has("values")) {
                    JSONArray values = object6.getJSONArray("values");
                    String[] alldata = new String[values.length()];
                    for (int k = 0; k < alldata.length; k++) {
                        alldata[k] = values.optString(k);
                    }
                    // 将所有数据存放在list里面
                    List<String> list = Arrays.asList(alldata);
                    // Rows start right after the header, and i steps by one row width. It stops
                    // when a full row no longer fits. With fieldCount 3 and 9 values, indices 0 to
                    // 2 are names and rows start at 3 and 6. i = 9 fails because 9 + 3 > 9, and a
                    // trailing partial row is ignored.
                    for (int i = fieldCount; i + fieldCount <= list.size(); i += fieldCount) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        for (int j = 0; j < fieldCount; j++) {
                            // 将键值对存放在map中
                            map.put(list.get(j).toString(), list.get(i + j).toString());
                        }
                        // 将map存放进alllist中
                        alllist.add(map);
                    }
                    System.out.println(alllist.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //激活群
    private void jihuoPopupwindow(String str) {
        // Shows a focusable message popup whose single confirm button closes it.
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialogmy, null);
        TextView btn_tijiaoa = (TextView) contentView.findViewById(R.id.btn_tijiaoa);//确定
        TextView alert_message = (TextView) contentView.findViewById(R.id.alert_message);
        alert_message.setText(str);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        btn_tijiaoa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch flag takes effect and tapping outside
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        // Dims the activity window while the popup is open. The dismiss listener below restores
        // full opacity however the popup closes.
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = 0.7f;
        ctx.getWindow().setAttributes(lp);
        /**
         * 在这里添加一个移除监听器
         */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
                lp.alpha = 1f;
                ctx.getWindow().setAttributes(lp);
            }
        });
    }

    // 子线程
    class MyThread implements Runnable {

        /**
         * Must run off the main thread because initGroupList makes a blocking HTTP call. The steps
         * are ordered so the three lists exist before the handler builds the adapter.
         */
        public void run() {
            initGroupList();

            initqunbean();
            // 2 is the only message code that handleMessage acts on.
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(myThread);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(myThread);
    }

    /**
     * 弹出框添加分组
     */
    private void basepopa(String str) {
        //  获取自定义布局文件的视图
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.poputila, null);
        // 初始化视图
        TextView yes_ok = (TextView) contentView.findViewById(R.id.yes_ok);
        TextView view1 = (TextView) contentView.findViewById(R.id.tishi);
        TextView quxiao_ok = (TextView) contentView.findViewById(R.id.quxiao_ok);
        TextView tishi_body = (TextView) contentView.findViewById(R.id.tishi_body);
        // Shows the edfenzu input so a group name can be typed, while str goes into tishi_body.
        EditText edfenzu = (EditText) contentView.findViewById(R.id.edfenzu);
        edfenzu.setVisibility(View.VISIBLE);
        tishi_body.setText(str);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 确定
        yes_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 取消
        quxiao_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the dismiss listener then restores the window
                // alpha.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        // 设置popWindow出现时的window背景
        WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
        lp.alpha = 0.7f;
        ctx.getWindow().setAttributes(lp);
        /**
         * 在这里添加一个移除监听器
         */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
                lp.alpha = 1f;
                ctx.getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Only the 添加分组 bar is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnnewfenzu:
                basepopa("添加分组");
                break;
        }
    }

    /**
     * Expandable adapter whose groups are the heading labels. Every heading has exactly one child,
     * a nested list of the groups in that category.
     */
    class ContentAdapter extends BaseExpandableListAdapter {

        private List<String> father_List;
        private List<Map<String, Object>> alllist;
        private Context context;

        public ContentAdapter(Context context, List<String> father_List,
                              List<Map<String, Object>> allslist) {
            this.context = context;
            this.father_List = father_List;
            this.alllist = allslist;
        }

        public int getGroupCount() {
            return father_List != null ? father_List.size() : 0;
        }

        public int getChildrenCount(int groupPosition) {
            // Always one child: the nested list row that holds all groups of the heading.
            return 1;
        }

        public Object getGroup(int groupPosition) {
            return father_List.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return (alllist.get(groupPosition)).get(childPosition);
        }



        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Reuses convertView through the ViewHolderFather tag. It then sets the heading label,
         * that category's group count and the arrow angle.
         */
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolderFather father_vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.groupqun, null);
                father_vh = new ViewHolderFather();

                father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);
                father_vh.group_text = (TextView) convertView.findViewById(R.id.group_text);
                father_vh.group_state = (ImageView) convertView.findViewById(R.id.group_state);
                convertView.setTag(father_vh);
            } else {
                father_vh = (ViewHolderFather) convertView.getTag();
            }
            father_vh.tvFather.setText(father_List.get(groupPosition));
            father_vh.group_text.setTextColor( getResources().getColor(R.color.black));
            // Counts come from the category lists, not from alllist, so they match what the child
            // list shows.
            if ("家校群".equals(father_List.get(groupPosition))){
                father_vh.group_text.setText(jiaxiaolist.size()+"");
            } else if ("办公群".equals(father_List.get(groupPosition))){
                father_vh.group_text.setText(bangonglist.size()+"");
            } else if ("学科群".equals(father_List.get(groupPosition))){
                father_vh.group_text.setText(xuekelist.size()+"");
            }


            // The same drawable is used in both states and only the rotation differs. It is 0 when
            // expanded and -90, counter-clockwise, when collapsed, animated from the recycled
            // view's current angle.
            if (isExpanded) {
                father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
                father_vh.group_state.animate().rotation(0); //正数表示顺时针旋转, 负数是逆时针旋转
            } else {
                father_vh.group_state.setBackgroundResource(R.drawable.xia_la); //关闭 状态往 左转90
                father_vh.group_state.animate().rotation(-90);
            }
            return convertView;
        }


        /**
         * Builds the single child row: a MyListView bound to the heading's list, with a click
         * handler that opens the tapped group's chat.
         */
        @SuppressLint("NewApi")
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderSon son_vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.banjitongxunluitem, null);
                son_vh = new ViewHolderSon();
                son_vh.toolbarGrid = (MyListView) convertView.findViewById(R.id.listview);
                convertView.setTag(son_vh);
            } else {
                son_vh = (ViewHolderSon) convertView.getTag();
            }

            // Collapsing and then expanding the group asks the list to refresh this child row.
            expandableListView.collapseGroup(groupPosition); //二级条目刷新
            expandableListView.expandGroup(groupPosition);


            if ("家校群".equals(father_List.get(groupPosition))) {
                // A new adapter and listener are set on each bind. The listener reads from the
                // same list given to the adapter, so click positions line up with the rows shown.
                RenKeBanJiA rkbjdapter = new RenKeBanJiA(context, jiaxiaolist);
                son_vh.toolbarGrid.setAdapter(rkbjdapter);
                son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // An empty easemob_group_id means the group cannot be opened yet, so an
                        // activation prompt is shown instead. Otherwise TYPE 2 marks a group chat,
                        // and the ids and name are passed to ChatActivitya.
                        if (!("".equals(jiaxiaolist.get(position).getEasemob_group_id().toString()))) {
                            Intent intent = new Intent(context, ChatActivitya.class);
                            intent.putExtra("TYPE",2);//2 群
                            intent.putExtra("im_group_id", jiaxiaolist.get(position).getIm_group_id());
                            intent.putExtra("relation_id", jiaxiaolist.get(position).getRelation_id());
                            intent.putExtra("title", jiaxiaolist.get(position).getGroup_name());
                            intent.putExtra("easemob_group_id", jiaxiaolist.get(position).getEasemob_group_id().toString());
                            startActivity(intent);
                        } else {
                            jihuoPopupwindow("请激活群");
                        }
                    }
                });
            } else if ("办公群".equals(father_List.get(groupPosition))) {
                RenKeBanJiA rkbjdapter = new RenKeBanJiA(context, bangonglist);
                son_vh.toolbarGrid.setAdapter(rkbjdapter);
                son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same flow as the 家校群 branch, reading from bangonglist.
                        if (!("".equals(bangonglist.get(position).getEasemob_group_id().toString()))) {
                            Intent intent = new Intent(context, ChatActivitya.class);
                            intent.putExtra("TYPE",2);//2 群
                            intent.putExtra("im_group_id", bangonglist.get(position).getIm_group_id());
                            intent.putExtra("relation_id", bangonglist.get(position).getRelation_id());
                            intent.putExtra("title", bangonglist.get(position).getGroup_name());
                            intent.putExtra("easemob_group_id", bangonglist.get(position).getEasemob_group_id().toString());
                            startActivity(intent);
                        } else {
                            jihuoPopupwindow("请激活群");
                        }

                    }
                });

            } else if ("学科群".equals(father_List.get(groupPosition))) {
                RenKeBanJiA rkbjdapter = new RenKeBanJiA(context, xuekelist);
                son_vh.toolbarGrid.setAdapter(rkbjdapter);
                son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same flow as the 家校群 branch, reading from xuekelist.
                        if (!("".equals(xuekelist.get(position).getEasemob_group_id().toString()))) {
                            Intent intent = new Intent(context, ChatActivitya.class);
                            intent.putExtra("TYPE",2);//2 群
                            intent.putExtra("im_group_id", xuekelist.get(position).getIm_group_id());
                            intent.putExtra("relation_id", xuekelist.get(position).getRelation_id());
                            intent.putExtra("title", xuekelist.get(position).getGroup_name());
                            intent.putExtra("easemob_group_id", xuekelist.get(position).getEasemob_group_id().toString());
                            startActivity(intent);
                        } else {
                            jihuoPopupwindow("请激活群");
                        }
                    }
                });
            }

            return convertView;
        }


        /**
         * Caches the heading row's views in the convertView tag so lookups run only on first
         * inflation.
         */
        class ViewHolderFather {

            TextView tvFather;
            TextView group_text;
            ImageView group_state;
        }

        class ViewHolderSon {
            MyListView toolbarGrid;

        }
    }

    // 群列表适配器
    class RenKeBanJiA extends BaseAdapter {

        /**
         * List adapter over one category's Qunbean list; each row shows the group name.
         */
        private Context context;
        List<Qunbean> jiaxiaolist;

        public RenKeBanJiA(Context context, List<Qunbean> jiaxiaolist) {
            this.context = context;
            this.jiaxiaolist = jiaxiaolist;

            // Also sets the fragment's shared loader and OptionsWithCache, using the portrait
            // drawable for loading, empty and failed images, cached in memory and on disk. getView
            // here does not load any images.
            loader = ImageLoader.getInstance();
            OptionsWithCache = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.portrait) // 设置在下载等待时显示的图片
                    .showImageForEmptyUri(R.drawable.portrait) // 设置图片Uri为空或错误的时候显示的图片
                    .showImageOnFail(R.drawable.portrait) // 设置图片加载或解码过程中发生错误时候显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();


        }

        /**
         * Swaps in a new list and redraws the rows from it.
         */
        public void updatelist(List<Qunbean> renKeBanJiUtil) {
            this.jiaxiaolist = renKeBanJiUtil;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return jiaxiaolist.size();
        }

        @Override
        public Object getItem(int position) {
            return jiaxiaolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.banjitongxunluziitem, null);
                holder.studentnameSeat = (TextView) convertView
                        .findViewById(R.id.studentnameSeat);
                holder.ivtouxiang = (ImageView) convertView.findViewById(R.id.ivtouxiang);
                holder.ivphone = (ImageView) convertView.findViewById(R.id.ivphone);
                holder.ivduanxin = (ImageView) convertView.findViewById(R.id.ivduanxin);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Hides the ivduanxin icon in every row; ivtouxiang and ivphone keep their layout
            // state.
            holder.ivduanxin.setVisibility(View.GONE);
            holder.studentnameSeat.setText(jiaxiaolist.get(position).getGroup_name());
            return convertView;
        }

        /**
         * Holds the row views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {
            ImageView ivtouxiang;
            TextView studentnameSeat;
            ImageView ivphone;
            ImageView ivduanxin;

        }

    }



}
