// Stand-in for com.google.android.ump.ConsentForm.OnConsentFormDismissedListener (the game also
// names it J2.b_2): told when a consent form closes; formError is null when nothing went wrong.
package consent;

import com.google.android.ump.FormError;

public interface ConsentFormListener {
    void onFormDismissed(FormError formError);
}
