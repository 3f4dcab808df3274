package Android.Yapian.SignalInfo;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * The lookup protocol's encoding: Base64 of the UTF-8 text, both ways.
 */
public final class PayloadEncoder
{
	public static String encode(String text) throws UnsupportedEncodingException
	{
		return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
	}

	/**
	 * Returns null when the text is not Base64.
	 */
	public static String decode(String text) throws UnsupportedEncodingException
	{
		try
		{
			return new String(Base64.decode(text, Base64.DEFAULT), "UTF-8");
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
