/*
 * Background thread that sends the given SignalUploader record to the owner's reportUrl in one
 * upload call, then ends.
 */
package Android.Yapian.SignalInfo;

public final class UploadThread extends Thread
{
	SignalUploader cellInfo=null;
	final CellServiceCore owner;
	public UploadThread(CellServiceCore owner,SignalUploader cellInfo)
	{
		this.owner=owner;
		this.cellInfo=cellInfo;
	}
	@Override
	public final void run()
	{
		this.cellInfo.upload(this.owner.reportUrl);
	}
}
