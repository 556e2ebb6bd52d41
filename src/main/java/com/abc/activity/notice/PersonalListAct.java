/*
 * Shows a searchable, pinyin-sorted list of teachers kept in the shared OnlyAllBean singleton. The
 * list is fetched through the app's JsonUtil when the singleton is empty or when a PERSON_RESTART
 * broadcast arrives. Typing in the search box narrows the rows through search() into fileterList,
 * and a side index bar jumps to a letter while a floating overlay view shows it. Depending on the
 * launching intent's "name" extra, a row tap either toggles the contact in the shared selected
 * list personalcontentList or opens a call/message popup. The tvtijiao click merges individual
 * picks with department picks held in the same singleton, then finishes the activity.
 */
package com.abc.activity.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.jiaxiao.KeyBoardUtils;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.bumen.BumenBean;
import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.activity.xiaonei.tongxunlu.MyAdapter;
import com.abc.activity.xiaonei.tongxunlu.Personalcontent;
import com.abc.activity.xiaonei.tongxunlu.PinyinComparator;
import com.abc.activity.xiaonei.tongxunlu.SideBar;
import com.abc.activity.xiaonei.tongxunlu.XiaoneiSelectList;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONObject;

/**
 * Implements OnClickListener for its own views; onCreate registers it only on delPhone, and
 * onClick picks the action by view id.
 */
public class PersonalListAct extends BaseActivity implements View.OnClickListener {


    /**
     * Application object, used for JsonUtil, school year and term, the activity registry and every
     * broadcast sent here.
     */
    private MobileOAApp appState;
    private ListView mListView;
    /**
     * Built over the shared full contact list; updateListView swaps the rows it shows, and the
     * click handlers index rows by adapter position.
     */
    private MyAdapter adapter;
    private EditText edittext;
    private TextView delPhone;
    private PopupWindow popupWindow;
    /**
     * Holds the last search result and is emptied when the search box is cleared, so "non-empty"
     * tells the click handler that positions refer to this list rather than the full one.
     */
    private List<Personalcontent> fileterList;
    /**
     * Letter overlay added straight to the WindowManager in onCreate rather than to the layout, so
     * onDestroy must remove it.
     */
    private TextView mDialogText;
    private WindowManager mWindowManager;
    /**
     * Letter keys gathered by getTeacherlist; onCreate de-duplicates and sorts them and stores
     * this same object in the singleton.
     */
    private List<String> listxiaonei;


