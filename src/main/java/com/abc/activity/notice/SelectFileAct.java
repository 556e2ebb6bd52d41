/*
 * Lets the user browse external storage from its root and tick files, keeping the picks in the
 * static fileDatas list received through the "file" extra. updateFileItems lists one directory
 * into mFileLists and marks the entries already in fileDatas. Tapping a directory descends into
 * it, and tapping a file toggles it in fileDatas. Back, from the button or the key, climbs one
 * level; at the root it returns fileDatas with result code 2, which the confirm button does at any
 * level.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectFileAct extends Activity {
	
	TextView title;
	Button back;
	ListView file_list;
	/**
	 * The directory currently listed; backProcess compares it with the root to decide between
	 * going up and finishing.
	 */
	private String mLastFilePath;// 上次浏览目录
	private String mSdcardRootPath;// sdcard 根目录
	private ArrayList<FileInfo> mFileLists = new ArrayList<FileInfo>();// 适配器链表
	SelectFileAdapter mAdapter;
	Button result;
	TextView tvduoxuan;
	/**
	 * Static, and it is the same list object taken from the intent, changed in place as files are
	 * ticked.
	 */
	public static List<FileInfo> fileDatas ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_file);
		 // The "file" extra must be present, because size() is read on it right below.
		 fileDatas = (List<FileInfo>) getIntent().getSerializableExtra("file");
		title = (TextView) findViewById(R.id.title);
		title.setText("文件选择");
		tvduoxuan = (TextView) findViewById(R.id.tvduoxuan);
		tvduoxuan.setVisibility(View.VISIBLE);
		tvduoxuan.setText("已选文件: "+fileDatas.size()+"  ");
		back = (Button) findViewById(R.id.back);
		file_list = (ListView) findViewById(R.id.file_list);
		mSdcardRootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// 从 sdcard 根目录开始浏览
		updateFileItems(mSdcardRootPath);
		result = (Button) findViewById(R.id.result);
		file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				FileInfo fileInfo = mFileLists.get(pos);
				// isDirectory "0" means folder, and select "0" means ticked while "1" means
				// unticked. Every matching entry in fileDatas is removed, and the row is unticked
				// if any match was found; otherwise the file is added and ticked.
				if (!fileInfo.getIsDirectory().equals("0")) {
					boolean flag = false;
					for (int i = 0; i < fileDatas.size(); i++) {
						if (fileDatas.get(i).getFile_path()
								.equals(fileInfo.getFile_path())) {
							fileDatas.remove(i);
							flag = true;
						}
					}
					if (flag) {
						mFileLists.get(pos).setSelect("1");
					}else{
						fileDatas.add(fileInfo);
						mFileLists.get(pos).setSelect("0");
					}
				} else {
					updateFileItems(fileInfo.getFile_path());
				}
				// The counter and rows refresh after either branch; after descending, mAdapter is
				// already the new adapter.
				tvduoxuan.setText("已选文件: "+fileDatas.size()+"  ");
				mAdapter.notifyDataSetChanged();
			}
		});
		result.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectFileAct.this,MeetingMinutesAct.class);
				intent.putExtra("file", (Serializable)fileDatas);
				setResult(2,intent);
				finish();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backProcess();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it navigates up instead of closing the screen at once.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backProcess();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 功能: 返回上一级处理事务 参数: 无 返回:无 异常:无
	 * */
	public void backProcess() {
		// With root /sd and the view at /sd/a/b, back goes to /sd/a, then to /sd, and the next
		// back finishes with the result.
		if (!mLastFilePath.equals(mSdcardRootPath)) {
			File thisFile = new File(mLastFilePath);
			String parentFilePath = thisFile.getParent();
			updateFileItems(parentFilePath);
		} else {
			Intent intent = new Intent(this,MeetingMinutesAct.class);
			intent.putExtra("file", (Serializable)fileDatas);
			setResult(2,intent);
			finish();
		}
	}
	private void updateFileItems(String filePath) {
		// The path is recorded before listing, even if listing then fails.
		mLastFilePath = filePath;
		if (mFileLists == null) {
			mFileLists = new ArrayList<FileInfo>();
		}
		if (!mFileLists.isEmpty()) {
			mFileLists.clear();
		}
		// listFiles returns null for a path that is not a readable directory; in that case the
		// cleared list is left without a new adapter.
		File[] files = folderScan(filePath);
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// 过滤掉隐藏文件
				if (files[i].isHidden()) {
					continue;
				} else {
					String fileAbsolutePath = files[i].getAbsolutePath();
					String fileName = files[i].getName();
					String isDirectory = "1";
					
					if (files[i].isDirectory())
						isDirectory = "0";
					FileInfo fileInfo = new FileInfo();
					fileInfo.setFile_name(fileName);
					fileInfo.setFile_path(fileAbsolutePath);
					fileInfo.setIsDirectory(isDirectory);
					boolean flag = false;
					// Matching by absolute path keeps ticks when the user returns to a folder seen
					// before.
					for (int j = 0; j < fileDatas.size(); j++) {
						if (fileDatas.get(j).getFile_path().equals(
								fileInfo.getFile_path())) {
							flag = true;
						}
					}
					if (flag) {
						fileInfo.setSelect("0");
					} else {
						fileInfo.setSelect("1");
					}
					mFileLists.add(fileInfo);

				}
			}
			// A new adapter for each listing, bound to the same mFileLists object.
			mAdapter = new SelectFileAdapter(SelectFileAct.this, mFileLists);
			file_list.setAdapter(mAdapter);
		}
	}

	/**
	 * 功能: 搜索指定文件目录下的所有文件和文件夹 参数: path-- 指定的文件路径 返回:指定路径下的文件数组 异常:无
	 * */
	private File[] folderScan(String path) {
		File file = new File(path);
		return file.listFiles();
	}
}
