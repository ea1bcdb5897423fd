// Stand-in for Crashlytics' CrashlyticsController (renamed library class): the pieces used when
// unsent reports are sent or deleted.
package crash;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.Executor;

import crashfiles.CrashFileStore;

public class CrashController {
    /** The report manager and where it keeps reports. */
    public static class ReportManager {
        public Object persistence;
    }

    /** Gates sending on the data-collection setting. */
    public static class CollectionArbiter {
        public Object dataCollectionTask = new TaskCompletionSource<Object>();
    }

    /** The Crashlytics executors. */
    public static class Executors {
        public Executor commonExecutor;
    }

    public static final FilenameFilter REPORT_FILE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(".ae");
        }
    };

    public CrashFileStore fileStore = new CrashFileStore();
    public ReportManager reportManager = new ReportManager();
    public TaskCompletionSource<Object> unsentReportsTask = new TaskCompletionSource<>();
    public CollectionArbiter collectionArbiter = new CollectionArbiter();
    public Executors executors = new Executors();
}
