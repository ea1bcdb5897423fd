// Stand-in for emoji2's input connection (renamed library class): only batch-edit brackets are used.
package editor;

public class EditorConnection {
    public boolean beginBatchEdit() {
        return true;
    }

    public boolean endBatchEdit() {
        return true;
    }
}
