/*
 * Application object holding process-wide state. onCreate stores the instance that getInstance
 * returns, so getInstance gives null before onCreate runs. onCreate also sets up the shared
 * ImageLoader with MyImageLoader as downloader and MyImageDecoder as decoder. Clear resets the
 * login fields and the key/value map together and also clears AndroidSessionUtils. Screens are
 * tracked with addActivity and removeActivity, and exit finishes all of them.
 */
package com.lx.helper;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zh.common.utils.AndroidSessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application object: the logged-in state, a value map, and the open screens for exit().
 */
public class MyApplication extends Application
{
	private static MyApplication instance;
	//商户号,登录后才有值
	public String customerno;
	public String usernametext;
	//头像地址
	public String url;
	public String accountid;
	private int ic_pinInput_flag;
	private Map<String, Object> map = new HashMap<String, Object>();
	private List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new MyImageLoader(this))
				.imageDecoder(new MyImageDecoder(false)).build();
		ImageLoader.getInstance().init(config);
	}

	public void put(String key, Object value)
	{
		map.put(key, value);
	}

	public Object get(String key)
	{
		return map.get(key);
	}

	/** 退出登录 */
	public void Clear()
	{
		customerno = null;
		usernametext = null;
		url = null;
		accountid = null;
		map.clear();
		AndroidSessionUtils.clear();
	}

	public void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}

	/** 关闭所有界面 */
	public void exit()
	{
		// A copy is iterated so that removeActivity calls made while activities finish cannot
		// change the list under the loop and throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities))
		{
			activity.finish();
		}
		activities.clear();
	}

	public void setIc_pinInput_flag(int flag)
	{
		ic_pinInput_flag = flag;
	}
}
