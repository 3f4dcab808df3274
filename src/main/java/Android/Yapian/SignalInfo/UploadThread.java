package Android.Yapian.SignalInfo;

public final class UploadThread extends Thread
{
	SignalUploader cellInfo=null;
	final CellServiceCore owner;
	public UploadThread(CellServiceCore k,SignalUploader c)
	{
		owner=k;
		cellInfo=c;
	}
	@Override
	public final void run()
	{
		this.cellInfo.upload(this.owner.reportUrl);
	}
}
