/*
 * Groups the departments it receives by dept_tag and shows each tag as an always-expanded group
 * whose single child is a grid of its departments. Person picks made through that grid reach the
 * inner handler han as what 4 and are forwarded to the outer handler as what 0, the same message
 * PersonalFragment sends. update pushes a select value from elsewhere into every matching person
 * under these groups.
 */
package com.abc.activity.addressbook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.abc.oa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RadioDeparPersonFragment extends Fragment{

    ExpandableListView expandableList;
    RadioDepartPersonAdapter mAdapter;
    Handler handler;
    List<Department> dList = new ArrayList<Department>();
    List<Administrative> mList = new ArrayList<Administrative>();
    /**
     * Maps each tag to its departments. It is a HashMap, so group order follows its iteration
     * order, not the input order.
     */
    Map<String, List<Department>> skuIdMap = new HashMap<String, List<Department>>();

    public RadioDeparPersonFragment() {
    }

    public RadioDeparPersonFragment(List<Department> dList, Handler handler) {
        this.dList = dList;
        this.handler = handler;
    }

    /**
     * Walks each group, then each department, then each department's people, setting select on
     * every entry whose teacher id equals p's. Relies on mAdapter created in onCreateView.
     */
    public void update(Personnel p){

        for (int i=0;i<mList.size();i++){
            for (int j=0;j<mList.get(i).getmList().size();j++){
                for (int key=0;key<mList.get(i).getmList().get(j).getmList().size();key++){
                    if (mList.get(i).getmList().get(j).getmList().get(key).getTeacher_id().equals(p.getTeacher_id())){
                        mList.get(i).getmList().get(j).getmList().get(key).setSelect(p.getSelect());
                    }
                }

            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, null);
        expandableList = (ExpandableListView) view.findViewById(R.id.elv);
        expandableList.setGroupIndicator(null);

        // Both are cleared so that a recreated view does not repeat groups.
        skuIdMap.clear();
        mList.clear();
        for (Department skuVo : dList) {
            List<Department> skuIdList = skuIdMap.get(skuVo.getDept_tag());
            if (skuIdList == null) {
                skuIdList = new ArrayList<Department>();
                skuIdMap.put(skuVo.getDept_tag(), skuIdList);
            }
            skuIdList.add(skuVo);
        }
        Iterator<String> it = skuIdMap.keySet().iterator();
        while (it.hasNext()) {
            String skuId = it.next();
            Administrative aa = new Administrative();
            aa.setDept_tag(skuId);
            aa.setmList(skuIdMap.get(skuId));
            mList.add(aa);
        }
        // han is a field initializer, so it already exists when this runs.
        mAdapter = new RadioDepartPersonAdapter(getActivity(), mList, han, "0", "0", "0");
        expandableList.setAdapter(mAdapter);

        // Expands every group up front; combined with the click listener below, groups never
        // collapse.
        for(int i=0;i<mList.size();i++){
            expandableList.expandGroup(i);
        }

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes group clicks, so groups stay expanded.
                return true;
            }
        });
        return view;
    }

    /**
     * Relays what 4 as a new Message with what 0 and the same Personnel; other codes are ignored.
     */
    Handler han = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    Personnel ppp=(Personnel) msg.obj;
                    Message msgs=new Message();
                    msgs.what=0;
                    msgs.obj=ppp;
                    handler.sendMessage(msgs);

                    break;

            }
        };
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
