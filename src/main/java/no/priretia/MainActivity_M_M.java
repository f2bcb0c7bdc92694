package no.priretia;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen a picked municipality opens. It shows the name passed under MainActivity.EXTRA_MESSAGE.
 */
public class MainActivity_M_M extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_m_m);

        String municipalitySelected = getIntent().getStringExtra(MainActivity.EXTRA_MESSAGE);
        TextView txtMunicipality = findViewById(R.id.txtMunicipality);
        txtMunicipality.setText(municipalitySelected);
    }
}
