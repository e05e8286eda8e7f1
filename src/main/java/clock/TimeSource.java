package clock;

/** A clock, told apart by its code: 20 is the wall clock, 19 the uptime clock. */
public record TimeSource(int code) {}
