/*
 * Fragment showing the user's gua. onCreateView reads the stored number, resolves it through Gua,
 * and fills a heading, a text block and a WebView from that result. The heading joins a label, the
 * number and its symbol. The text ends up holding the getAbout output. The WebView gets a
 * justified HTML paragraph from the gua_description array. toString is a reflective field dump
 * whose output is shown only until the text is overwritten.
 */
package ru.cyvetec.fengshui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;

public class PersonalFragment extends Fragment{

    Gua.GuaNumber gua = null;

    TextView text;
    WebView descr;
    TextView gua_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.personal, container, false);

        SharedPreferences mSettings = getContext().getSharedPreferences(BirthActivity.APP_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to -1 when no number has been saved yet.
        int number = -1;
        number = mSettings.getInt("number", number);

        gua = new Gua(getContext()).getGua(number);

        text = (TextView) rootView.findViewById(R.id.text);
        descr = (WebView) rootView.findViewById(R.id.descr);

        gua_number = (TextView) rootView.findViewById(R.id.gua_number);
        // The field dump shown here is replaced by the getAbout text a few steps later.
        String val =  toString(gua);
        text.setText(val);
        // The symbol follows the number with no gap, e.g. the label, a space, 3, then the symbol
        // character.
        gua_number.setText(getString(R.string.gua) + " " + String.valueOf(gua.getNumber()) + gua.getUnicode());

        String about = "";
        about += getString(R.string.gua_characteristic).toUpperCase() + gua.getMeaning() + "\n";
        about += getString(R.string.gua_desc).toUpperCase() + gua.getDescription() + "\n";
        about += getString(R.string.gua_element).toUpperCase() + gua.getElement() + "\n";
        about += getString(R.string.gua_symbol).toUpperCase() + gua.getSymbol() + "\n";
        about += getString(R.string.gua_energy).toUpperCase() + gua.getType() + "\n";
        about += getString(R.string.gua_positive) + gua.getName(gua.getPositive(0)) + "\n";
        about += getString(R.string.gua_negative) + gua.getName(gua.getNegative(0)) + "\n";


        String[] arr = getContext().getResources().getStringArray(R.array.gua_description);

        about =  gua.getAbout(number);
        text.setText(about);

        String html = "<html><body><p align=\"justify\">";
        // The array is indexed from zero while gua numbers start at 1, so gua 3 reads arr[2];
        // getNumber must lie within 1..arr.length.
        html+= arr[gua.getNumber()-1];
        html+= "</p></body></html>";
        descr.loadDataWithBaseURL(null,html, "text/html", "UTF-8", null);

        return rootView;
    }

    /**
     * Lists only fields declared on the argument's runtime class, one "name: value" line each.
     * When a field can't be read, its name and colon are still written and the exception is
     * printed to stdout.
     */
    public String toString(Gua.GuaNumber number)
    {
        StringBuilder result = new StringBuilder();
        String newLine = System.getProperty("line.separator");

        result.append(number.getClass().getName());
        result.append( " Object {" );
        result.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = number.getClass().getDeclaredFields();

        //print field names paired with their values
        for ( Field field : fields  ) {
            result.append("  ");
            try {
                result.append(field.getName());
                result.append(": ");
                //requires access to private field:
                result.append(field.get(number));
            } catch ( IllegalAccessException ex ) {
                System.out.println(ex);
            }
            result.append(newLine);
        }
        result.append("}");

        return result.toString();
    }
}
