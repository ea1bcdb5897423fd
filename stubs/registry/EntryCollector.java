// Stand-in for a renamed library registry (the owner of ActionDispatcher kind 28's map).
package registry;

public class EntryCollector {
}
