/*
 * Lets the user build a beat template from four symbols ('<' opener, '-' mid, '~' throat, '>'
 * end), choose or save templates kept by DataBaseHelper, and turn a template into rows of buttons
 * that play sounds. onCreate reads the stored rows, then setUp binds the views and fills the
 * spinner, and onClick dispatches each button press. generateBeat reads the template one character
 * at a time and picks a string resource from the array for that symbol. addSignToBeatOutput then
 * adds it as a button whose tap plays the raw sound chosen by returnSound. beatInputCount and
 * beatOutputCount cap button input and output at max symbols.
 */
package com.privotro.as.beatbox;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {

    private EditText beatInput;
    private LinearLayout beatOutput;
    private LinearLayout horizBeatOutPut;
    private Button openB,midB ,delete,clear,endB,throatB, save, generateB;
    /**
     * Caps symbols added by the symbol buttons and buttons placed in the output; the output is
     * split into two rows of max / 2 = 10.
     */
    private static final int max = 20;
    /**
     * String resource IDs to pick from for each symbol; returnSound maps each ID to its raw audio.
     */
    private int[] opener, end, mid, throat;
    /**
     * Color resource IDs; addSignToBeatOutput resolves them with getColor.
     */
    private static final int colormid = R.color.colormid, coloropen = R.color.coloropen, colorend = R.color.colorend, colorthroat = R.color.colorthroat;
    private TextView info, update;
    /**
     * Compared with the remote CV value; any other value marks an update as available.
     */
    private static final String version = "0";
    /**
     * Text from the remote update child, shown by alertDialogForUpdate; it is set only when the
     * versions differ.
     */
    private String updateNews;
    private Random rand;
    private Resources r;
    private Spinner templatesSpin;
    private CheckBox autogen;
    private DataBaseHelper dbh;
    /**
     * Copy of the stored templates; it is the spinner adapter's list and the pool for the random
     * pick in generateBeat.
     */
    private ArrayList<String> templates;
    private AdView mAdView;
    /**
     * beatOutputCount counts buttons placed since the last generate; beatInputCount counts symbols
     * in the input and is recomputed when the text is replaced as a whole.
     */
    private int beatOutputCount, beatInputCount;
    private DatabaseReference mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This local helper hides the dbh field; it only builds a listing of the rows and is
        // closed right after.
        DataBaseHelper dbh = new DataBaseHelper(this);
        Cursor c = dbh.getalldata();
        // Each template is followed by a separator line, see get_Data_Into_String_Buffer.
        StringBuffer b = new StringBuffer();
        int count = c.getCount();
        if(c != null)
        {
            if(count == 0)
                Toast.makeText(this,"no data", Toast.LENGTH_SHORT).show();
            else {
                while (c.moveToNext()){
                    get_Data_Into_String_Buffer(b,c);
                }
            }
            c.close();
        }
        dbh.close();

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
        alert.setTitle("erios");
        alert.setMessage(b.toString());
        // setUp has to run before versionCheck, because the listener's callback uses the update
        // view that setUp assigns.
        setUp();
        setupAdsStuff();
        versionCheck();
    }

    /**
     * Reads Current/CV and Current/update once, asynchronously. If CV equals version the update
     * view stays unclickable. Otherwise it becomes clickable, shows UpdateAvailable and keeps the
     * text for alertDialogForUpdate.
     */
    private void versionCheck(){
        Log.e("inside version check", "versionCheck: ------------"+0);
        // Reads the Current node; the CV and update children are read inside the callback.
        mDatabase = FirebaseDatabase.getInstance().getReference("Current");
        Log.e("inside version check", "versionCheck: ------------"+1);
        mDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                Log.e("inside version check", "versionCheck: ------------"+2);
                String ver = dataSnapshot.child("CV").getValue(String.class);
                String updateReceived = dataSnapshot.child("update").getValue(String.class);
                if(ver.equals(version))
                {
                    update.setClickable(false);
                    Log.e("inside version check", "versionCheck: ------------"+3);
                    return;
                }
                Log.e("inside version check", "versionCheck: ------------"+3);
                // After this, taps on update reach onClick, which opens alertDialogForUpdate.
                update.setOnClickListener(MainActivity.this);
                updateNews = updateReceived;
                update.setText(R.string.UpdateAvailable);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the state is only logged, and the update view keeps its layout
                // defaults.
                Log.e("inside version check", "versionCheck: ------------"+20);
            }
        });
        Log.e("inside version check", "versionCheck: ------------"+30);

    }

    private void get_Data_Into_String_Buffer(StringBuffer b, Cursor c){
        b.append(c.getString(0)+"\n");
        b.append("-----------------------------\n");
    }

    /**
     * Must run after setContentView, since every findViewById reads that layout; it also resets
     * both counters and creates the dbh field that setSpinner and the save button use.
     */
    private void setUp(){
        rand = new Random();
        beatOutputCount = 0;
        beatInputCount = 0;
        dbh = new DataBaseHelper(this);
        r = getResources();

        opener = new int[]{R.string.Bppp, R.string.Bppsh, R.string.Brrr, R.string.B, R.string.BF, R.string.BWA, R.string.BWOB, R.string.BWE};
        // Only one entry of mid is used per generation, because generateBeat picks its index once.
        mid = new int[]{R.string.t, R.string.tsk, R.string.ts};
        end = new int[]{R.string.K, R.string.inwardK, R.string.BF, R.string.IC, R.string.TSSS};
        throat = new int[]{R.string.WOB, R.string.WE, R.string.WA};
        templates = new ArrayList<>();

        beatOutput = findViewById(R.id.beatOutput);
        beatInput = findViewById(R.id.BeatTemplate);

        templatesSpin = findViewById(R.id.templatesSpinner);
        // The listener is attached before setSpinner, so a selection the spinner reports after the
        // adapter is set goes through onItemSelected and fills beatInput.
        templatesSpin.setOnItemSelectedListener(this);
        templatesSpin.setOnItemLongClickListener(this);
        setSpinner();
        autogen = findViewById(R.id.AutoGenerateTemplateCheckBox);

        openB = findViewById(R.id.opener);
        // Each symbol button's text color matches the color its sounds get in the output.
        openB.setTextColor(getResources().getColor(R.color.coloropen));
        openB.setOnClickListener(this);

        midB = findViewById(R.id.mid);
        midB.setTextColor(getResources().getColor(R.color.colormid));
        midB.setOnClickListener(this);

        throatB = findViewById(R.id.throat);
        throatB.setTextColor(getResources().getColor(R.color.colorthroat));
        throatB.setOnClickListener(this);

        endB = findViewById(R.id.end);
        endB.setTextColor(getResources().getColor(R.color.colorend));
        endB.setOnClickListener(this);

        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);

        clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);

        save = findViewById(R.id.Save);
        save.setOnClickListener(this);

        info = findViewById(R.id.info);
        info.setOnClickListener(this);

        update = findViewById(R.id.update);

        generateB = findViewById(R.id.generate);
        generateB.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches by comparing the clicked view's id with each button's id; the first match
        // wins.
        int id = view.getId();
        if(viewBool(id, openB.getId())){
            addSignToBeatInput(R.string.opener);
        }
        else if(viewBool(id, midB.getId())) {
            addSignToBeatInput(R.string.mid);
        }
        else if(viewBool(id, throatB.getId())) {
            addSignToBeatInput(R.string.throat);

        }
        else if(viewBool(id, endB.getId())) {
            addSignToBeatInput(R.string.end);

        }
        else if(viewBool(id, generateB.getId())) {
            generateBeat();
        }
        else if(viewBool(id, delete.getId())) {
            // Delete removes one character; the counter is lowered on its own, never below zero,
            // so that further symbol presses are allowed again.
            if(!beatInput.getText().toString().isEmpty()){
                String text =  beatInput.getText().toString();
                beatInput.setText(text.substring(0,text.length()-1));
            }
            if(beatInputCount != 0){beatInputCount--;}
        }
        else if(viewBool(id, clear.getId())) {
            // Clearing resets the counter, so max new symbols can be added.
            beatInput.setText("");
            beatInputCount = 0;
        }
        else if(viewBool(id, save.getId())) {
            // Stays true for empty input, a duplicate, or a failed insert, and each of these gives
            // the Cant_Save toast.
            boolean notSaved = true;
            // Saves only non-empty input that addTemplate accepts as new. The spinner is then
            // reloaded and set to the last loaded entry.
            if(!(beatInput.getText().toString().equals("")) && dbh.addTemplate(beatInput.getText().toString())){
                notSaved = false;
                setSpinner();
                templatesSpin.setSelection(templates.size()-1);
                middleToast(R.string.added);
            }
            if(notSaved){
                middleToast(R.string.Cant_Save);
            }
        }
        else if(viewBool(id, info.getId())) {
            alertDialogForInfo();
        }
        else if(viewBool(id, update.getId())) {
            alertDialogForUpdate();
        }
    }

    /**
     * Appends the symbol's string only while fewer than max have been added; after 20 presses
     * further ones are ignored until delete or clear lowers the count.
     */
    private void addSignToBeatInput(int id){
        if(beatInputCount < max){
            beatInputCount++;
            String s = r.getString(id);
            beatInput.setText(beatInput.getText() + s);
        }
    }

    /**
     * Adds one sound button. When beatOutputCount is 0 or 10 it first starts a new horizontal row,
     * so 20 buttons fill two rows of 10. Calls beyond max are ignored.
     */
    private void addSignToBeatOutput(String s, int color, int soundID){

        if(beatOutputCount < max) {
            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            // Relies on generateBeat resetting beatOutputCount to 0 after removeAllViews, so the
            // first button always gets a fresh row to go into.
            if (beatOutputCount == 0 || beatOutputCount == max / 2) {
                horizBeatOutPut = new LinearLayout(this);
                horizBeatOutPut.setBackground(getResources().getDrawable(R.drawable.horiz_layout_design));
                horizBeatOutPut.setLayoutParams(LP);
                horizBeatOutPut.setOrientation(LinearLayout.HORIZONTAL);
                beatOutput.addView(horizBeatOutPut);
            }



            beatOutputCount++;
            Button b = new Button(this);
            b.setBackground(getResources().getDrawable(R.drawable.button_sound_costum));
            b.setAllCaps(false);
            b.setText(s);
            b.setTextColor(getResources().getColor(color));
            b.setSoundEffectsEnabled(false);

            // True when uppercasing changes the label, so a label with lowercase letters is sized
            // like one a character shorter.
            boolean hasLowerCase = !s.equals(s.toUpperCase());
            // Shorter labels get a larger weight and so more of the row's spare width. For
            // example, a three-letter label with a lowercase letter gets 0.8, and an all-caps one
            // gets 0.7. Labels longer than five characters keep the row params with weight 1.
            if(s.length() == 1){
                LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            }
            else if(s.length() == 2 || (s.length() == 3 && hasLowerCase)){
                LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f);
            }
            else if(s.length() == 3 || (s.length() == 4 && hasLowerCase)){
                LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f);
            }
            else if(s.length() == 4){
                LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f);
            }
            else if(s.length() == 5){
                LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);
            }
            b.setLayoutParams(LP);
            // Each output button has its own MediaPlayerHelper; the player itself is created only
            // on the first tap.
            MediaPlayerHelper mp = new MediaPlayerHelper(soundID,this);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("----------", "addSignToBeatOutput: -----------------"+soundID+"::::");
                    mp.play();
                }
            });

            horizBeatOutPut.addView(b);

        }

    }

    private void generateBeat(){
        // With no stored template, autogen picks nothing and the typed input is used.
        if(autogen.isChecked() && !templates.isEmpty()){
            // Uniform index in [0, templates.size()).
            int index = rand.nextInt(templates.size());
            beatInput.setText(templates.get(index));
            // The count becomes the template's length, which can exceed max; in that case symbol
            // presses are refused until delete or clear.
            beatInputCount = beatInput.getText().toString().length();
        }
        if(!beatInput.getText().toString().isEmpty()){
            // Old output and its counter are cleared, so rows restart at the first position.
            beatOutput.removeAllViews();
            beatOutputCount = 0;

            // Throat word repeat length, 2 to 5. The first throat word covers that many '~'s.
            // After a switch, the '~' that caused it resets count to 0, so the new word covers 1 +
            // the new repeat count, i.e. 3 to 6. The count runs on across other symbols.
            int throatWordRepeatCount = rand.nextInt(4)+2;
            int throatWordIndex = rand.nextInt(throat.length);
            // Chosen once, so every '-' in this template gives the same sound.
            int midWordIndex = rand.nextInt(mid.length);
            int count = 0;

            String beatTemplate = beatInput.getText().toString();
            // Characters other than the four symbols match no case and add nothing; output stops
            // at max buttons even for longer templates.
            for(int i = 0; i < beatTemplate.length(); i++){
                char c = beatTemplate.charAt(i);
                int id;
                switch (c){
                    case '<':
                        // Openers and ends are drawn again for each symbol.
                        id = opener[rand.nextInt(opener.length)];
                        addSignToBeatOutput(getResources().getString(id), coloropen, returnSound(id));
                        break;

                    case '-':
                        id = mid[midWordIndex];
                        addSignToBeatOutput(getResources().getString(id), colormid, returnSound(id));
                        break;

                    case '>':
                        id = end[rand.nextInt(end.length)];
                        addSignToBeatOutput(getResources().getString(id), colorend, returnSound(id));
                        break;

                    case '~':
                        count++;
                        if(count > throatWordRepeatCount){
                            throatWordIndex = rand.nextInt(throat.length);
                            throatWordRepeatCount = rand.nextInt(4)+2;
                            count = 0;
                        }
                        id = throat[throatWordIndex];
                        addSignToBeatOutput(getResources().getString(id), colorthroat, returnSound(id));
                        break;
                }
            }

            // When no character gave a button, e.g. a template made only of other characters, the
            // input is cleared.
            if(beatOutput.getChildCount() == 0){
                beatInput.setText("");
            }
        }
        else{
            // Reached when the input is empty and no stored template was applied.
            middleToast(R.string.EnterTemplateToGenerateBeat);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Shows only a toast; returning false leaves the long click unconsumed.
        Toast.makeText(this,"yooo", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Rebuilds templates from the database and gives the spinner a new adapter over it; it is
     * called in setUp and after each successful save.
     */
    private void setSpinner(){
        // Cleared first, so reloading does not repeat entries.
        templates.clear();
        Cursor cursor = dbh.getalldata();
        int count = cursor.getCount();
        if(cursor != null) {
            if(count != 0){
                while (cursor.moveToNext()) {
                    templates.add(cursor.getString(0));
                }
            }
            cursor.close();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, templates);
        templatesSpin.setAdapter(adapter);
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Choosing a template replaces the input, and the count becomes its character count; for
        // example "<--->" gives 5.
        beatInput.setText(adapterView.getItemAtPosition(i).toString());
        beatInputCount = beatInput.getText().toString().length();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Centered short toast for a string resource; the overload below does the same for plain text.
     */
    private void middleToast(int id){
        Toast toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    private void middleToast(String text){
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    private void setupAdsStuff(){
        // The ads SDK is initialized with the app ID before the banner request is built and
        // loaded.
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }

    private void alertDialogForUpdate(){
        AlertDialog.Builder builder;
        // The custom dialog style is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(R.string.updateNews)
                .setMessage(updateNews);
        AlertDialog alert = builder.show();

        // Color 0 is fully transparent, so the window draws no background of its own.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        alert.show();
    }

    private void alertDialogForInfo(){
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle("Info")
                .setMessage("Contact mail: support@beatbox.example" +
                        "\n" +
                        "\nThis app lets you generate beatbox beats to practice on." +
                        "\nOnce you click generate beat it will create a beat according to the given template(example : <--->) and display it in the beatoutput" +
                        "\n" +
                        "\nCheck the random template checkbox to generate random templates.(can be viewed on left of 'Save new template' button)" +
                        "\n" +
                        "\nThe sounds you hear while pressing the beatoutput is merely to know what the letter actually sounds like.(can be used as you wish)" +
                        "\n" +
                        "\nThe '<' contains:" +
                        "\nBppsh,Brrr,B,Bppp,BWA,BWE,BWOB" +
                        "\n" +
                        "\nThe '-' contains:" +
                        "\nt,ts,tk" +
                        "\n" +
                        "\nThe '>' contains:" +
                        "\nK(outward K snare),K^(inward K snare),BF,lC(inward snare),TSSS" +
                        "\n" +
                        "\nThe '~'(throast base sounds) contains:" +
                        "\nWOB,WE,WA" +
                        "\n" +
                        "\nyou can edit the template,For example:" +
                        "\nYou can create a new template like" +
                        "\n<~~~--~~~-->" +
                        "\nWhich might give you:" +
                        "\nBrrr-WA-WA-WA-tk\u2014tk-WA-WOB-WOB-tk-tk-BF" +
                        "\nAnd save it, which then can be be used in the random template.");
        AlertDialog alert = builder.show();

        // Insets are in pixels: 80 left and right, 100 top and bottom, around a transparent
        // background.
        int margins = 80;
        ColorDrawable backgroundColor = new ColorDrawable(0);
        InsetDrawable insetDrawable = new InsetDrawable(backgroundColor, margins, margins + 20, margins, margins + 20);

        alert.getWindow().setBackgroundDrawable(insetDrawable);
        alert.show();
    }

    /**
     * True when the clicked view's id equals the button's id.
     */
    private boolean viewBool(int id, int butId){
        return id == butId;
    }

    /**
     * Maps a symbol string resource to its raw sound. R.string.BF appears in both opener and end
     * and maps to one sound; an unlisted ID returns 0.
     */
    private int returnSound(int stringID) {
        int mediaPlayerID;
        switch (stringID) {
            case R.string.Bppp:
                mediaPlayerID = R.raw.bppp;
                break;
            case R.string.Bppsh:
                mediaPlayerID = R.raw.bppsh;
                break;
            case R.string.Brrr:
                mediaPlayerID = R.raw.brrr;
                break;
            case R.string.B:
                mediaPlayerID = R.raw.b;
                break;
            case R.string.BF:
                mediaPlayerID = R.raw.bf;
                break;
            case R.string.BWA:
                mediaPlayerID = R.raw.bwa;
                break;
            case R.string.BWOB:
                mediaPlayerID = R.raw.bwob;
                break;
            case R.string.BWE:
                mediaPlayerID = R.raw.bwe;
                break;
            case R.string.t:
                mediaPlayerID = R.raw.t;
                break;
            case R.string.tsk:
                mediaPlayerID = R.raw.tk;
                break;
            case R.string.ts:
                mediaPlayerID = R.raw.ts;
                break;
            case R.string.K:
                mediaPlayerID = R.raw.k;
                break;
            case R.string.inwardK:
                mediaPlayerID = R.raw.kin;
                break;
            case R.string.TSSS:
                mediaPlayerID = R.raw.tsss;
                break;
            case R.string.WA:
                mediaPlayerID = R.raw.wa;
                break;
            case R.string.WE:
                mediaPlayerID = R.raw.we;
                break;
            case R.string.WOB:
                mediaPlayerID = R.raw.wob;
                break;
            case R.string.IC:
                mediaPlayerID = R.raw.ic;
                break;
            default:
                mediaPlayerID = 0;
        }
        return mediaPlayerID;
    }

}
