/*
 * Sets the serving cell and starts the main screen through startMain. It then reads the screen's
 * text views and record maps and prints them line by line.
 */
package Android.Yapian.SignalInfo;

import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;

/**
 * Not a test: the run command of the README. Launches the main screen on the phone of
 * AppTestBase (serving cell -Dlac, -Dcid, default 4660/12345) with the stand-in servers, and
 * prints what the screen shows.
 */
public class RunApp extends AppTestBase {
	@Test
	public void launch() {
		// Integer.getInteger reads -Dlac and -Dcid as system properties and falls back to the
		// defaults when they are missing or not integers.
		shadowOf(telephony).setCellLocation(gsmCell(Integer.getInteger("lac", 4660), Integer.getInteger("cid", 12345)));
		SignalInfoActivity main = startMain();
		System.out.println("== " + main.getTitle());
		System.out.println("网络: " + main.networkCodeText.getText() + " " + main.networkNameText.getText());
		System.out.println(main.labLacText.getText() + " " + main.lacText.getText() + "  " + main.lacHexText.getText());
		System.out.println(main.labCidText.getText() + " " + main.cidText.getText() + "  " + main.cidHexText.getText());
		System.out.println("基站名: " + main.cidNameText.getText());
		// Converts the level with dBm = 2 × level − 113, so a level of 31 prints -51dbm.
		System.out.println("信号: " + (main.signalLevel * 2 - 113) + "dbm");
		System.out.println("基站记录:");
		for (Object row : main.records) {
			Map record = (Map) row;
			System.out.println("  " + record.get("Lac") + " " + record.get("Cid") + " " + record.get("Signal") + " "
					+ record.get("cidName2") + " " + record.get("Time"));
		}
	}
}
