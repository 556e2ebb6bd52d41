/*
 * Keeps one table of names and numbers in the static mData, which every instance shares. parse
 * fills the table from a server reply, rebuilding it when the record count changes. getData hands
 * out a copy for editing. sync sends an edited copy through HttpUtil as packet type 19 and stores
 * it only when the push succeeds.
 */
package com.abc.xxzh.model.json.bean;

import android.util.Log;

import com.abc.xxzh.utils.HttpUtil;

public class WeiXinBean
{    
	protected static WeiXinData mData = null;
	/**
	 * Record count from the last parse; WeiXinData() sizes its arrays from it, so before any parse
	 * a new table has length 0.
	 */
	private int cont=0;
	
	public  WeiXinBean()
	{
		if(mData ==  null )
		{
			mData = new WeiXinData();
		}
	}
	public WeiXinData getData()
	{
		WeiXinData d = new   WeiXinData(mData);
		return d;
	}
	public int sync( WeiXinData d )
	{
		int ret;
		String msg = pack(d);
		ret = HttpUtil.getInstance().pushData(19, msg);
		// A negative push code is returned as is; a non-negative one becomes 0 once the copy is
		// saved into the shared table.
		if( ret >= 0 )
		{
			mData.save(d);
			ret = 0;
		}
		return ret;
	}

	public 	int  parse( String pkg )
	{
		int result = 0;  
		String msg = HttpUtil.trim(pkg);
		String[] items;
		if ( msg == null || ( "".equals(msg) ) )
		{
			result  = -1;
		}
		else
		{
			// The reply body holds records split by 卍, and each record holds a name and a number
			// split by ※.
			items = msg.split("卍");
			cont=items.length;
			if(mData.mName.length != cont || mData.mNum.length != cont)
			{
				mData = new WeiXinData();
			}

			// Starts at 1, so parse never fills slot 0; a record with fewer than two ※ fields is
			// skipped and its slot keeps what the table held, or null if the table was just
			// rebuilt.
			for(int i=1;i<cont;i++)
			{
				  
				String[] contect = items[i].split("※");
				if(contect.length < 2)
				{
					continue;
				}
				mData.setName(i,contect[0]);
				mData.setNum(i,contect[1]);
 			}
		 }
		return result;
	}
	private  String pack( WeiXinData d )
	{
		StringBuffer buf = new StringBuffer(70);

		return buf.toString();
	}

	public class WeiXinData
	{
		protected String[] mNum;
		protected String[] mName;
		
		public WeiXinData()
		{
			mNum=new String[cont];
			mName=new String[cont];
		}	
	
		
		public WeiXinData(WeiXinData data)//将传入的数据赋给类的变量
		{
			mNum=new String[data.mNum.length];
			mName=new String[data.mName.length];
			
			for(int i=0; i<mNum.length && i<mName.length; i++)
			{
				if(data.mNum[i] != null){
					mNum[i] = new String(data.mNum[i]);
				}
				if(data.mName[i] != null)
				{
					mName[i] = new String(data.mName[i]);
				}
			}
			Log.d("CallSettingData", "---控制号码设置------");
		}
		
		
		public void save( WeiXinData data )//将传入的数据保存到自身
		{
			
			for(int i=0; i<cont; i++)
			{
				mNum[i] = data.mNum[i];
				mName[i] = data.mName[i];
			}
			Log.d("CallSettingData", "-----号码更新-----");
		}	
		
		public String getNum(int index)
		{
			return mNum[index];
		}
		
		public String  getName(int index)
		{
			return mName[index];
		}

		public void   setName(int index,String n)
		{
			mName[index]=n;
		}

		public void   setNum(int index,String n)
		{
			mNum[index]=n;
		}
		
	}	
}