    /**
     * Matches the query in one of two modes and returns a new list each call, keeping each row in
     * the order of the shared full list.
     */
    private List<Personalcontent> search(String str) {
        List<Personalcontent> filterList = new ArrayList<Personalcontent>();// 过滤后的list
        // Number mode applies when the query starts with a digit, '/' or '+'. Dashes and
        // whitespace are stripped into a second form, e.g. "138 1234-5" gives "13812345", and both
        // forms are tested against the name and the mobile. Rows with a null name or null mobile
        // are skipped in this mode.
        if (str.matches("^([0-9]|[/+]).*")) {
            String simpleStr = str.replaceAll("\\-|\\s", "");
            for (Personalcontent contact : OnlyAllBean.getInstance().personalcontentLista) {
                if ((contact.getTeacher_name() != null && contact.getMobile_number() != null)) {
                    if (contact.getTeacher_name().contains(simpleStr) || contact.getTeacher_name().contains(str) || contact
                            .getMobile_number().contains(simpleStr) || contact.getMobile_number()
                            .contains(str)) {
                        // List.contains relies on Personalcontent's equals, so a row equal to one
                        // already taken is added only once.
                        if (!filterList.contains(contact)) {
                            filterList.add(contact);
                        }
                    }
                }
            }
            return filterList;
        }
        // Text mode compares case-insensitively using Locale.CHINESE rules. Rows with a null name
        // or letter key are skipped, while a null mobile only means the phone test fails.
        for (Personalcontent contact : OnlyAllBean.getInstance().personalcontentLista) {
            if (contact.getTeacher_name() != null && contact.getLetter() != null) {
                boolean isNameContains = contact.getTeacher_name().toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                boolean isPhoneContains = contact.getMobile_number() != null && contact.getMobile_number().toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
                // The letter key is tested once with spaces removed and once as stored; a match on
                // the name, phone or either key form is enough.
                boolean isSortKeyContains = contact.getLetter().toLowerCase(Locale.CHINESE).replace(" ", "")
                        .contains(str.toLowerCase(Locale.CHINESE));
                boolean isSimpleSpellContains = contact.getLetter().toLowerCase(Locale.CHINESE)
                        .contains(str.toLowerCase(Locale.CHINESE));
                if (isNameContains || isSortKeyContains || isSimpleSpellContains || isPhoneContains) {
                    if (!filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        }
        return filterList;

    }

    /**
     * Message 3 is posted by onStart and onRestart. It re-sorts the shared list in pinyin order
     * and refreshes the adapter. The handler is created on the activity's thread, so the work runs
     * after the posting lifecycle callback returns.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3:
                    Collections.sort(OnlyAllBean.getInstance().personalcontentLista, new PinyinComparator());// 按拼音排序
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered in onCreate for the PERSON_RESTART action and unregistered in onDestroy. It
     * empties the letter list and fetches teachers again.
     */
    private BroadcastReceiver pageRestart = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            listxiaonei.clear();
            getTeacherlist();

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the content view exists so the keyboard stays closed when the screen opens,
        // even though the search box can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_list);
        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(PersonalListAct.this);
        IntentFilter filter = new IntentFilter("PERSON_RESTART");
        registerReceiver(pageRestart, filter);
        listxiaonei = new ArrayList<String>();
        fileterList = new ArrayList<Personalcontent>();
        // A fetch happens only when either cached list in the singleton is empty, so reopening the
        // screen reuses the data already loaded.
        if (OnlyAllBean.getInstance().personalcontentLista.size() == 0 || OnlyAllBean.getInstance().xiaoneilist.size() == 0) {
            getTeacherlist();
            // De-duplicates and sorts the letters, e.g. [Z, L, Z, W] becomes [L, W, Z].
            HashSet h = new HashSet(listxiaonei);
            listxiaonei.clear();
            listxiaonei.addAll(h);
            System.out.println(listxiaonei);
            Collections.sort(listxiaonei);
            // Stores the object itself rather than a copy, so later clear/add calls on listxiaonei
            // are seen through xiaoneilist as well.
            OnlyAllBean.getInstance().xiaoneilist = listxiaonei;
        }

        delPhone = (TextView) findViewById(R.id.delPhone);
        delPhone.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.list);
        SideBar indexBar = (SideBar) findViewById(R.id.sideBar);
        // Inflated without a parent because it is shown through the WindowManager below, not
        // inside the activity layout.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        edittext = (EditText) findViewById(R.id.edittext);
        edittext.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any non-empty text shows the clear button and shows the filtered rows. Empty text
            // clears fileterList so taps fall back to the full list. Either way the list scrolls
            // to the top, because old positions no longer apply.
            public void afterTextChanged(Editable s) {
                String content = edittext.getText().toString();
                if (content.length() > 0) {
                    delPhone.setVisibility(View.VISIBLE);
                    fileterList = (ArrayList<Personalcontent>) search(content);
                    adapter.updateListView(fileterList);
                } else {
                    fileterList.clear();
                    delPhone.setVisibility(View.GONE);
                    adapter.updateListView(OnlyAllBean.getInstance().personalcontentLista);
                }
                mListView.setSelection(0);
            }
        });

        mDialogText.setVisibility(View.INVISIBLE);
        mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay is neither focusable nor touchable, so it never takes input from the list
        // beneath it. It is translucent and sized to its text.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
        // Sorting before the adapter is built makes the row order and the section positions used
        // by the side bar follow pinyin order.
        Collections.sort(OnlyAllBean.getInstance().personalcontentLista, new PinyinComparator());// 按拼音排序
        adapter = new MyAdapter(appState, "3", this, OnlyAllBean.getInstance().personalcontentLista);

        mListView.setAdapter(adapter);

