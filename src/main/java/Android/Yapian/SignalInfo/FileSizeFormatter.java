package Android.Yapian.SignalInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class FileSizeFormatter {
    public FileSizeFormatter() {
        super();
    }

    /**
     * Formats a byte count using 1024-based units. For example, 500 gives "500B", 1536 gives
     * "1.50KB" and 1048576 gives "1.00MB".
     */
    public static String format(long fileS) {
        DecimalFormat df = new DecimalFormat("###.00");
        try {
            String result;
            if(fileS >= 0 && ((double)fileS) < 1024) {
                result = new StringBuilder(String.valueOf(fileS)).append("B").toString();
            }
            else if(((double)fileS) >= 1024 && ((double)fileS) < 1048576) {
                double size = ((double)fileS);
                result = new StringBuilder(String.valueOf(df.format(size / 1024))).append("KB").toString();
            }
            else if(((double)fileS) >= 1048576 && ((double)fileS) < (1024.0 * (1024.0 * 1024.0))) {
                result = new StringBuilder(String.valueOf(df.format(((double)fileS) / 1048576))).append("MB").toString();
            }
            else if(((double)fileS) >= (1024.0 * (1024.0 * 1024.0)) && ((double)fileS) < (1024.0 * (1024.0 * (1024.0 * 1024.0)))) {
                long bytes = fileS;
                // GB and TB use BigDecimal with two decimals, rounded half up. For
                // example, 1610612736 bytes gives "1.50GB".
                BigDecimal value = new BigDecimal(Double.valueOf(new StringBuilder(String.valueOf(bytes)).toString()).toString());
                result = new StringBuilder(String.valueOf(value.divide(new BigDecimal(Double.valueOf(Double.toString((1024.0 * (1024.0 * 1024.0)))).toString()), 2, RoundingMode.HALF_UP).toString())).append("GB").toString();
            }
            else {
                long bytes = fileS;
                BigDecimal value = new BigDecimal(Double.valueOf(new StringBuilder(String.valueOf(bytes)).toString()).toString());
                result = new StringBuilder(String.valueOf(value.divide(new BigDecimal(Double.valueOf(Double.toString((1024.0 * (1024.0 * (1024.0 * 1024.0))))).toString()), 2, RoundingMode.HALF_UP).toString())).append("TB").toString();
            }

            return result;
        }
        catch(Exception e) {
            // Any failure is logged, then rethrown unchecked carrying only its message.
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }
}
