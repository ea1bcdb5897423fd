// Stand-in for androidx.loader's LoaderManagerImpl.LoaderInfo (renamed library class): what dump prints.
package loaders;

public class LoaderRecord {
    /** The loader's state. */
    public static class Loader {
        public Object listener;
        public boolean started;
        public boolean contentChanged;
        public boolean abandoned;
        public boolean reset;
        public Object task;
        public Object cancellingTask;
    }

    /** The callbacks observer. */
    public static class Observer {
        public boolean deliveredData;
    }

    public Loader loader = new Loader();
    public Observer observer;
    public Object data = androidx.lifecycle.y_2.k;
    public int activeCount;
}
