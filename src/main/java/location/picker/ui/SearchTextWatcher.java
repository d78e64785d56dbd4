/*
 * Reacts to edits in the picker activity's search box. Empty text hides the search list and
 * empties its adapter. Any other text shows the list and sends DBHelp.queryByKey results to the
 * presenter's view.
 */
package location.picker.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.valnevex.weather.location.LocationPickActivity;
import com.valnevex.weather.location.model.DBHelp;

import org.jetbrains.annotations.Nullable;

public final class SearchTextWatcher implements TextWatcher {

    public final LocationPickActivity activity;

    public SearchTextWatcher(LocationPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(@Nullable Editable editable) {
        // A null editable does not count as empty: it goes to the else branch, where
        // String.valueOf turns it into the query "null".
        if (editable != null && editable.length() == 0) {
            ViewGroup searchList = activity.rcvSearchByKey;
            searchList.setVisibility(View.GONE);
            if (this.activity.searchAdapter != null) {
                if (this.activity.searchAdapter.getData() != null) {
                    // The adapter's data is cleared and then the adapter is notified, so the list
                    // holds no old hits when it is shown again.
                    this.activity.searchAdapter.getData().clear();
                }
            }

            if (this.activity.searchAdapter != null) {
                this.activity.searchAdapter.notifyDataSetChanged();
            }
        } else {
            ViewGroup searchList = this.activity.rcvSearchByKey;
            searchList.setVisibility(View.VISIBLE);
            // Each text change runs a new query and waits for its result before passing it to
            // showSearchResults.
            this.activity.getLocationPickPresenter().view.showSearchResults(DBHelp.queryByKey(String.valueOf(editable)));
        }
    }
}
