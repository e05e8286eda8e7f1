package sync;

/** A dependency of UploadTask. */
public class SyncGuard {}
