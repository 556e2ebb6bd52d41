/*
 * Keeps one process-wide set of mutable lists, maps and a string builder that other code fills and
 * reads through the single instance from getInstance. The class adds no logic, and every field
 * starts empty. Anything a caller stores stays visible to each later caller until someone clears
 * or replaces it.
 */
package com.abc.activity.jiaxiao;

import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.activity.xiaonei.bumen.BumenBean;
import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.activity.xiaonei.tongxunlu.Personalcontent;
import com.abc.model.RenKeBanJiUtil;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlyAllBean {
	/**
	 * This field is public and non-final, so callers can reassign it or set it to null. After a
	 * null, the next getInstance call builds a fresh object with every collection empty again.
	 */
	public static OnlyAllBean instance = null;

	/**
	 * @return the instance
	 */
	public static OnlyAllBean getInstance() {
		// The first call creates the object, and later calls return that same object, so data put
		// in its fields persists between callers.
		if (null == instance) {
			instance = new OnlyAllBean();
		}
		return instance;
	}
	public List<BanjiBean> banjilist=new ArrayList<BanjiBean>();
	public List<String> xiaoneilist=new ArrayList<String>();
	public List<BanJiMingDanBeana> selectlistall=new ArrayList<BanJiMingDanBeana>();
	public List<BanJiMingDanBeana> selectclassidall=new ArrayList<BanJiMingDanBeana>();
	public List<BanjiInfo> printList = new ArrayList<BanjiInfo>();
	/**
	 * Fourteen RenKeBanJiUtil lists follow, and the last seven repeat the first seven names with
	 * an "a" suffix. Both sets start empty, and nothing here keeps them in step.
	 */
	public List<RenKeBanJiUtil> gaoyi=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaoer=new ArrayList<RenKeBanJiUtil>();
	public  List<RenKeBanJiUtil> gaosan=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuyi=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuer=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chusan=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> other=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaoyia=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaoera=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> gaosana=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuyia=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chuera=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> chusana=new ArrayList<RenKeBanJiUtil>();
	public List<RenKeBanJiUtil> othera=new ArrayList<RenKeBanJiUtil>();
	public List<Personalcontent> personalcontentList=new ArrayList<Personalcontent>();
	public List<Personalcontent> personalcontentLista=new ArrayList<Personalcontent>();

	/**
	 * This is a StringBuilder, so callers append to it in place. Nothing here resets it, so
	 * appended text builds up until a caller clears it.
	 */
	public StringBuilder recv_user_id=new StringBuilder();
	//查询所有通讯录
	public List<BumenBean> bumenBeanlist=new ArrayList<BumenBean>();
	public Map<String, List<BumenBean>> mapa=new HashMap<String, List<BumenBean>>();
	public Map<String, List<BumenPersonBean>> map = new HashMap<String, List<BumenPersonBean>>();
	/**
	 * Each element is a map shaped like mapa, from a String key to a list of BumenBean.
	 */
	public List<Map<String, List<BumenBean>>> listTel=new ArrayList<Map<String, List<BumenBean>>>();
	public List<BumenPersonBean> bumenquanxuanlist=new ArrayList<BumenPersonBean>();

	//查部门
	public List<BumenBean> bumenlist=new ArrayList<BumenBean>();
	//部门下的人
	public List<BumenPersonBean> bumen_beanlist=new ArrayList<BumenPersonBean>();
	//班级信息
	public List<BanjiBean> banjibeanlist=new ArrayList<BanjiBean>();
	//获取学生家长信息
	public Map<String, List<BanJiMingDanBeana>> mapstudent=new HashMap<String, List<BanJiMingDanBeana>>();
	//获取老师信息
	public Map<String, List<BanJiMingDanBean>> liststudent = new HashMap<String, List<BanJiMingDanBean>>();

	public Map<String, List<BanJiMingDanBean>> selectliststudent = new HashMap<String, List<BanJiMingDanBean>>();
	public ArrayList<RenKeBanJiUtil> banjixinxlist=new ArrayList<RenKeBanJiUtil>();

	public ArrayList<RenKeBanJiUtil> allclass_id=new ArrayList<RenKeBanJiUtil>();
}
