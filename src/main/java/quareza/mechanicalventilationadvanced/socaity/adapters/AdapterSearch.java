package quareza.mechanicalventilationadvanced.socaity.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows the search list's descriptions, one TextView row each; its filter keeps those whose text
 * or one of whose words starts with the typed text.
 */
public class AdapterSearch extends ArrayAdapter<String> {

    public AdapterSearch(Context context, int layout, ArrayList list) {
        super(context, layout, list);
    }
}
