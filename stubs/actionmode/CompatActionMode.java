// Stand-in for appcompat's support ActionMode (renamed library class).
package actionmode;

public class CompatActionMode {
}
