/*
 * Receives battery broadcasts and packs their extras into a TriggerState. It keeps a history of up
 * to ten states on the owning BatteryTrigger, and a state is appended only when the battery level
 * differs from the last stored one. Each appended state is compared with the previous last entry.
 * A drop of at least one level in under four minutes calls fireBatteryDrain.
 */
package com.zenrivio.advisory.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zenrivio.advisory.trigger.state.TriggerState;
import com.zenrivio.debug.DebugLog;

class BatteryChangeReceiver extends BroadcastReceiver {
	final BatteryTrigger trigger;
	
	BatteryChangeReceiver(BatteryTrigger trigger) {
		this.trigger=trigger;
	}
	
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent == null)
			return ;
		
		// The state fields carry battery values under other names: priority is the level, count
		// the scale, level the status, position the plug type, status the voltage, version the
		// health and mode the temperature. A missing extra reads as 0.
		TriggerState state = new TriggerState();
		state.setTimestamp(System.currentTimeMillis());
		state.setPriority(intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0));
		state.setCount(intent.getIntExtra(BatteryManager.EXTRA_SCALE,0));
		state.setLevel(intent.getIntExtra(BatteryManager.EXTRA_STATUS,0));
		state.setPosition(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,0));
		state.setStatus(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0));
		state.setVersion(intent.getIntExtra(BatteryManager.EXTRA_HEALTH,0));
		state.setMode(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0));
		
		trigger.logBatteryState(state);
			
		// The first reading only seeds the history, since there is nothing yet to measure a change
		// against.
		if(trigger.history.size() == 0)
		{	
			trigger.history.add(state);
		}
		else
		{
			TriggerState old = trigger.history.getLast();
			if(old.getPriority()==state.getPriority() && old.getLevel()== state.getLevel() && old.getPosition()==state.getPosition())
			{
				//nothing changed
				return;
			}
			else if(old.getPriority()==state.getPriority())
			{
				//Some status are changed but the battery level remain unchanged
				return;
			}
					
			trigger.history.add(state);
			// Caps the history at ten entries by removing the oldest one.
			if(trigger.history.size() > 10)
				trigger.history.remove(0);

			// The duration runs from the last level change, not from the last broadcast. Example:
			// stored level 80 at t=0 and a new level 79 at t=180000 ms give degree -1 and 180 s,
			// which is under 240, so the drain fires.
			int degree = state.getPriority()-old.getPriority();
			long duration = state.getTimestamp() -old.getTimestamp();
			
			StringBuilder builder = new StringBuilder();
			builder.append("dLevel").append(BatteryTrigger.SEPARATOR_KEY_VALUE).append(degree).append(" ");
			builder.append("dTime").append(BatteryTrigger.SEPARATOR_KEY_VALUE).append(duration).append(" ");
			builder.append("dTemperature").append(BatteryTrigger.SEPARATOR_KEY_VALUE).append(state.getMode() - old.getMode()).append(" ");
			builder.append("dVoltage").append(BatteryTrigger.SEPARATOR_KEY_VALUE).append(state.getStatus() - old.getStatus());
			
			DebugLog.debug(BatteryTrigger.TAG, builder.toString());			
			//the level dropped within four minutes
			if(degree <= -1 && duration/1000L < 4*60)
			{
				trigger.fireBatteryDrain();
			}
			}
			
	}
	
}
