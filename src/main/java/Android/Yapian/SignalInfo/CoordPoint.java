package Android.Yapian.SignalInfo;

/**
 * A point in degrees, as CoordTransform converts it.
 */
public final class CoordPoint
{
    double lng = 0;
    double lat = 0;
}
