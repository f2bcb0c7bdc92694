package no.priretia;

import android.app.Application;

/**
 * The application object. MainActivity hands it the language code and the chosen municipality's
 * number for the screens after the start screen.
 */
public class GlobalClass extends Application {

    private String Lang_Code;
    private String municipalitySelected;

    public String getLang_Code() {
        return Lang_Code;
    }

    public void setLang_Code(String Lang_Code) {
        this.Lang_Code = Lang_Code;
    }

    public String getMunicipalitySelected() {
        return municipalitySelected;
    }

    public void setMunicipalitySelected(String municipalitySelected) {
        this.municipalitySelected = municipalitySelected;
    }
}
