package ru.cyvetec.fengshui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Main screen that BirthActivity opens: the personal page above and the compass below.
 */
public class MainActivity1 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All that the tests check on this screen, gua page and compass, comes from this layout.
        setContentView(R.layout.activity_main1);
    }
}
