package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.SetOptions;
import com.obmevia.cribbageclubfree.GameSession;
import com.obmevia.cribbageclubfree.GameUtils;

import java.util.HashMap;

/**
 * Receives the user document read by GameSession.recordMatchResult for a public match, adds the
 * result to its counters and writes them back, and keeps the same counts in the MULTISTAT_*
 * preferences that the multiplayer screen shows. A skunk or double skunk counts for the winner
 * (numPublicSkunks, numPublicDblSkunks) or against the loser (numPublicSkunked,
 * numPublicDblSkunked).
 */
public final class StatsUpdater implements OnCompleteListener {
    public final GameSession session;
    public final boolean won;
    public final boolean doubleSkunk;
    public final boolean skunk;
    public final DocumentReference userRef;

    public StatsUpdater(GameSession session, boolean won, boolean doubleSkunk, boolean skunk, DocumentReference userRef) {
        this.session = session;
        this.won = won;
        this.doubleSkunk = doubleSkunk;
        this.skunk = skunk;
        this.userRef = userRef;
    }

    @Override
    public void onComplete(Task task) {
        try {
            if (!task.isSuccessful()) {
                if (task.getException() != null) {
                    task.getException().printStackTrace();
                }
                return;
            }
            DocumentSnapshot document = (DocumentSnapshot) task.getResult();
            HashMap<String, Object> counts = new HashMap<>();
            add(counts, document, "numPublicPlayed", "MULTISTAT_NUM_PLAYED", true);
            add(counts, document, "numPublicWon", "MULTISTAT_NUM_WON", won);
            add(counts, document, "numPublicSkunks", "MULTISTAT_NUM_SKUNKS", won && skunk);
            add(counts, document, "numPublicDblSkunks", "MULTISTAT_NUM_DBL_SKUNKS", won && doubleSkunk);
            add(counts, document, "numPublicSkunked", "MULTISTAT_NUM_SKUNKED", !won && skunk);
            add(counts, document, "numPublicDblSkunked", "MULTISTAT_NUM_DBL_SKUNKED", !won && doubleSkunk);
            GameUtils.prefsEditor.commit();
            userRef.set(counts, SetOptions.merge());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing field counts from 0.
     */
    private static void add(HashMap<String, Object> counts, DocumentSnapshot document, String field, String prefKey, boolean increment) {
        Long stored = document != null ? document.getLong(field) : null;
        long value = (stored != null ? stored : 0L) + (increment ? 1 : 0);
        counts.put(field, value);
        GameUtils.prefsEditor.putInt(prefKey, (int) value);
    }
}
