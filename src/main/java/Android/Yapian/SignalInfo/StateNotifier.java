package Android.Yapian.SignalInfo;

/**
 * Marks the cell state as changed and then asks the location client for a fresh fix, so that
 * LocationListenerImpl records and uploads the new state.
 */
final class StateNotifier
{
	final CellServiceCore core;
	private boolean changed = false;

	StateNotifier(CellServiceCore owner)
	{
		core = owner;
	}

	final void update()
	{
		changed = true;
	}

	final void notifyChanged()
	{
		if (changed && core.locationClient != null)
		{
			changed = false;
			core.locationClient.c();
		}
	}
}
