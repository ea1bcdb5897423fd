// Stand-in for a renamed library text type that CallbackHub.isFormattedText recognises.
package format;

public class FormattedText {
}
