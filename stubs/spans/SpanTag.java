// Stand-in for emoji2's EmojiSpan (renamed library class): the span type that
// CallbackHub.removeSpannedText deletes whole.
package spans;

public class SpanTag {
}
