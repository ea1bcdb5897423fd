// Stand-in for a renamed library tree node type (CallbackHub's StatusListener callbacks take it).
package nodes;

public class Node {
}
