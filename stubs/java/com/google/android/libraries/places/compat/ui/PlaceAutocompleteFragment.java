/*
 * Stand-in for com.google.android.libraries.places.compat.ui.PlaceAutocompleteFragment of Places
 * compat (not served here; it also needs Google's Places servers).
 *
 * A platform android.app.Fragment (the app finds it through getFragmentManager()) whose view is a
 * search icon (public field searchIcon), an input (public field input) and a clear button. When
 * the user submits the typed text (the keyboard's search action or Enter, or a tap on the search
 * icon), it looks the text up in the stand-in POI data (res/raw/poi_data.json: all words in the
 * name, address, district or city, best match first), shows the name of the best match in the
 * input and passes that place to PlaceSelectionListener.onPlaceSelected. Text that matches nothing
 * selects nothing, as an autocomplete without predictions does; when the data cannot be read,
 * onError gets Status 13 (ERROR).
 */
package com.google.android.libraries.places.compat.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;
import com.obvilor.qichuxing.R;

import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {

    /** CommonStatusCodes.ERROR */
    private static final int STATUS_ERROR = 13;

    public View searchIcon;
    public EditText input;
    private View mClearButton;
    private PlaceSelectionListener mListener;

    public PlaceAutocompleteFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stub_map_place_autocomplete, container, false);
        searchIcon = view.findViewById(R.id.stub_map_places_search_button);
        input = view.findViewById(R.id.stub_map_places_search_input);
        mClearButton = view.findViewById(R.id.stub_map_places_clear_button);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolve();
            }
        });
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || enter) {
                    resolve();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    private void resolve() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || getActivity() == null) {
            return;
        }
        if (!PoiData.isAvailable(getActivity())) {
            if (mListener != null) {
                mListener.onError(new Status(STATUS_ERROR, "ERROR"));
            }
            return;
        }
        List<PoiItem> found = PoiData.search(getActivity(), text, "", "", null, 0);
        if (found.isEmpty()) {
            return;
        }
        PoiItem poi = found.get(0);
        final LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(),
                poi.getLatLonPoint().getLongitude());
        input.setText(poi.getTitle());
        input.setSelection(input.length());
        if (mListener != null) {
            mListener.onPlaceSelected(new Place() {
                @Override
                public LatLng getLatLng() {
                    return latLng;
                }
            });
        }
    }
}
