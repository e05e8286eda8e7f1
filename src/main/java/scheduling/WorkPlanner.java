package scheduling;

/** A dependency of UploadTask. */
public class WorkPlanner {}
