/*
 * Fills a ListView with the entries of the language_names array and, on a tap, takes the entry at
 * the same index in language_codes, so the two arrays must stay in the same order. The chosen code
 * goes both into the static SplashActivity.currentLang and into the default preferences under
 * "languageide", the key SplashActivity reads at launch with "en" as its fallback. After saving,
 * the fragment container R.id.frame is handed to UpdateFragments.backSetFragment.
 */
package aber.com.aber.Settings;

import aber.com.aber.Home.UpdateFragments;
import aber.com.aber.R;
import aber.com.aber.SplashActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the app's languages. A tap stores the language code (sent to the server by the home feed
 * on its next open) and goes back.
 */
public class ChangeLanguageFragement extends Fragment {

    ListView lvLanguages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_language, container, false);
        // Read once and captured by the listener; a position past the end of language_codes would
        // throw ArrayIndexOutOfBoundsException, so this array needs at least as many entries as
        // language_names.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        lvLanguages = (ListView) v.findViewById(R.id.lvLanguages);
        lvLanguages.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        lvLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the static field makes the new code visible to the running process at
                // once; the saved preference below is what survives a restart.
                SplashActivity.currentLang = codes[position];
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("languageide", codes[position]);
                // commit() writes synchronously, so the value is stored before the fragment is
                // swapped on the next line.
                editor.commit();
                UpdateFragments.backSetFragment(getActivity().getSupportFragmentManager().beginTransaction(), R.id.frame);
            }
        });
        return v;
    }
}
