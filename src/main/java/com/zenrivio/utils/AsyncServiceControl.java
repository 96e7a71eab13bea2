/*
 * Tracks which start ids of a started Service have finished, so the service is stopped only once
 * every earlier command is done. Progress is persisted in SharedPreferences so redelivered
 * commands can be recognised after a restart. beginCommand returns a ServiceToken for commands
 * that should run and null for ones already finished. finishCommand records completion, marks
 * skipped lower ids as pending, and calls stopSelf(maxFinishedId) once none are pending. Tokens
 * carry a generation, so tokens from before a reset are ignored.
 */
package com.zenrivio.utils;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.zenrivio.debug.DebugLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AsyncServiceControl {
	private final Set<Integer> pendingIds;
	private final SharedPreferences prefs;
	/**
	 * Highest start id finished in this generation. Lower ids that have not finished are kept in
	 * pendingIds and stored as keys with the value "P.M".
	 */
	private int maxFinishedId;
	private long generation;

	public AsyncServiceControl(Context ctx, String instName) {
		this.pendingIds = new HashSet<Integer>();
		this.prefs = ctx.getSharedPreferences(instName, Context.MODE_PRIVATE);
		this.maxFinishedId = prefs.getInt("max_finished_id", 0);

		try {
			final Map<String, ?> kv = prefs.getAll();

			for (Map.Entry<String, ?> entry : kv.entrySet()) {
				// Only entries whose value is the pending marker are ids; the integer
				// max_finished_id entry never matches.
				if ("P.M".equals(entry.getValue())) {
					pendingIds.add(Integer.parseInt(entry.getKey()));
				}
			}
		} catch (final NullPointerException ex) {
			DebugLog.warnWithThrowable("AsyncServiceControl",
					"AsyncServiceControl()", ex);
		} catch (final Exception ex) {
			DebugLog.warnWithThrowable("AsyncServiceControl",
					"AsyncServiceControl()", ex);
		}
	}

	public synchronized ServiceToken beginCommand(final @NonNull Service host,
			final int flags, final int startId) {
		ServiceToken token = null;

		// Start id 1 with flags 0 is a fresh start of the service, so saved state is wiped and the
		// generation bumps, invalidating older tokens.
		if (1 == startId && 0 == flags) {
			generation++;
			maxFinishedId = 0;
			pendingIds.clear();
			prefs.edit().clear().putInt("max_finished_id", 0).apply();
		}

		// New ids above maxFinishedId run, as does any command with flags 0; a redelivered id at
		// or below it runs only if still pending. For example, with maxFinishedId 5 and pending
		// {3}, a redelivered 3 gets a token and a redelivered 4 gets null.
		if (startId > maxFinishedId || 0 == flags) {
			token = new ServiceToken(host, generation, startId);
		} else {
			if (!pendingIds.contains(startId)) {
				DebugLog.debug("AsyncServiceControl",
						"It's not a pending command.");
			} else {
				DebugLog.debug("AsyncServiceControl",
						"It's a pending command.");
				token = new ServiceToken(host, generation, startId);
			}
		}

		return token;
	}

	public synchronized void finishCommand(@NonNull ServiceToken token) {
		// Tokens from an earlier generation are ignored entirely, including the stopSelf check.
		if (token.generation == generation) {
			if (token.startId > maxFinishedId) {
				SharedPreferences.Editor edit = prefs.edit();

				// Ids skipped over become pending; for example, with max 2, finishing 6 marks 3, 4
				// and 5 pending, and max becomes 6.
				for (int i = maxFinishedId + 1; i < token.startId; i++) {
					pendingIds.add(i);
					edit.putString(String.valueOf(i), "P.M");
				}

				maxFinishedId = token.startId;
				edit.putInt("max_finished_id", maxFinishedId);
				edit.apply();
			} else {
				// Finishing a lower id clears it only if it was pending; a repeated finish changes
				// nothing.
				if (pendingIds.remove(token.startId)) {
					prefs.edit().remove(String.valueOf(token.startId)).apply();
				}
			}

			if (pendingIds.isEmpty()) {
				final Service svc = token.serviceRef.get();

				if (null != svc) {
					// stopSelf(maxFinishedId) stops the service only if that is its latest start
					// id, so a newer command keeps it alive. Nothing happens if the service was
					// already collected.
					svc.stopSelf(maxFinishedId);
				}
			}
		}
	}
}
