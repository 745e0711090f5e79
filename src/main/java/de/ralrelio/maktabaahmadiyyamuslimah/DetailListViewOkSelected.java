/*
 * Shows word-search results limited to the books the user picked. onCreate reads the word from
 * "globalQuery" and the folder names from "seletectedBooksArray". It then searches each
 * "html/<book>" asset folder and its subfolders and lists a snippet around every match. The search
 * runs on the main thread inside onCreate, so the screen appears only after every selected book is
 * scanned, and no progress dialog is shown. foundList and foundLinesList grow together, one entry
 * per match, and a tapped row opens BookViewer with the word, the snippet and the file path of
 * that match.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailListViewOkSelected extends AppCompatActivity {
    /**
     * Holds the current line of the file being read; searchFilesAndLines overwrites it for every
     * line.
     */
    String line = null;
    String query;
    /**
     * Counts matches; it is zeroed at the start of every searchFilesAndLines call, so each book
     * folder and subfolder starts again from zero.
     */
    int totLinesFound = 0;

    /**
     * Asset path of each match, at the same index as its snippet in foundLinesList; one entry per
     * occurrence.
     */
    final ArrayList<String> foundList = new ArrayList<String>();
    /**
     * Snippet text for each match, in the order the books and their files were searched; the
     * ListView shows this list.
     */
    final ArrayList<String> foundLinesList = new ArrayList<String>();
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list_view_ok_final);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(" منتخب کتب سے تلاش کا نتیجہ");

        // A local, captured by the click listener below, so it must not be reassigned.
        String globalQuery = this.getIntent().getStringExtra("globalQuery");
        // This extra must be present: a null list throws at the for-each below.
        ArrayList<String> arrayListOfSelectedBooks = this.getIntent().getStringArrayListExtra("seletectedBooksArray");

        System.out.println("selected books = "+arrayListOfSelectedBooks);
        // The books are searched in list order and their results are appended, so rows follow the
        // order of the selection.
        for(String book: arrayListOfSelectedBooks) {
            System.out.println("Book Name = "+book);
            searchFilesAndLines(globalQuery,"html/"+book);
        }

        // With no matches a dialog says so; its button leaves the screen through onBackPressed,
        // and the empty list is set up behind it anyway.
        if(foundLinesList.isEmpty()) {
            new AlertDialog.Builder(DetailListViewOkSelected.this)
                    .setTitle("مکتبہ احمدیہ ناظم تلاش")
                    .setMessage("یہ الفاظ نہیں ملے")
                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton("ٹھیک ہے", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                        }
                    })
                    .show();
        }

        final ListView listView = findViewById(R.id.foundItemsListView);

        // This is the array adapter, it takes the context of the activity, the item
        // layout, the id of the text view in that layout and the list of found lines.
        ArrayAdapter arrayAdapter = new ArrayAdapter(
                this,
                R.layout.list_item,
                R.id.lblListItem,
                foundLinesList);

        listView.setAdapter(arrayAdapter);

        ColorDrawable divColor = new ColorDrawable(Color.parseColor("#ffff00"));
        listView.setDivider(divColor);
        listView.setDividerHeight(2);

        // A one-element array lets the anonymous listener assign a value to a captured local.
        final String[] val = {""};
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView parent, final View viewClick,
                                    int position, long id) {

                // It retrieves the string value of a clicked list item
                 val[0] = (String) parent.getItemAtPosition(position);
                // The row position indexes foundList directly because both lists receive exactly
                // one entry per match.
                String foundItemsValue = foundList.get(position);

                Intent intent = new Intent(DetailListViewOkSelected.this, BookViewer.class);

                //Create the bundle
                Bundle bundle = new Bundle();

                //Add your data to bundle
                bundle.putStringArrayList("key", foundList);
                //Add the bundle to the intent
                intent.putExtras(bundle);
                intent.putExtra("globalQuery", globalQuery);
                intent.putExtra("foundStringText", val[0]);

                // This overwrites the "key" extra that putExtras set from the bundle, so
                // BookViewer finds the clicked path string under it.
                intent.putExtra("key", foundItemsValue);

                startActivity(intent);
            }

        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "میری سرشت میں ناکامی کا خمیر نہیں!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

    }

    @Override
    //запускается когда активити уже создана
    public void onNewIntent(Intent intent) {
        //сохраняем новый интент, т.к. getIntent() возвратит старый который пришел при создании активити
        setIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String globalQuery = intent.getStringExtra(SearchManager.QUERY);
        }
    }

    private void showSearchBar(){
        final ProgressDialog myProgressDialog;
        myProgressDialog=new ProgressDialog(this);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                myProgressDialog.incrementProgressBy(2);
            }
        };

        myProgressDialog.setTitle("مکتبہ احمدیہ تلاش کا نظام");
        myProgressDialog.setMessage("تلاش جاری ہے۔۔");
        myProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        myProgressDialog.setMax(100);
        myProgressDialog.show();
        myProgressDialog.setCancelable(false);
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    while(myProgressDialog.getProgress() <= myProgressDialog.getMax() ){
                        Thread.sleep(200);
                        handler.sendMessage(handler.obtainMessage());
                        if(myProgressDialog.getProgress() == myProgressDialog.getMax()){
                            myProgressDialog.dismiss();
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        background.start();
    }

    /**
     * Walks one book folder depth-first and appends a path and a snippet for each literal match of
     * searchWord. A name with a dot after its first character is read as a file, and any other
     * name is searched as a subfolder with a recursive call.
     */
    private void searchFilesAndLines(String searchWord, String whichDirectory){
        totLinesFound = 0;

        String menulist[]=null;
        try {
            menulist=getAssets().list(whichDirectory);
            ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,foundList);

            // Normalised by DetailListViewOk.trimmedWord before matching; each recursive level
            // passes the result through again.
            searchWord = DetailListViewOk.trimmedWord(searchWord);

            for(int i= 0; i < menulist.length; i++){
                String fullFilePath = whichDirectory+"/"+menulist[i];

                // For example "a.html" is opened as a file, while a name such as "part1" is
                // searched as a folder.
                if(menulist[i].indexOf('.') > 0){

                    InputStream htmlStream = getAssets().open(fullFilePath);
                    Charset charset = Charset.forName("UTF-8");
                    Reader reader = new InputStreamReader(htmlStream, charset);

                    BufferedReader bufferedReader = new BufferedReader(reader);

                    while ((line = bufferedReader.readLine()) != null) {
                        if(line.contains(searchWord.trim())){
                            // the search word is matched literally, not as a regular expression
                            Pattern pattern = Pattern.compile(Pattern.quote(searchWord));
                            Matcher matcher = pattern.matcher(line);

                            List<Integer> starts = new ArrayList<Integer>();
                            while(matcher.find()) {

                                starts.add(matcher.start());
                                foundList.add(fullFilePath);

                                totLinesFound++;

                                int middle = matcher.start();
                                int wholeTotChar = line.length();

                                System.out.println("Meer = "+line);
                                int afterTotChar = wholeTotChar - middle;
                                int beforeTotChar = wholeTotChar - afterTotChar;
                                int searchWordLength = searchWord.length();
                                // Snippet rules for a 100-char line: a match at 50 keeps chars 20
                                // to 80; a match at 10 keeps chars from 0 to the match end; a
                                // match at 85 keeps the text from the match to the end. Lines
                                // under 60 chars are kept whole.
                                if(wholeTotChar < 60){
                                    foundLinesList.add(line);
                                }else if(afterTotChar > 30 && beforeTotChar > 30){

                                    String complete = line.substring(middle-30, middle + 30);
                                    foundLinesList.add(complete);
                                }else if(beforeTotChar < 30){
                                    // The pattern is quoted, so the match has exactly searchWord's
                                    // length and middle plus that length stays inside the line.
                                    String complete = line.substring(0,middle +searchWordLength);
                                    foundLinesList.add(complete);
                                }else if(afterTotChar < 30){
                                    String complete = line.substring(middle);
                                    foundLinesList.add(complete);
                                }
                                else{
                                    foundLinesList.add(line);

                                }

                            }
                        }
                    }
                    byte[] inputByte;
                    inputByte = new byte[htmlStream.available()];
                    htmlStream.read(inputByte);
                    // Closes this file's asset stream before the loop moves to the next entry.
                    htmlStream.close();

                    query = searchWord;

                }else{
                    // The subfolder is searched with the already normalised word, and its matches
                    // join the same shared lists.
                    searchFilesAndLines(searchWord,fullFilePath);

                }
            }
        } catch (IOException e) {
            // An IOException ends the search of this folder only; the caller goes on with its next
            // book or entry.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // finish ends the activity, and the base class then handles the back press as usual.
        finish();
        super.onBackPressed();
    }

}
