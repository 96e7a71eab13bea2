package com.zenrivio.instrumentation;

import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

/**
 * General interface for collecting instrument data.
 */
public interface InstrumentationGroup extends Inflatable {
	
	/**
	 * @return 是否已经就绪。
	 */
	public boolean isReady();
	
	
	/**
	 * @return 收集到的数据
	 */
	public Collection<InstrumentationInfo> getInfos();
	
}
