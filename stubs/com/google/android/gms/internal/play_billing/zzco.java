// Stand-in for com.google.android.gms.internal.play_billing.zzco (the billing library's
// ImmutableList); zzl() is of(), the empty list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public abstract class zzco {
    public static <E> List<E> zzl() {
        return Collections.emptyList();
    }
}
