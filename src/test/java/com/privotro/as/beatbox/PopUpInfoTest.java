/*
 * Starts the PopUpInfo activity under Robolectric and checks two things: that its text view holds
 * the help about the '<' sign, and that its window is sized to eighty percent of the display in
 * each dimension.
 */
package com.privotro.as.beatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopUpInfoTest {

    @Test
    public void showsTheHelpInEightyPercentOfTheDisplay() {
        PopUpInfo popUp = Robolectric.buildActivity(PopUpInfo.class).setup().get();
        TextView text = popUp.findViewById(R.id.infoText);
        // Checks only for a fragment of the help text, not the whole text.
        assertTrue(text.getText().toString().contains("The '<' contains:"));
        DisplayMetrics metrics = new DisplayMetrics();
        popUp.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams window = popUp.getWindow().getAttributes();
        // Expected sizes truncate as the cast does: on a 320-pixel-wide display, 320 × 0.8 gives
        // 256.
        assertEquals((int) (metrics.widthPixels * 0.8), window.width);
        assertEquals((int) (metrics.heightPixels * 0.8), window.height);
    }
}
