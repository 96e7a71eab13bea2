/*
 * Reacts to an app exiting by closing any open exit dialog. When AdviceManager reports no popup
 * error for the exited package and that package is flagged, it opens MultiAdviceActivity for it
 * and records that a notification was shown.
 */
package com.zenrivio.advisory.application;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.advisory.advice.AdviceManager;
import com.zenrivio.advisory.enums.NotificationChannel;
import com.zenrivio.advisory.ui.ExitDialog;
import com.zenrivio.advisory.ui.MultiAdviceActivity;

public class AppExitManagerDelegate implements AppExitListener 
{
	private static String TAG = "AdvisotyAppExitManagerDelegate";
	private Context context;
	private ExitDialog dialog;

	public AppExitManagerDelegate(Context context) {
		this.context = context;
	}

	private boolean isDialogShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	private void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	private boolean canShowPopup(String publisher) {
		if (publisher == null || publisher.length() == 0) {
			return false;
		} else if (AdviceManager.getInstance(context).getPopupError(publisher) != AdviceManager.PopupError.None) {
			return false;
		}
		// Show the notification only if the app is flagged
		if (AppIdStore.getInstance(context).isAppFlagged(publisher)) {
			return true;
		}
		return false;
	}

	private void showAdvice(String publisher) {
		
		dismissDialog();
		
		Intent intent = new Intent(context, MultiAdviceActivity.class);
		// The extras tell MultiAdviceActivity which package to show and that it was opened from
		// the close-dialog channel.
		intent.putExtra("topPackageName", publisher);
		intent.putExtra("caller", NotificationChannel.CloseDialogue.name());
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity. CLEAR_TASK clears
		// that task's existing activities, so only the new advice screen remains.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		
		AdviceManager.getInstance(context).recordAppNotification(publisher);
	}

	@Override
	public void onAppExited(String publisher) {

		if (publisher == null || publisher.length() == 0) {
			return;
		}

		if (isDialogShowing()) {
			dismissDialog();
		}

		// If we can't show popup on the popup device states, we wont show the card
		if (canShowPopup(publisher)) 
		{
			showAdvice(publisher);
		}
	}
}
