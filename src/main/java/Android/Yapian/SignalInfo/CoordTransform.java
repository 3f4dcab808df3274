/*
 * Holds a numeric factor xPi and one CoordPoint instance, and defines no methods.
 */
package Android.Yapian.SignalInfo;

/**
 * 坐标转换工具
 */
public final class CoordTransform
{
    double xPi = 52.35987755982988;
    CoordPoint point=new CoordPoint();
}
