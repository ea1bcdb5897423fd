// Stand-in for com.google.android.gms.games.AchievementsClient. Unlocks and increments are
// recorded in the static unlocked / steps tables (per achievement id) for tests to read.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    /** Ids of unlocked achievements, in unlock order. */
    public static final Set<String> unlocked = new LinkedHashSet<>();
    /** Steps added so far per incremental achievement id. */
    public static final Map<String, Integer> steps = new LinkedHashMap<>();

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void unlock(String id) {
        synchronized (AchievementsClient.class) {
            unlocked.add(id);
        }
        Log.d("PlayGames", account.getId() + " unlocked " + id);
    }

    public void increment(String id, int numSteps) {
        synchronized (AchievementsClient.class) {
            Integer before = steps.get(id);
            steps.put(id, (before == null ? 0 : before) + numSteps);
        }
        Log.d("PlayGames", account.getId() + " incremented " + id + " by " + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
