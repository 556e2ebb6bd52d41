/*
 * Stand-in for the betterandroid wheel library's BaseActivity (not the library itself): an Activity that holds
 * the province → city → district tables the address wheels show, and the current pick.
 */
package com.betterandroid.wheel;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    /** The provinces. */
    protected String[] mProvinceDatas;
    /** Province → its cities. */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /** City → its districts. */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /** District → its postcode. */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    /** {province, city, district, postcode, district, postcode, …} rows. */
    private static final String[][] AREAS = {
            {"福建省", "福州市", "鼓楼区", "350001", "台江区", "350004", "仓山区", "350007"},
            {"福建省", "莆田市", "城厢区", "351100", "荔城区", "351100", "涵江区", "351111"},
            {"福建省", "厦门市", "思明区", "361001", "湖里区", "361006"},
            {"北京市", "北京市", "东城区", "100010", "西城区", "100032", "海淀区", "100080"},
            {"广东省", "广州市", "天河区", "510630", "越秀区", "510030"},
            {"广东省", "深圳市", "南山区", "518051", "福田区", "518033"},
            {"浙江省", "杭州市", "西湖区", "310013", "上城区", "310002"},
    };

    /** Fills the tables and sets the first province, its first city and that city's first district as the current pick. */
    protected void initProvinceDatas() {
        Map<String, java.util.List<String>> cities = new java.util.LinkedHashMap<String, java.util.List<String>>();
        for (String[] row : AREAS) {
            if (!cities.containsKey(row[0])) cities.put(row[0], new java.util.ArrayList<String>());
            cities.get(row[0]).add(row[1]);
            String[] districts = new String[(row.length - 2) / 2];
            for (int i = 0; i < districts.length; i++) {
                districts[i] = row[2 + 2 * i];
                mZipcodeDatasMap.put(districts[i], row[3 + 2 * i]);
            }
            mDistrictDatasMap.put(row[1], districts);
        }
        mProvinceDatas = cities.keySet().toArray(new String[0]);
        for (Map.Entry<String, java.util.List<String>> e : cities.entrySet())
            mCitisDatasMap.put(e.getKey(), e.getValue().toArray(new String[0]));
        mCurrentProviceName = mProvinceDatas[0];
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }
}
