package com.zenrivio.advisory.ui;

import android.content.Context;
import android.view.View;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

/**
 * Handles the bubble's star, share and close buttons.
 */
class BubbleClickListener implements View.OnClickListener {
    final NotificationTransparentActivity activity;

    BubbleClickListener(NotificationTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bubble_star_button) {
            // Toggles between 0 and 1 stars; the database is written off the UI thread and the
            // inbox reloads when it restarts.
            activity.starCount = activity.starCount == 0 ? 1 : 0;
            activity.advice.setStars(activity.starCount);
            activity.starButton.setImageResource(activity.starCount == 0 ? R.drawable.star_icon_n : R.drawable.star_icon_p);
            BackgroundExecutor.submit(new StarWriter(activity.getApplicationContext(),
                    activity.advice.getId(), activity.starCount));
            PreferenceStorage.getInstance(activity.getApplicationContext()).setStarAdviceIdNotification(true);
        } else if (id == R.id.bubble_share_button) {
            activity.showDeviceMenu(v);
        } else if (id == R.id.bubble_close_button) {
            activity.close();
        }
    }

    /**
     * Stores the star value of one advice.
     */
    static class StarWriter implements Runnable {
        private final Context context;
        private final int adviceId;
        private final int stars;

        StarWriter(Context context, int adviceId, int stars) {
            this.context = context;
            this.adviceId = adviceId;
            this.stars = stars;
        }

        @Override
        public void run() {
            AdviceDatabase.getInstance(context).updateStars(adviceId, stars);
        }
    }
}
