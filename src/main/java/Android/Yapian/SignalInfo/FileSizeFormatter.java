/*
 * Formats a byte count as a human-readable size with a B, KB, MB, GB or TB suffix, using binary
 * (1024-based) units.
 */
package Android.Yapian.SignalInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class FileSizeFormatter {
    public static String format(long fileS) {
        // The ".00" part always prints two decimals; DecimalFormat rounds half-even by default.
        // For example, 1536 bytes gives 1536 / 1024 = 1.5, which prints "1.50KB".
        DecimalFormat df = new DecimalFormat("###.00");
        try {
            String result;
            // A negative size matches none of the ranges and falls through to the TB branch.
            if(fileS >= 0 && fileS < 1024) {
                result = fileS + "B";
            }
            else if(fileS >= 1024 && fileS < 1048576) {
                result = df.format(fileS / 1024.0) + "KB";
            }
            else if(fileS >= 1048576 && fileS < (1024.0 * (1024.0 * 1024.0))) {
                result = df.format(fileS / 1048576.0) + "MB";
            }
            else if(fileS >= (1024.0 * (1024.0 * 1024.0)) && fileS < (1024.0 * (1024.0 * (1024.0 * 1024.0)))) {
                // GB and TB use BigDecimal with two decimals, rounded half up. For
                // example, 1610612736 bytes gives "1.50GB".
                BigDecimal value = new BigDecimal(Double.toString(fileS));
                result = value.divide(new BigDecimal(Double.toString(1024.0 * 1024.0 * 1024.0)), 2, RoundingMode.HALF_UP) + "GB";
            }
            else {
                // Anything at or above 1024^4 bytes is expressed in TB, with no larger unit.
                BigDecimal value = new BigDecimal(Double.toString(fileS));
                result = value.divide(new BigDecimal(Double.toString(1024.0 * 1024.0 * 1024.0 * 1024.0)), 2, RoundingMode.HALF_UP) + "TB";
            }

            return result;
        }
        catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }
}
