/*
 * Orders advices for WifiStatusChangeReceiverTrigger with higher priority first. The switch keys
 * on the priority constant, so the comparison always uses priority.
 */
package com.zenrivio.advisory.trigger;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.utils.Utility;

import java.util.Comparator;

class WifiAdviceComparator implements Comparator
{
    final WifiStatusChangeReceiverTrigger trigger;
    WifiAdviceComparator(WifiStatusChangeReceiverTrigger trigger) {
        this.trigger=trigger;
    }
    
	private final int SORT_BY_APPLICATION =2;
	private final int SORT_BY_PRIORITY =3;
	private final int SORT_BY_STAR =4;
	
    public int compareAdvices(Advice obj1,Advice obj2)
    {
    	int result = 0;
    	
		//the sort mode is fixed to priority
		switch(SORT_BY_PRIORITY)
		{
		case SORT_BY_APPLICATION:
			String appLabel1 = Utility.getAppLabel(trigger.context, obj1.getPackageName());
			String appLabel2 = Utility.getAppLabel(trigger.context, obj2.getPackageName());
			// An advice whose package has a label sorts before one without a label, and two
			// missing labels compare equal.
			if(appLabel1 !=null && appLabel2 !=null)
				result = appLabel1.compareTo(appLabel2);
			else if(appLabel1 != null)
				result = -1;
			else if(appLabel2 != null)
				result = 1;
			break;
		case SORT_BY_STAR:
			result = obj2.getStars() -obj1.getStars();
			break;
		case SORT_BY_PRIORITY:
			// Example: obj1 priority 3 and obj2 priority 1 give 1-3 = -2, so obj1 sorts first.
			// Equal priorities give 0, and the stable Collections.sort then keeps their input
			// order.
			result = obj2.getPriority() - obj1.getPriority();
			break;
    }
    return result;
    }

	@Override
	public int compare(Object arg0, Object arg1) {
		// Elements that are not Advice objects throw ClassCastException here.
		Advice obj1 = (Advice)arg0;
		Advice obj2 = (Advice)arg1;
		return compareAdvices(obj1,obj2);
		
	}
}
