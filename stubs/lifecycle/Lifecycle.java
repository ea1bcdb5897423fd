// Stand-in for a renamed library lifecycle-event interface (CallbackHub implements it).
package lifecycle;

import java.io.Serializable;

public interface Lifecycle {
    void onReset();

    void onEvent(int event, Serializable args);
}
