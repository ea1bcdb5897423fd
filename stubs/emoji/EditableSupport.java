// Stand-in for emoji2's EmojiEditableFactory (renamed library class): the shared factory.
package emoji;

import android.text.Editable;

public class EditableSupport extends Editable.Factory {
    public static final Object LOCK = new Object();
    public static volatile EditableSupport instance;
    public static Class<?> watcherClass;
}
