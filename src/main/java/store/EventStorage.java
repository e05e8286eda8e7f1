package store;

/** A dependency of UploadTask. */
public class EventStorage {}