        indexBar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {

            @Override
            public void OnTouchingLetterChanged(String cString) {

                // Uses the adapter's first row for the touched letter and selects one row above
                // it, e.g. 'W' first at row 5 selects row 4. When the letter has no row, "#"
                // scrolls to the top and any other letter is ignored.
                int position = -1;
                if (cString.length() > 0) {
                    position = adapter.getPositionForSection(cString.charAt(0));
                }
                if (position != -1) {
                    mListView.setSelection(position - 1);
                } else if (cString.contains("#")) {
                    mListView.setSelection(0);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The keyboard is closed first so the popup or the refreshed list is not hidden behind
            // it.
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                KeyBoardUtils.closeKeybord(edittext, PersonalListAct.this);
                // When the "name" extra is "3" the screen is a picker, and taps toggle selection;
                // otherwise taps open the contact popup.
                if ("3".equals(getIntent().getStringExtra("name"))) {
                    // Picks the list the adapter currently shows, since position indexes that
                    // list.
                    if (fileterList != null && fileterList.size() != 0) {
                        if (fileterList.get(position).getIscheck() == 0) {
                            fileterList.get(position).setIscheck(1);
                            // Flag and membership are flipped together, so a contact is in
                            // personalcontentList exactly while its ischeck is 1. Removal finds
                            // the entry by equals.
                            OnlyAllBean.getInstance().personalcontentList.add(fileterList.get(position));
                        } else {
                            fileterList.get(position).setIscheck(0);
                            OnlyAllBean.getInstance().personalcontentList.remove(fileterList.get(position));
                        }
                        // Page 0 is broadcast after every toggle so listeners can refresh the
                        // selection count.
                        Intent intnet = new Intent("PAGE_ACTION_BROAD");
                        intnet.putExtra("page", 0);
                        appState.sendBroadcast(intnet);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (OnlyAllBean.getInstance().personalcontentLista.get(position).getIscheck() == 0) {
                            OnlyAllBean.getInstance().personalcontentLista.get(position).setIscheck(1);
                            OnlyAllBean.getInstance().personalcontentList.add(OnlyAllBean.getInstance().personalcontentLista.get(position));
                        } else {
                            OnlyAllBean.getInstance().personalcontentLista.get(position).setIscheck(0);
                            OnlyAllBean.getInstance().personalcontentList.remove(OnlyAllBean.getInstance().personalcontentLista.get(position));
                        }
                        Intent intnet = new Intent("PAGE_ACTION_BROAD");
                        intnet.putExtra("page", 0);
                        appState.sendBroadcast(intnet);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // Contact mode: reads the number from the same list the tapped row came from.
                    if (fileterList != null && fileterList.size() != 0) {
                        if (!TextUtils.isEmpty(fileterList.get(position).getMobile_number())) {
                            // Comma-separated numbers each get their own popup, e.g. "138…,139…"
                            // opens two stacked popups. The popupWindow field ends up holding the
                            // last one created.
                            if (fileterList.get(position).getMobile_number().indexOf(",") != -1) {
                                String[] fileterListstrs = fileterList.get(position).getMobile_number().split(",");
                                int len = fileterListstrs.length;
                                for (int i = 0; i < len; i++) {
                                    Popupwindowa(view, fileterListstrs[i].toString(), fileterList.get(position)
                                            .getTeacher_name(), fileterList.get(position)
                                            .getTeacher_id());
                                }
                            } else {
                                Popupwindowa(view, fileterList.get(position).getMobile_number(), fileterList.get(position)
                                        .getTeacher_name(), fileterList.get(position)
                                        .getTeacher_id());
                            }
                        } else {
                            // An empty or null number still opens a popup, but Popupwindowa then
                            // shows grey icons without actions.
                            Popupwindowa(view, fileterList.get(position).getMobile_number(), fileterList.get(position)
                                    .getTeacher_name(), fileterList.get(position)
                                    .getTeacher_id());
                        }
                    } else {
                        if (!TextUtils.isEmpty(OnlyAllBean.getInstance().personalcontentLista.get(position).getMobile_number())) {
                            if (OnlyAllBean.getInstance().personalcontentLista.get(position).getMobile_number().indexOf(",") != -1) {
                                String[] strs = OnlyAllBean.getInstance().personalcontentLista.get(position).getMobile_number().split(",");
                                int len = strs.length;
                                for (int i = 0; i < len; i++) {
                                    Popupwindowa(view, strs[i].toString(), OnlyAllBean.getInstance().personalcontentLista.get(position)
                                            .getTeacher_name(), OnlyAllBean.getInstance().personalcontentLista.get(position)
                                            .getTeacher_id());
                                }

                            } else {
                                Popupwindowa(view, OnlyAllBean.getInstance().personalcontentLista.get(position).getMobile_number(),
                                        OnlyAllBean.getInstance().personalcontentLista.get(position).getTeacher_name(),
                                        OnlyAllBean.getInstance().personalcontentLista.get(position).getTeacher_id());
                            }
                        } else {
                            Popupwindowa(view, OnlyAllBean.getInstance().personalcontentLista.get(position).getMobile_number(),
                                    OnlyAllBean.getInstance().personalcontentLista.get(position).getTeacher_name(),
                                    OnlyAllBean.getInstance().personalcontentLista.get(position).getTeacher_id());
                        }

                    }

                }

            }
        });


    }

