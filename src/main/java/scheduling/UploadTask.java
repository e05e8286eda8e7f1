package scheduling;

import android.content.Context;
import backend.BackendLookup;
import clock.TimeSource;
import java.util.concurrent.Executor;
import store.EventStorage;
import store.MetricsStorage;
import sync.SyncGuard;

/** An upload task and the dependencies it was built from. */
public record UploadTask(
    Context context,
    BackendLookup backendLookup,
    EventStorage eventStorage,
    WorkPlanner workPlanner,
    Executor executor,
    SyncGuard syncGuard,
    TimeSource wallClock,
    TimeSource uptimeClock,
    MetricsStorage metricsStorage) {}
