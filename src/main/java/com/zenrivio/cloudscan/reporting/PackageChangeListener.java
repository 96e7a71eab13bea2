package com.zenrivio.cloudscan.reporting;

import java.util.List;

/**
 * 应用信息变化监听器
 *
 */
public interface PackageChangeListener
{
	/**
	 * 应用信息变化
	 * @param packages 变化的包名列表
	 */
	void onPackagesChanged(List<String> packages);
}
