/*
 * Shows the people page: members without repeats by teacher_id, sorted by an initial-letter key
 * from pinyin4j, with a search box and a side letter index. onCreateView copies the deduplicated
 * mList into deletList, sorts it with getNewList, builds the letter set in listxiaonei for
 * SideBar, adds a letter popup window and binds PersonalAdapter to deletList. Search and clearing
 * refill deletList in place from mList, so the adapter keeps the same list object. Tapping a row
 * sends what=0 with that Personnel to the handler given in the constructor; onDestroyView removes
 * the popup window.
 */
package com.abc.activity.addressbook;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.evaluation.SideBar;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 联系人“个人”界面
 * 点击对应联系人，选中
 */
public class RadioPersonFeagment extends Fragment {
    ListView list;
    PersonalAdapter mAdapter;
    EditText edittext;
    private TextView delPhone;
   /** 联系人主要数据存储list */
    List<Personnel> mList=new ArrayList<Personnel>();
    /** 去重后的联系人存储list*/
    List<Personnel> deletList=new ArrayList<Personnel>();
    /**
     * Static; onCreateView clears it before refilling it. The HashSet pass in onCreateView
     * removes repeats.
     */
    static List<String> listxiaonei = new ArrayList<String>();
    SideBar indexBar;
    private WindowManager mWindowManager;
    /**
     * Popup TextView for the touched letter, added as its own window in onCreateView and handed to
     * the side bar.
     */
    private TextView mDialogText;
    Handler handler;

    /**
     * With this constructor mList stays empty and handler null, so onCreateView builds no adapter
     * and sets no click listener.
     */
    public RadioPersonFeagment() {
    }

    //构造函数
    public RadioPersonFeagment(List<Personnel> mList, Handler handler) {
        // The list is kept by reference, not copied, and is the source every search restores from.
        this.mList = mList;
        this.handler = handler;
    }

    /**
     * Copies the select flag to every shown member with the same teacher_id, then refreshes rows;
     * it needs mAdapter, which exists only after onCreateView ran with at least one member.
     */
    public void update(Personnel personnel){
        for (int i=0;i<deletList.size();i++){
            if (deletList.get(i).getTeacher_id().equals(personnel.getTeacher_id()))
                deletList.get(i).setSelect(personnel.getSelect());
        }
        mAdapter.notifyDataSetChanged();
    }

    //去重
    private static ArrayList<Personnel> removeDuplicateUser(List<Personnel> users) {
        // Same rule as in RadioPersonAct: one entry per teacher_id, the first one added wins, and
        // the result is in teacher_id order.
        Set<Personnel> set = new TreeSet<Personnel>(new Comparator<Personnel>() {
            @Override
            public int compare(Personnel o1, Personnel o2) {
                return o1.getTeacher_id().compareTo(o2.getTeacher_id());
            }
        });
        set.addAll(users);
        return new ArrayList<Personnel>(set);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.radio_person_fragment, null);
        list=(ListView)v.findViewById(R.id.list);
        // Cleared first because the list is static and a second view creation would otherwise add
        // the letters again.
        listxiaonei.clear();
        if(mList.size()>0){
            // deletList becomes a new list here; later code refills it in place instead of
            // replacing it, so the adapter built below keeps seeing the current rows.
            deletList=removeDuplicateUser(mList);
            getNewList();
            for(int i=0;i<deletList.size();i++){
                listxiaonei.add(getFirstChar(deletList.get(i).getTeacher_name()));
            }
            // The HashSet drops repeated letters and the sort orders them by char value, so "#"
            // comes before A-Z. Example: names 张, 李, 王, 3组 give Z, L, W, # and then #, L, W, Z,
            // while getNewList puts "#" rows last in the list.
            HashSet h = new HashSet(listxiaonei);
            listxiaonei.clear();
            listxiaonei.addAll(h);
            Collections.sort(listxiaonei);

        }

