/*
 * Immutable holder for a single LocationService reference, set once by its package-private
 * constructor.
 */
package unnamed;

public final class ObjectHolder {
  final LocationService value;

  ObjectHolder(LocationService value) {
    this.value = value;
  }
}