    /**
     * Callers pass the teacher's number as guardian_mobile and the teacher's name as student_name.
     * Each call builds and shows a new popup and replaces the popupWindow field.
     */
    private void Popupwindowa(View view, final String guardian_mobile, final String student_name, final String teacher_id) {
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.duanxinphone, null);
        ImageView ivmessage = (ImageView) contentView.findViewById(R.id.ivmessage);
        ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);
        TextView studentphone = (TextView) contentView.findViewById(R.id.studentphone);
        TextView studentname = (TextView) contentView.findViewById(R.id.studentname);
        studentphone.setText(guardian_mobile);
        studentname.setText(student_name);
        // Call and message actions are attached only when a number is present; otherwise the icons
        // are greyed and tapping them does nothing.
        if (!TextUtils.isEmpty(guardian_mobile)) {
            ivphone.setImageResource(R.drawable.phonea);
            ivmessage.setImageResource(R.drawable.messagea);
            ivmessage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the messaging screen with the teacher's id and the name passed to this
                    // method.
                    Intent intent = new Intent(PersonalListAct.this, FaxinXiaonei.class);
                    intent.putExtra("teacher_id", teacher_id);
                    intent.putExtra("teacher_name", student_name);
                    startActivity(intent);


                }
            });
            ivphone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // Android allows only with the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + guardian_mobile));
                    startActivity(intent);
                }
            });
        } else {
            ivphone.setImageResource(R.drawable.phone_hui);
            ivmessage.setImageResource(R.drawable.message_hui);

        }

        RelativeLayout rlphone_mess = (RelativeLayout) contentView.findViewById(R.id.rlphone_mess);
        View viewdianji = contentView.findViewById(R.id.viewdianji);
        // Returning true consumes every touch on the action panel, so those touches stop there and
        // are not passed on to its parent views.
        rlphone_mess.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is what lets outside touches and Back dismiss the popup on older
        // Android versions, together with the outside-touchable flag.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        // Dims the activity to 0.7 while the popup shows; the dismiss listener restores full
        // opacity.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Captured locally so the tap area closes this exact popup, even after a later call has
        // reassigned popupWindow.
        final PopupWindow thisPopup = popupWindow;
        viewdianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisPopup.dismiss();
            }
        });
    }


    /**
     * Sends a blocking JsonUtil request for teachers of the current school year and term, builds a
     * Personalcontent per returned row, then re-sorts the list and installs a new adapter. Any
     * exception is printed and swallowed, and the page broadcast is still sent.
     */
    private void getTeacherlist() {
        try {
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject hashmap = new JSONObject();
            hashmap.put("school_year", appState.getSchoolYear());
            // The term is turned into a string by concatenation, while the year is put as
            // returned.
            hashmap.put("school_term", appState.getSchoolTerm() + "");
            String json = jsonUtil.head("getData", "teacher").cond(hashmap).requestApi();
            jsonUtil.resolveJson(json);
            while (jsonUtil.moveToNext()) {
                String dept_name = jsonUtil.getString(jsonUtil.getColumnIndex("dept_name"));
                String mobile_number = jsonUtil.getString(jsonUtil.getColumnIndex("mobile_number"));
                String user_id = jsonUtil.getString(jsonUtil.getColumnIndex("user_id"));
                String teacher_id = jsonUtil.getString(jsonUtil.getColumnIndex("teacher_id"));
                String teacher_name = jsonUtil.getString(jsonUtil.getColumnIndex("teacher_name"));
                String industry_no = jsonUtil.getString(jsonUtil.getColumnIndex("industry_no"));
                String sex = jsonUtil.getString(jsonUtil.getColumnIndex("sex"));
                String sort_no = jsonUtil.getString(jsonUtil.getColumnIndex("sort_no"));
                String pic_name = jsonUtil.getString(jsonUtil.getColumnIndex("pic_name"));
                // The letter key comes from the first character of name+dept+mobile, e.g. "王芳…"
                // gives "W". An empty name falls through to the department's first character, and
                // a null name becomes "null…" and gives "N". ischeck starts at 0, meaning
                // unselected.
                Personalcontent personalcontent = new Personalcontent(getFirstChar(teacher_name + dept_name + mobile_number), dept_name, mobile_number, user_id, teacher_id, teacher_name, industry_no, sex, sort_no, pic_name, 0);

                // Rows are appended to the shared list; only listxiaonei is emptied by the
                // broadcast receiver before a refetch.
                OnlyAllBean.getInstance().personalcontentLista.add(personalcontent);
                listxiaonei.add(personalcontent.getLetter());
            }
            Collections.sort(OnlyAllBean.getInstance().personalcontentLista, new PinyinComparator());// 按拼音排序
            adapter = new MyAdapter(appState, "3", this, OnlyAllBean.getInstance().personalcontentLista);
            mListView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent whether or not the fetch succeeded, so listeners refresh either way.
        Intent intnet = new Intent("PAGE_ACTION_BROAD");
        intnet.putExtra("page", 0);
        appState.sendBroadcast(intnet);
    }

    /**
     * @return 首字符的拼音首字母（大写），英文字母转为大写，其他字符返回#
     */
    public String getFirstChar(String str) {
        String pingyin = "";
        // The string must be non-empty, because charAt(0) throws on an empty string.
        char c = str.charAt(0);
        // pinyin4j returns null for characters that are not Chinese; for a Chinese character it
        // returns its readings with tone digits, and only the first reading is used.
        String[] pingyinArray = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pingyinArray == null) {
            // Shifts ASCII lowercase to uppercase, e.g. 'a' (97) minus 32 gives 'A' (65).
            if ((c >= 97) && (c <= 122)) {
                c = (char) (c - 32);
            }
            if ((c >= 65) && (c <= 90)) {
                pingyin += String.valueOf(c);
            } else {
                // Digits, punctuation and any other non-letter give "#", which the side bar treats
                // as "scroll to top".
                pingyin += "#";
            }
        } else {
            // Pinyin readings start with a lowercase letter, e.g. '李' gives "li3", and 'l' (108)
            // minus 32 gives 'L' (76).
            pingyin += String.valueOf((char) (pingyinArray[0].charAt(0) - 32));
        }
        return pingyin;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selectlist) {

            startActivity(new Intent(this, XiaoneiSelectList.class));


        } else if (v.getId() == R.id.delPhone) {//清空搜索
            // Clearing the text fires the TextWatcher, which hides this button and restores the
            // full list.
            edittext.setText("");

        } else if (v.getId() == R.id.tvtijiao) {

            // Submission runs three passes over the singleton: copy individual picks, drop people
            // already picked through a department, then sort department picks into
            // whole-department and per-person results.
            List<BumenPersonBean> bumenbean_list = new ArrayList<BumenPersonBean>();
            // Only entries with ischeck 1 are copied, and each becomes a selected BumenPersonBean
            // appended to bumen_beanlist.
            for (Personalcontent iPersonalcontent : OnlyAllBean.getInstance().personalcontentList) {
                if (iPersonalcontent.getIscheck() == 1) {
                    BumenPersonBean bumenPersonBeanlist = new BumenPersonBean();
                    bumenPersonBeanlist.isselect = true;
                    bumenPersonBeanlist.setTeacher_id(iPersonalcontent.getTeacher_id());
                    bumenPersonBeanlist.setTeacher_name(iPersonalcontent.getTeacher_name());
                    bumenPersonBeanlist.setIndustry_no(iPersonalcontent.getIndustry_no());
                    bumenPersonBeanlist.setMobile_number(iPersonalcontent.getMobile_number());
                    bumenPersonBeanlist.setPic_name(iPersonalcontent.getPic_name());
                    bumenPersonBeanlist.setSort_no(iPersonalcontent.getSort_no());
                    bumenPersonBeanlist.setUser_id(iPersonalcontent.getUser_id());
                    bumenPersonBeanlist.setSex(iPersonalcontent.getSex());
                    OnlyAllBean.getInstance().bumen_beanlist.add(bumenPersonBeanlist);
                }


            }
            // For every selected person in each child department, all entries with the same
            // teacher_id are removed from bumen_beanlist. The j-- keeps the index on the element
            // that shifted into the removed slot, so it is not skipped.
            for (BumenBean fuBumenBean : OnlyAllBean.getInstance().bumenBeanlist) {

                for (BumenBean bumenbean : OnlyAllBean.getInstance().mapa.get(fuBumenBean.getDept_tag())) {
                    if (OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()) != null) {
                        for (int i = 0; i < OnlyAllBean.getInstance().map
                                .get(bumenbean.getDept_id()).size(); i++) {
                            if (OnlyAllBean.getInstance().map.get(bumenbean.getDept_id())
                                    .get(i).isselect) {
                                for (int j = 0; j < OnlyAllBean
                                        .getInstance().bumen_beanlist.size(); j++) {
                                    if (OnlyAllBean
                                            .getInstance().map.get(bumenbean.getDept_id())
                                            .get(i).getTeacher_id().equals
                                                    (OnlyAllBean
                                                            .getInstance().bumen_beanlist.get(j).getTeacher_id())) {
                                        OnlyAllBean
                                                .getInstance().bumen_beanlist.remove(OnlyAllBean
                                                .getInstance().bumen_beanlist.get(j));
                                        j--;
                                    }
                                }
                            }
                        }

                    }

                }

            }
            System.out.println(OnlyAllBean.getInstance().bumen_beanlist);
            // Only child departments with ischeck 1 are handled here, and their selected people
            // are gathered into bumenbean_list.
            for (BumenBean fuBumenBean : OnlyAllBean.getInstance().bumenBeanlist) {

                for (BumenBean bumenbean : OnlyAllBean.getInstance().mapa.get(fuBumenBean.getDept_tag())) {

                    // Cleared per child department, so each comparison below sees only that
                    // department's people.
                    bumenbean_list.clear();
                    if (bumenbean.getIscheck() == 1) {
                        System.out.println(OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()).size());
                        for (int i = 0; i < OnlyAllBean.getInstance().map
                                .get(bumenbean.getDept_id()).size(); i++) {

                            if (OnlyAllBean.getInstance().map.get(bumenbean
                                            .getDept_id())
                                    .get(i).isselect) {

                                bumenbean_list.add(OnlyAllBean.getInstance().map
                                        .get(bumenbean
                                                .getDept_id())
                                        .get(i));
                            }

                        }

                        System.out.println(bumenbean_list.size());

                        // Compares selected people to the department size. With 4 of 4 selected,
                        // the department is added to bumenlist and its people to
                        // bumenquanxuanlist; with 3 of 4, those 3 go into bumen_beanlist as
                        // individuals.
                        if (OnlyAllBean.getInstance().map
                                .get(bumenbean.getDept_id()).size() == bumenbean_list.size()) {
                            BumenBean bumenbeana = new BumenBean();
                            bumenbeana.setDept_name(bumenbean.getDept_name());
                            bumenbeana.setDept_id(bumenbean.getDept_id());
                            OnlyAllBean.getInstance().bumenlist.add(bumenbeana);
                            OnlyAllBean.getInstance().bumenquanxuanlist.addAll(bumenbean_list);
                        } else {
                            OnlyAllBean.getInstance().bumen_beanlist
                                    .addAll(bumenbean_list);

                        }
                        System.out.println(OnlyAllBean.getInstance().bumenlist.size());


                    }
                }
            }

            System.out.println(OnlyAllBean.getInstance().bumen_beanlist);
            System.out.println(OnlyAllBean.getInstance().bumenquanxuanlist);


            // Results travel back only through the singleton lists filled above.
            finish();

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets ischeck to 1 on every full-list row whose teacher_id appears in
        // personalcontentList. Matching is by id, so rows refetched as new objects are still
        // marked, and flags already set are never cleared here.
        for (int j = 0; j < OnlyAllBean.getInstance().personalcontentList.size(); j++) {
            for (int i = 0; i < OnlyAllBean.getInstance().personalcontentLista.size(); i++) {
                if (OnlyAllBean.getInstance().personalcontentList.get(j).getTeacher_id()
                        .equals(OnlyAllBean.getInstance().personalcontentLista.get(i).getTeacher_id())) {
                    OnlyAllBean.getInstance().personalcontentLista.get(i).setIscheck(1);
                }

            }
        }
        // Sorting is posted as message 3 instead of done inline, so it runs after onStart returns.
        Message message = Message.obtain();
        message.what = 3;
        handler.sendMessage(message);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Android calls onRestart before onStart, so a returning activity queues this sort and
        // onStart's.
        Message message = Message.obtain();
        message.what = 3;
        handler.sendMessage(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("sssssssssssss");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("sssssssssssss");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeView pairs with addView in onCreate and unregisterReceiver with registerReceiver.
        // Only the popup held in the field, the last one created, is dismissed.
        mWindowManager.removeView(mDialogText);
        unregisterReceiver(pageRestart);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
