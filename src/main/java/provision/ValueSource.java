package provision;

/** Hands out a provided value. */
public interface ValueSource {
  Object get();
}
