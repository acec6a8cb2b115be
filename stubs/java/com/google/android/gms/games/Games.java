// Stand-in for Play Games' Games entry points (play-services-games is not served): the screens are
// plain intents, and unlocks and scores are logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	static final String TAG = "Games";

	public static final class Leaderboards {
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Log.i(TAG, "submitScore " + leaderboardId + " " + score);
		}
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String achievementId) {
			Log.i(TAG, "unlock " + achievementId);
		}
	}
}
