/*
 * Shows a searchable, alphabetized list of people with a side letter index, and reports each
 * selection toggle to the Handler passed in. onCreateView dedupes the incoming list by teacher id
 * into deletList, sorts it by first letter, and hands that same list to a PersonalAdapter. Later
 * searches and updates change deletList in place and then notify the adapter. Deduping keeps the
 * original Personnel objects, so select changes made here also show through the caller's list. A
 * floating letter TextView is added to the WindowManager in onCreateView and removed in
 * onDestroyView.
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

public class PersonalFragment extends Fragment{

    SideBar indexBar;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    /**
     * The full list as received. It is never filtered, so every search starts again from it.
     */
    List<Personnel> mList=new ArrayList<Personnel>();
    PersonalAdapter mAdapter;
    /**
     * The list actually displayed and shared with mAdapter. Once the adapter exists it must be
     * changed with clear/addAll, not reassigned.
     */
    List<Personnel> deletList=new ArrayList<Personnel>();
    EditText edittext;
    private TextView delPhone;
    ListView list;
    Handler handler;
    /**
     * Distinct first letters of the shown people, sorted. It is static, so all instances share it,
     * and each onCreateView refills it.
     */
    static List<String> listxiaonei=new ArrayList<String>();
    public PersonalFragment() {
    }
    public PersonalFragment(List<Personnel> mList, Handler handler) {
        this.mList=mList;
        this.handler=handler;
    }

    /**
     * Copies p's select value onto every displayed entry with the same teacher id, then redraws.
     * Relies on mAdapter having been created in onCreateView.
     */
    public void update(Personnel p){
        for (int i=0;i<deletList.size();i++){
            if (deletList.get(i).getTeacher_id().equals(p.getTeacher_id())){
                deletList.get(i).setSelect(p.getSelect());
            }
        }
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Keeps the first Personnel for each teacher id, because a TreeSet ignores later keys that
     * compare equal, and returns them in teacher id string order. For example, ids "12", "3", "12"
     * give "12", "3", since string order puts "12" before "3".
     */
    private static ArrayList<Personnel> removeDuplicateUser(List<Personnel> list) {
        Set<Personnel> set = new TreeSet<Personnel>(new Comparator<Personnel>() {
            @Override
            public int compare(Personnel o1, Personnel o2) {
                return o1.getTeacher_id().compareTo(o2.getTeacher_id());
            }
        });
        set.addAll(list);
        return new ArrayList<Personnel>(set);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_one,null);
        list=(ListView) view.findViewById(R.id.list);
        // Cleared first because the static list would otherwise keep letters from an earlier view.
        listxiaonei.clear();
        if (mList.size()>0){
            // Reassigning is fine here because the adapter is created further down from this new
            // list.
            deletList=removeDuplicateUser(mList);
            getNewList();
            for (int i=0;i<deletList.size();i++){
                String stringk=getFirstChar(deletList.get(i).getTeacher_name());
                listxiaonei.add(stringk);
            }
            // The HashSet drops repeated letters, then sorting puts them in string order. For
            // example, B, A, B, # becomes #, A, B.
            HashSet hashSet=new HashSet(listxiaonei);   //去除重复的数据
            listxiaonei.clear();
            listxiaonei.addAll(hashSet);
            Collections.sort(listxiaonei);
        }

        edittext=(EditText) view.findViewById(R.id.edittext);
        delPhone=(TextView) view.findViewById(R.id.delPhone);
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change rebuilds deletList from the full list, deduped and sorted, before
                // filtering. Results therefore keep letter order, and deleting characters widens
                // the match again.
                String content=edittext.getText().toString();
                if (content.length()>0){
                    delPhone.setVisibility(View.VISIBLE);
                    deletList.clear();
                    deletList.addAll(removeDuplicateUser(mList));
                    getNewList();
                    // search iterates deletList, so it must run on the freshly rebuilt list and
                    // before the clear below.
                    List<Personnel> mm=search(content);
                    deletList.clear();
                    deletList.addAll(mm);
                    // mAdapter is null when the list was empty at creation time.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    deletList.clear();
                    deletList.addAll(removeDuplicateUser(mList));
                    getNewList();
                    delPhone.setVisibility(View.GONE);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Scrolls back to the top after each edit.
                list.setSelection(0);

            }
        });
        indexBar = (SideBar)view.findViewById(R.id.sideBar);
        //显示字母index的TextView
        mDialogText = (TextView)LayoutInflater.from(getActivity()).inflate(
                R.layout.list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // The overlay is neither focusable nor touchable, so it never takes input away from the
        // list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                //设置大小
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                //不获取焦点，window不能接受触摸事件
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                //设置格式
                PixelFormat.TRANSLUCENT);
        //将sidebar的TextView加入windowManager中
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
        indexBar.invalidate();
        // The adapter, row clicks and the index listener are set up only when there was something
        // to show at creation.
        if (deletList.size()>0){
            mAdapter=new PersonalAdapter(getActivity(), deletList, "0");
            list.setAdapter(mAdapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                    // Tapping flips select between "0" and "1"; any value other than "0" becomes
                    // "0".
                    if (deletList.get(position).getSelect().equals("0")) {
                        deletList.get(position).setSelect("1");
                    }else {
                        deletList.get(position).setSelect("0");
                    }

                    mAdapter.notifyDataSetChanged();
                    // The handler gets what 0 with the same Personnel object, whose select value
                    // is already flipped.
                    Message msg=new Message();
                    msg.what=0;
                    msg.obj=deletList.get(position);
                    handler.sendMessage(msg);
                }
            });
            indexBar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {

                public void OnTouchingLetterChanged(String cString) {
                    int position = -1;
                    if (cString.length()>0) {
                        // The letter's char code is used as the section. The returned index is one
                        // past the row, so the selection below subtracts 1: a first C at row 4
                        // returns 5 and selects row 4.
                        position = mAdapter.getPositionForSection(cString.charAt(0));
                    }

                    if(position != -1){
                        list.setSelection(position-1);
                    }else if (cString.contains("#")){
                        list.setSelection(0);
                    }
                }
            });
        }

        return view;
    }

    /**
     * 按关键字搜索联系人
     */
    private List<Personnel> search(String keyword) {
        // There are two modes. A keyword starting with a digit, '/' or '+' is matched against
        // names and numbers, both as typed and with hyphens and whitespace removed; for example
        // "138-00 1" also tries "138001". Any other keyword is matched, ignoring case, against the
        // name, the number, or the name's first letter from getFirstChar; for example "z" finds a
        // name whose first character reads with a Z. Results keep deletList order, and a contact
        // equal to one already added is skipped.
        List<Personnel> filterList = new ArrayList<Personnel>();
        // 如果输入号码搜索
        if (keyword.matches("^([0-9]|[/+]).*")) {
            //去掉所有-和空白符
            String simpleStr = keyword.replaceAll("\\-|\\s","");

            for (Personnel contact :deletList) {

                // A contact is skipped only if neither its name nor its number contains either
                // form of the keyword. A null field counts as no match.
                if ( ( contact.getTeacher_name() == null || !contact.getTeacher_name().contains(simpleStr) && !contact.getTeacher_name().contains(keyword))
                        && ( contact.getMobile_number() == null
                        || !contact.getMobile_number().contains(simpleStr) && !contact.getMobile_number().contains(keyword)) ){
                    continue;//匹配不到姓名和号码
                }
                if (filterList.contains(contact)) {
                    continue;//重复匹配
                }
                filterList.add(contact);
            }
            //输入汉字或字母搜索
        } else {
            for (Personnel contact :deletList) {
                if ( contact.getTeacher_name() == null || getFirstChar(contact.getTeacher_name()) == null) {
                    continue;
                }
                boolean isNameContains = contact.getTeacher_name().toLowerCase(Locale.CHINESE)
                        .contains(keyword.toLowerCase(Locale.CHINESE));
                boolean isPhoneContains = contact.getMobile_number() != null && contact.getMobile_number().toLowerCase(Locale.CHINESE)
                        .contains(keyword.toLowerCase(Locale.CHINESE));
                boolean isSortKeyContains = getFirstChar(contact.getTeacher_name()).toLowerCase(Locale.CHINESE)
                        .replace(" ", "").contains(keyword.toLowerCase(Locale.CHINESE));
                boolean isSimpleSpellContains = getFirstChar(contact.getTeacher_name())
                        .toLowerCase(Locale.CHINESE)
                        .contains(keyword.toLowerCase(Locale.CHINESE));
                if ( (isNameContains || isSortKeyContains || isSimpleSpellContains || isPhoneContains )) {
                    if (filterList.contains(contact)) {
                        continue;//重复匹配
                    }
                    filterList.add(contact);
                }
            }
        }
        return filterList;
    }

    /*
     * 按首字母对deletList排序
     */
    private void getNewList() {
        // Orders rows by first letter, with "#" after every letter and "@" ahead of them. Equal
        // letters compare as 0, and Collections.sort is stable, so those rows keep their prior
        // order, which after removeDuplicateUser is teacher id order. For example, "#" against "A"
        // returns 1 and "A" against "#" returns -1.
        Collections.sort(deletList, new Comparator<Personnel>() {
            @Override
            public int compare(Personnel o1, Personnel o2) {
                if (getFirstChar(o1.getTeacher_name()).equals(getFirstChar(o2.getTeacher_name()))){
                    return 0;
                }
                if (getFirstChar(o1.getTeacher_name()).equals("@") ||getFirstChar(o2.getTeacher_name()).equals("#")){
                    return -1;
                }else if(getFirstChar(o1.getTeacher_name()).equals("#") ||getFirstChar(o2.getTeacher_name()).equals("@")){
                    return 1;
                }else {
                    return getFirstChar(o1.getTeacher_name()).compareTo(getFirstChar(o2.getTeacher_name()));
                }
            }
        });
    }

    //取首字母（汉字取拼音首字母），非字母返回#
    public String getFirstChar(String pinyin) {
        // Same rule as PersonalAdapter.getFirstChar: one uppercase letter from the pinyin or ASCII
        // first character, otherwise "#".
        String letter = "";

        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        char c = pinyin.charAt(0);
        String[] pyz = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pyz == null) {
            if (c >= 'a' && c <= 'z') {
                c = (char) ((int) c - 32);
            }
            if (c >= 'A' && c <= 'Z') {
                letter =String.valueOf(c);
            } else {
                letter = "#";
            }
        } else {
            letter = String.valueOf((char)(pyz[0].charAt(0)-32));
        }
        return letter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除
        if (mWindowManager != null) {
            // Removes the overlay that onCreateView added. Each view creation adds it once, so
            // this keeps the add and remove paired.
            mWindowManager.removeViewImmediate(mDialogText);
        }
    }
}
