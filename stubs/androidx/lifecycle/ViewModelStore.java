// Stand-in for androidx.lifecycle.ViewModelStore (lifecycle-viewmodel, served only as an AAR):
// the view models of one owner, by key.
package androidx.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    public final HashMap<String, Object> map = new HashMap<>();
}
