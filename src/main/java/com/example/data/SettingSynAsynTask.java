package com.example.data;

import android.content.Context;

import com.utils.SynAsyncTask;
import com.utils.YProgress;

/**
 * Subclass of SynAsyncTask that passes the context and name to its parent and keeps its own
 * copies; executeTask does nothing.
 */
public class SettingSynAsynTask extends SynAsyncTask {

	private YProgress mProgress;
	private Context mContext;
	private String name="";

	public SettingSynAsynTask(Context context,String SynName){	
		super(context,SynName);
		mContext=context;
		name = SynName;
	}

	public void executeTask() {
	}

}
