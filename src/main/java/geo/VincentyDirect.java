/*
 * Solves the direct geodesic problem on the WGS84 ellipsoid with Vincenty's iteration. Given a
 * start point, an azimuth in degrees and a distance in metres, it returns the destination point.
 * It maps the start latitude onto the auxiliary sphere and derives the series coefficients from
 * the azimuth. It then iterates the angular distance sigma until it settles, and converts back to
 * a latitude and a longitude difference.
 */
package geo;

import com.lorsavio.locate.geohash.WGS84Point;

public abstract class VincentyDirect {
    //角度转弧度
    private static final double DEG_TO_RAD = 0.0174532925199433;
    //扁率 F = 1 / 298.257223563
    private static final double F = 0.0033528106647474805;
    //1 - F，即 b/a
    private static final double ONE_MINUS_F = 0.9966471893352525;
    //短半轴 b
    private static final double B = 6356752.3142;
    //a² - b²
    private static final double A2_MINUS_B2 = 2.723316066819453E11;
    //b²
    private static final double B2 = 4.0408299984087055E13;

    public static WGS84Point destinationPoint(WGS84Point wgs84Point, double direction, double distance) {
        // Both 0 and 360 pass this check; only values outside that range throw.
        if (direction < 0 || direction > 360) {
            throw new IllegalArgumentException("direction must be in (0,360)");
        }
        direction = direction * DEG_TO_RAD;
        double sin = Math.sin(direction);
        double cos = Math.cos(direction);
        double latitude = wgs84Point.getLatitude() * DEG_TO_RAD;
        //reduced latitude
        double tanU1 = ONE_MINUS_F * Math.tan(latitude);
        //cosU1 U1 是reduced latitude    tanU1 = Math.tan(U1)
        double cosU1 = 1 / Math.sqrt((1 + tanU1 * tanU1));
        //sinU1
        double sinU1 = tanU1 * cosU1;
        //sigma1：辅助球面上从赤道到起点的角距离
        //tanSigma1 = tanU1 / cos(direction )
        //sigma1 = Math.atan2(tanSigma1,1);  不用中间变量简化一下
        double sigma1 = Math.atan2(tanU1, cos);
        //sinα = cosU1 * sin(azimuth)
        double sinAlpha = cosU1 * sin;
        //cos²α = 1 - sin²α
        double cos2Alpha = 1 - sinAlpha * sinAlpha;
        //u² = cos²α * (a² - b²) / b²
        double uSq = cos2Alpha * A2_MINUS_B2 / B2;

        //系数 A
        double nutaA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        //系数 B
        double nutaB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        // The B/6 and B/4 factors of the delta-sigma series, computed once because B does not
        // change between iterations.
        double nutaDeltaOut2=nutaB/6;
        double nutaDeltaOut3=nutaB/4;
        //σ
        double sigma = distance / (B * nutaA), oldSigma;
        // TwoSigma1 stays fixed, so 2σm = 2σ1 + σ is recomputed on each pass from the current
        // sigma.
        double sinSigma = 0, cosSigma = 0, cos2SigmaM = 0, TwoSigma1 = 2 * sigma1;

        //迭代计算
        do {
            cos2SigmaM = Math.cos(TwoSigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            double nutaDelta = nutaB * sinSigma * (cos2SigmaM + nutaDeltaOut3 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM) -
                    nutaDeltaOut2 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            oldSigma = sigma;
            // Each pass rebuilds sigma from the base term plus the newest correction instead of
            // adding to the old value; the loop ends once two successive values differ by at most
            // 1e-12 radians.
            sigma = distance / (B * nutaA) + nutaDelta;

        } while (Math.abs(sigma - oldSigma) > 1e-12);
        double sA = sinU1 * sinSigma;
        double ca = cosU1 * cosSigma;

        // Shared term sinU1·sinσ − cosU1·cosσ·cosα1, used in the denominator of the latitude
        // atan2.
        double resLatTemp = sA - ca * cos;

        //目标纬度
        double targetLatitude = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cos, ONE_MINUS_F * Math.sqrt(sinAlpha * sinAlpha + resLatTemp * resLatTemp));

        // λ
        double lambda = Math.atan2(sinSigma * sin, cosU1 * cosSigma - sinU1 * sinSigma * cos);
        // C and (1 − C)·F drive the correction that turns λ on the auxiliary sphere into the
        // ellipsoid longitude difference L.
        double nutaC = F / 16 * cos2Alpha * (4 + F * (4 - 3 * cos2Alpha));
        double nutaDelta1 = (1 - nutaC) * F;
        double L = lambda - nutaDelta1// 经差
                * sinAlpha * (sigma + nutaC * sinSigma * (cos2SigmaM + nutaC * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        // L is in radians, so dividing by DEG_TO_RAD converts it to degrees before it is added to
        // the start longitude.
        double targetLongitude = wgs84Point.getLongitude() + L / DEG_TO_RAD;
        //变换到[-180,180]
        if (targetLongitude > 180) {
            // A single 360-degree shift brings the result back into range, for example 179 + 3 =
            // 182 becomes -178.
            targetLongitude -= 360;
        } else if (targetLongitude < -180) {
            targetLongitude += 360;
        }
        double targetLat=targetLatitude / DEG_TO_RAD;
        return new WGS84Point(targetLat, targetLongitude);
    }
}
