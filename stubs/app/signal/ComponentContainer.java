// Stand-in for Firebase ComponentContainer (renamed library class): what a component factory reads from.
package app.signal;

public interface ComponentContainer {
}
