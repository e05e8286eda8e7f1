package backend;

/** A dependency of UploadTask. */
public class BackendLookup {}
