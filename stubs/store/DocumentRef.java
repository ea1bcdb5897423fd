// Stand-in for the renamed object that ActionDispatcher.onSuccess finishes when a match-document
// write succeeds (store.*, a renamed library package); it only records that it finished.
package store;

public class DocumentRef {
    public boolean finished;

    public void finish() {
        finished = true;
    }
}
