package com.ixnelia.hdhk.hairdressing.interfaces;

/**
 * 获取IP地址的接口
 *
 * @ClassName:IGetIPListener
 */
public interface IGetIPListener {
	/**
	 * 获取到IP地址了
	 *
	 * @Title: onIPGet
	 * @param ip
	 * @return void
	 */
	void onIPGet(String ip);

}
