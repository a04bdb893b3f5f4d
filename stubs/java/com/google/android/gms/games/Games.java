// Stand-in for Google Play games services: not the real library and no server. The signed-in
// player is a local one; submitted scores, unlocks and increments are kept here and logged under
// this class name; the show calls answer intents.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
	static final String TAG = "Games";
	public static final Api API = new Api("Games.API");

	public static final PlayersApi Players = new PlayersApi();
	public static final AchievementsApi Achievements = new AchievementsApi();
	public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

	static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	public static class PlayersApi {
		public Player getCurrentPlayer(GoogleApiClient client) {
			if (client == null || !client.isConnected()) {
				return null;
			}
			// A fixed player whose name is always "Local player", unlike the library, which
			// returns the signed-in account's player.
			return new Player() {
				public String getDisplayName() {
					return "Local player";
				}
			};
		}
	}

	public static class AchievementsApi {
		private final Set<String> unlocked = new HashSet<String>();
		private final Map<String, Integer> steps = new HashMap<String, Integer>();

		public Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public void unlock(GoogleApiClient client, String id) {
			checkConnected(client);
			unlocked.add(id);
			Log.i(TAG, "unlock " + id);
		}

		public void increment(GoogleApiClient client, String id, int numSteps) {
			checkConnected(client);
			Integer total = steps.get(id);
			steps.put(id, (total == null ? 0 : total) + numSteps);
			Log.i(TAG, "increment " + id + " by " + numSteps + " to " + steps.get(id));
		}
	}

	public static class LeaderboardsApi {
		private final Map<String, Long> best = new HashMap<String, Long>();

		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			// Higher always counts as better here, unlike the library, where a leaderboard's sort
			// order decides which score is best.
			Long old = best.get(leaderboardId);
			if (old == null || score > old) {
				best.put(leaderboardId, score);
			}
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}
}
