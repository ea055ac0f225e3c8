/*
 * Named holder whose shared instance is created by the CommandChecksum constructor.
 */
package unnamed;

public final class PedometerDbManager {
    static PedometerDbManager instance;
    public final String name;

    PedometerDbManager() {
        name = "PedometerDBManager";
    }
}
