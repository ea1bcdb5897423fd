// Stand-in for a renamed library logger holder: its log tag.
package logging;

public class TaggedLogger {
    public String tag = "FirebaseAuth";
}
