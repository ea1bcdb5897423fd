// Stand-in for androidx.browser CustomTabsIntent.Builder (renamed library class): build() gives
// the custom-tab intent (a VIEW intent) and no start animation.
package tabs;

import android.content.Intent;

public class TabIntentBuilder {
    public final int kind;
    public Object intent;
    public Object startAnimationBundle;

    public TabIntentBuilder(int kind) {
        this.kind = kind;
    }

    public TabIntentBuilder build() {
        TabIntentBuilder built = new TabIntentBuilder(kind);
        built.intent = new Intent(Intent.ACTION_VIEW);
        return built;
    }
}