        edittext=(EditText)v.findViewById(R.id.edittext);
        delPhone = (TextView) v.findViewById(R.id.delPhone);

        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = edittext.getText().toString();
                if (content.length() > 0) {
                    delPhone.setVisibility(View.VISIBLE);
                    // deletList is first restored from mList, so search always scans everyone.
                    deletList.clear();
                    deletList.addAll(removeDuplicateUser(mList));
                    getNewList();
                    // search filters the freshly restored full list, then its result replaces the
                    // contents of deletList.
                    List<Personnel> mm = search(content);
                    deletList.clear();
                    deletList.addAll(mm);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    deletList.clear();
                    deletList.addAll(removeDuplicateUser(mList));
                    getNewList();
                    delPhone.setVisibility(View.GONE);

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Each text change scrolls back to the first row.
                list.setSelection(0);
            }
        });
        indexBar = (SideBar) v.findViewById(R.id.sideBar);
        indexBar.setList(listxiaonei);
		/***************实例化字母提示框************************************/
        mDialogText = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);
        mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
        mWindowManager = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        // Overlay for the letter popup. It is not focusable and not touchable, so touches reach
        // the list. onDestroyView must remove it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
        indexBar.invalidate(); //重新审视
        // With no members no adapter, click listener or letter listener is set, which also keeps
        // the null handler of the empty constructor from being used.
        if (deletList.size()>0){
            mAdapter = new PersonalAdapter(getActivity(),deletList,"1");
            list.setAdapter(mAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Message m=new Message();
                    m.what=0;
                    // deletList is the adapter's own list, so position points at the row as shown,
                    // filtered or not; the activity's handler broadcasts it and closes.
                    m.obj=deletList.get(position);
                    handler.sendMessage(m);
                }
            });
            indexBar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {
                @Override
                public void OnTouchingLetterChanged(String cString) {

                    // getPositionForSection comes from PersonalAdapter; when it gives -1 only the
                    // "#" letter jumps to the top and other letters leave the list where it is;
                    // otherwise the list scrolls to one row before the returned position.
                    int position = -1;
                    if(cString.length()>0){
                        position = mAdapter.getPositionForSection(cString.charAt(0));
                    }
                    if(position!=-1){
                        list.setSelection(position-1);
                    }else{
                        if(cString.contains("#")){
                            list.setSelection(0);
                        }
                    }
                }
            });

        }
        return v;
    }

    private List<Personnel> search(String keyword) {
        List<Personnel> filterList =new ArrayList<Personnel>();
        // A keyword starting with a digit, '/' or '+' is treated as a phone number: hyphens and
        // whitespace are stripped, and a name or mobile number matches if it contains the stripped
        // or the raw keyword. Example: "138-1234" also matches a number holding "1381234".
        if (keyword.matches("^([0-9]|[/+]).*")) {
            String simpleStr = keyword.replaceAll("\\-|\\s", "");
            for (Personnel contact : deletList) {
                // Members with neither name nor number are skipped.
                if (((contact.getTeacher_name() == null && contact.getMobile_number() == null))) {
                } else {
                    if (((contact.getTeacher_name() != null && (contact.getTeacher_name().contains(simpleStr) || contact.getTeacher_name().contains(keyword))) || (contact.getMobile_number() != null && (contact.getMobile_number().contains(simpleStr) || contact
                            .getMobile_number().contains(keyword))))&& !filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        } else {
            // Other keywords match case-insensitively on name, mobile number or the one-letter key
            // from getFirstChar. Because that key is one character, the two key tests only hit
            // one-letter keywords: "z" matches 张三 through Z, while "zh" must appear in the name or
            // number itself.
            for (Personnel contact : deletList) {
                // Members without a name are skipped; getFirstChar also needs the name to be
                // non-empty.
                if ((contact.getTeacher_name() != null && getFirstChar(contact.getTeacher_name()) != null)) {
                    boolean isNameContains = contact
                            .getTeacher_name()
                            .toLowerCase(Locale.CHINESE)
                            .contains(keyword.toLowerCase(Locale.CHINESE));
                    boolean 		isPhoneContains = contact.getMobile_number() != null && contact
                            .getMobile_number()
                            .toLowerCase(Locale.CHINESE)
                            .contains(keyword.toLowerCase(Locale.CHINESE));
                    boolean isSortKeyContains =

                            getFirstChar(contact.getTeacher_name())
                                    .toLowerCase(Locale.CHINESE)
                                    .replace(" ", "")
                                    .contains(keyword.toLowerCase(Locale.CHINESE));
                    boolean isSimpleSpellContains =

                            getFirstChar(contact.getTeacher_name())
                                    .toLowerCase(Locale.CHINESE)
                                    .contains(keyword.toLowerCase(Locale.CHINESE));
                    // The contains check keeps a member from being added twice.
                    if ((isNameContains || isSortKeyContains || isSimpleSpellContains || isPhoneContains)
                            && !filterList.contains(contact)) {
                        filterList.add(contact);
                    }
                }
            }
        }
        return filterList;
    }


    private void getNewList() {
        // Sorts in place by the initial-letter key, with "@" before all others and "#" after all
        // others. Example: keys "#" and "A" compare to 1, so "#" rows go last. Collections.sort is
        // stable, so rows with the same key keep their teacher_id order from removeDuplicateUser.
        Collections.sort(deletList, new Comparator<Personnel>() {
            @Override
            public int compare(Personnel lhs, Personnel rhs) {
                //应为@ #汉字之外的还有字母和数字
                if (getFirstChar(lhs.getTeacher_name()).equals(getFirstChar(rhs.getTeacher_name())))
                    return 0;
                if (getFirstChar(lhs.getTeacher_name()).equals("@")
                        || getFirstChar(rhs.getTeacher_name()).equals("#"))
                    return -1;
                else if (getFirstChar(lhs.getTeacher_name()).equals("#")
                        || getFirstChar(rhs.getTeacher_name()).equals("@"))
                    return 1;
                else
                    return getFirstChar(lhs.getTeacher_name()).compareTo(getFirstChar(rhs.getTeacher_name()));
            }
        });
    }

    /**
     * Gives the upper-case initial used for sorting, search and the side index. pinyin4j returns
     * null for a character with no Chinese reading; then a-z is shifted to A-Z by 32, A-Z is kept
     * and anything else becomes "#". value must hold at least one character, as ch[0] is read.
     */
    public String getFirstChar(String value) {
        char[] ch = value.toCharArray();
        char gc = ch[0];
        String[] print = PinyinHelper.toHanyuPinyinStringArray(gc);
        String cc = "#";
        if (print == null) {
            gc -= (gc >= 'a' && gc <= 'z') ? 32 : 0;
            if (gc >= 'A' && gc <= 'Z') {
                cc = gc + "";
            } else {
                cc = "#";
            }
        } else {
            // For a Chinese character only the first letter of its first reading is upper-cased,
            // so 李 gives L and a character with several readings always falls under one letter.
            cc = (char) (print[0].charAt(0) - 32) + "";
        }
        return cc;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with addView in onCreateView; removeViewImmediate detaches the popup before the
        // view goes away so no window is left behind.
        if (mWindowManager != null) {
            mWindowManager.removeViewImmediate(mDialogText);
        }

    }
}
