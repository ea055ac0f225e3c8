package unnamed;

/**
 * Result of binding a band, handed from the device managers to the bind screens (what 113):
 * the band's code, its battery level in percent, whether it still holds step data and whether
 * the band was bound to nobody before.
 */
public final class BindResultInfo {
    public String deviceCode;
    public int capacity;
    public boolean hasDetailData;
    public boolean isFirstTime;
}
