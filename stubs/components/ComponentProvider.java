// Stand-in for Firebase ComponentFactory (renamed library class).
package components;

import app.signal.ComponentContainer;

public interface ComponentProvider {
    Object create(ComponentContainer container);
}
