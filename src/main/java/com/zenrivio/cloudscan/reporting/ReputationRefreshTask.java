/*
 * Runs the manager's pruneUnchecked once, when the background executor picks it up.
 */
package com.zenrivio.cloudscan.reporting;

/**
 * 移除数据中未命中且已卸载的条目
 *
 */
class ReputationRefreshTask implements Runnable
{
	
	final ReputationManager	owner;

	ReputationRefreshTask(ReputationManager mgr)
	{
		owner = mgr;
	}

	@Override
	public void run()
	{
		owner.pruneUnchecked();
	}
}
