package inject;

/** Hands out an instance of a dependency. */
public interface InstanceSource {
  Object get();
}
