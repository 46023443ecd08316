/*
 * Activity that shows fixed help text about the four template symbols, their sounds and saving
 * templates, in a window smaller than the screen. setPopUp only sizes the window, so the order
 * relative to setting the text does not change what is shown.
 */
package com.privotro.as.beatbox;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class PopUpInfo extends AppCompatActivity {
    TextView info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_info);
        setPopUp();
        info = findViewById(R.id.infoText);
        // The text is built from literals here, so changes to the symbols or sound arrays
        // elsewhere are not reflected in it.
        info.setText(
            "Contact for any request: support@beatbox.example" +
            "\nThis app lets you generate beatbox beats to practice on." +
            "\nCheck the auto template generate checkbox to generate random beats based on predetermined sounds." +
            "\n" +
            "\nThe '<' contains:" +
            "\nBppsh,Brrr,B,Bppp,BEBWA,BWE,BWOB" +
            "\n" +
            "\nThe '-' contains:" +
            "\nt,ts,tk" +
            "\n" +
            "\nThe '>' contains:" +
            "\nK(outward K snare),K\"(inward K" +
            "\nsnare),BF,lC(inward snare),TSSS" +
            "\n" +
            "\nThe '~'(throast base sounds) contains:" +
            "\nWOB,WE,WA" +
            "\n" +
            "\nIncase you dont want the template to change uncheck the checkbox\u2018 you can also edit the template as you like." +
            "\nFor example:" +
            "\n" +
            "\nYou can create a new template like" +
            "\n<~~~--~~~-->" +
            "\nWhich might give you a beat like:" +
            "\nBrrr-WA-WA-WA-tk\u2014tk-WA-WOB-WOB-tk-tk-BF" +
            "\n" +
            "\nAnd save the template you created which then can be be used in the auto generated beats.");
    }

    private void setPopUp()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Window is 80% of the display in each dimension, truncated to whole pixels; for example
        // 1080×1920 gives 864×1536.
        getWindow().setLayout((int) (width*0.8), (int) (height*0.8));

    }
}
