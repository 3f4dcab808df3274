/*
 * Performs a remote cell lookup as an AsyncTask. onPreExecute opens a modal progress dialog on the
 * UI thread. doInBackground calls lookupRemote() on the first CellLookup passed to execute().
 * onPostExecute closes the dialog and passes the same object, now filled in, to
 * SearchActivity.showLookupResult.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

/**
 * Runs CellLookup.lookupRemote() off the UI thread behind a progress dialog, then hands the result back
 * to the activity.
 */
final class CellQueryTask extends AsyncTask {
    CellQueryTask(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        CellLookup result;
        CellLookup[] lookups = ((CellLookup[])params);
        // If execute() is called with no arguments, nothing is looked up and showLookupResult
        // receives null.
        if(lookups.length > 0) {
            // Blocking work runs here, off the UI thread. The result is the same instance that was
            // passed in, mutated in place.
            lookups[0].lookupRemote();
            result = lookups[0];
        }
        else {
            result = null;
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object arg) {
        CellLookup result = (CellLookup)arg;
        super.onPostExecute(result);
        // AsyncTask runs onPreExecute before onPostExecute, so progressDialog is always set by the
        // time this runs.
        this.progressDialog.dismiss();
        SearchActivity.showLookupResult(this.activity, result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The layout inflated from R.layout.entering becomes the body of the progress dialog.
        View view = this.activity.getLayoutInflater().inflate(R.layout.entering, null);
        this.hintView = ((TextView)view.findViewById(R.id.enter_nub));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("正在查询数据...");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(view);
        this.progressDialog = builder.create();
        this.progressDialog.show();
    }

    final SearchActivity activity;
    AlertDialog progressDialog;
    TextView hintView;
}
