/*
 * Shows the results of a word search through the book files stored in the app's assets under
 * "html". onCreate reads the word from the "globalQuery" extra and starts
 * searchFilesAndLinesSilently. That AsyncTask shows a progress dialog, scans the assets off the
 * main thread, and then in onPostExecute fills a ListView with a short snippet around each match.
 * foundList and foundLinesList grow together, one entry per match, so one list position gives both
 * the snippet shown and the asset path it came from. Tapping a row opens BookViewer, and closing
 * the screen cancels the task and dismisses its dialog.
 */
package de.ralrelio.maktabaahmadiyyamuslimah;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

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

public class DetailListViewOkFinal extends AppCompatActivity {
    /**
     * Holds the current line of whichever file is being read; both scans overwrite it, so it means
     * something only inside their read loops.
     */
    String line = null;
    /**
     * Set to the search word after each file is read, so it ends up holding the last word
     * searched.
     */
    String query;
    /**
     * Used as the loop index over the top-level "html" entries in doInBackground.
     */
    int fileProgress = 0;
    /**
     * Counts matches, one per find; it is zeroed at the start of doInBackground and on every
     * searchFilesAndLines call, recursive calls included.
     */
    int totLinesFound = 0;

    /**
     * Asset path of each match, such as "html/book.html", in the same order as foundLinesList; a
     * file gets one entry per occurrence, so three matches give three equal entries.
     */
    final ArrayList<String> foundList = new ArrayList<String>();
    /**
     * Snippet text for each match, at the same index as its path in foundList; the ListView
     * adapter reads this list directly.
     */
    final ArrayList<String> foundLinesList = new ArrayList<String>();
    /**
     * Search word from the launching intent, used for the search and passed on to BookViewer.
     */
    private String globalQuery;
    /**
     * Kept in a field so onDestroy can cancel the task and reach its dialog.
     */
    private searchFilesAndLinesSilently searchTask;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list_view_ok_final);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        globalQuery = this.getIntent().getStringExtra("globalQuery");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("تلاش کا نتیجہ");

        // An AsyncTask instance can be executed only once, so each onCreate makes a new one;
        // execute runs onPreExecute on the main thread before it returns.
        searchTask = new searchFilesAndLinesSilently();

        searchTask.execute(globalQuery);


    }

    @Override
    //запускается когда активити уже создана
    public void onNewIntent(Intent intent) {
        //сохраняем новый интент, т.к. getIntent() возвратит старый который пришел при создании активити
        setIntent(intent);

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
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
     * Splits the search across threads: onPreExecute shows a dialog, doInBackground fills the two
     * shared lists off the main thread, and onPostExecute builds the list view from them back on
     * the main thread.
     */
    private class searchFilesAndLinesSilently extends AsyncTask<String,Integer,Long>{
        /**
         * Created in onPreExecute and dismissed either in onPostExecute or, if the screen closes
         * first, in the activity's onDestroy.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DetailListViewOkFinal.this,R.style.MyAlertDialogStyle);

            progressDialog.setTitle("مکتبہ احمدیہ تلاش کا نظام");
            progressDialog.setMessage("تلاش جاری ہے۔۔۔");
            progressDialog.setIndeterminate(false);
            progressDialog.show();

        }

        @Override
        protected Long doInBackground(String... params) {

            totLinesFound = 0;

            String menulist[]=null;
            String queryTmp = params.toString();

            try {
                // Lists only the top level of the "html" assets folder; this loop does not go into
                // subfolders.
                menulist=getAssets().list("html");
                ArrayAdapter adapter = new ArrayAdapter(DetailListViewOkFinal.this, android.R.layout.simple_list_item_1,foundList);

                for(fileProgress= 0; fileProgress < menulist.length; fileProgress++){
                    String fullFilePath = "html/"+menulist[fileProgress];

                    // An entry is opened only if it has a dot after its first character, such as
                    // "a.html"; dotless names and names starting with a dot are skipped here.
                    if(menulist[fileProgress].indexOf('.') > 0){

                        InputStream htmlStream = getAssets().open(fullFilePath);
                        // The files are decoded as UTF-8 so multi-byte characters compare
                        // correctly with the query text.
                        Charset charset = Charset.forName("UTF-8");
                        Reader reader = new InputStreamReader(htmlStream, charset);

                        BufferedReader bufferedReader = new BufferedReader(reader);


                        while ((line = bufferedReader.readLine()) != null) {
                                // The cheap contains test runs first, so a pattern is compiled
                                // only for lines that hold the trimmed text.
                                if(line.contains(queryTmp.trim())){
                            // Here queryTmp is compiled as a regular expression, so characters
                            // such as '.' or '(' keep their regex meaning.
                            Pattern pattern = Pattern.compile(queryTmp);
                            Matcher matcher = pattern.matcher(line);

                            List<Integer> starts = new ArrayList<Integer>();
                            // Each occurrence on a line adds one entry to both lists, so a line
                            // with two matches is listed twice with different snippets.
                            while(matcher.find()) {

                                starts.add(matcher.start());
                                    foundList.add(fullFilePath);

                                totLinesFound++;

                                int middle = matcher.start();
                                int wholeTotChar = line.length();

                                int afterTotChar = wholeTotChar - middle;
                                // This works out to middle itself, the number of characters before
                                // the match.
                                int beforeTotChar = wholeTotChar - afterTotChar;
                                int searchWordLength = queryTmp.length();
                                // Snippet choice, taking a 100-char line as an example: a line
                                // under 60 chars is kept whole; a match at 50 leaves 50 chars on
                                // each side, so chars 20 to 80 are kept; a match at 10 has fewer
                                // than 30 before it, so the line from 0 to the end of the match is
                                // kept; a match at 85 has 15 after it, so the text from the match
                                // to the end is kept.
                                if(wholeTotChar < 60){
                                    foundLinesList.add(line);
                                }else if(afterTotChar > 30 && beforeTotChar > 30){

                                    // after > 30 keeps middle + 30 below the line length and
                                    // before > 30 keeps middle - 30 above zero, so both bounds are
                                    // in range.
                                    String complete = line.substring(middle-30, middle + 30);
                                    foundLinesList.add(complete);
                                }else if(beforeTotChar < 30){
                                    String complete = line.substring(0,middle +searchWordLength);
                                    foundLinesList.add(complete);
                                }else if(afterTotChar < 30){
                                    System.out.println("middle= "+middle+" and afterTotChar= "+afterTotChar);

                                    String complete = line.substring(middle);
                                    foundLinesList.add(complete);
                                }
                                else{
                                    foundLinesList.add(line);

                                }


                            }
                            }
                        }

                        String fileName = menulist[fileProgress];
                        byte[] inputByte;
                        inputByte = new byte[htmlStream.available()];
                        htmlStream.read(inputByte);
                        // Closes this file's asset stream, the one under the reader, before the
                        // next entry is opened.
                        htmlStream.close();

                        query = queryTmp;

                    }
                }
            } catch (IOException e) {

                // An IOException from listing or opening an asset ends this loop, but the
                // recursive search below still runs.
                e.printStackTrace();
            }

            // Searches "html" and all its subfolders for the first query, matching it literally;
            // its hits are added after any that the loop above found.
            searchFilesAndLines(params[0],"html");



            // onPostExecute ignores the result, so null is returned.
            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the main thread after doInBackground returns, so both lists are complete
            // here; a task cancelled in onDestroy does not reach this method.
            Toast.makeText(DetailListViewOkFinal.this, "Search Finished!", Toast.LENGTH_SHORT).show();
            // With no matches a dialog says so, but the list below is still set up, just empty.
            if(foundLinesList.isEmpty()) {
                new AlertDialog.Builder(DetailListViewOkFinal.this)
                        .setTitle("مکتبہ احمدیہ ناظم تلاش")
                        .setMessage("یہ الفاظ نہیں ملے")
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("ٹھیک ہے", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("MainActivity", "جزاک اللہ خیرا! ٹھیک ہے");
                            }
                        })
                        .show();
            }

            final ListView listView = findViewById(R.id.foundItemsListView);

            ColorDrawable divColor = new ColorDrawable(Color.parseColor("#ffff00"));
            listView.setDivider(divColor);
            listView.setDividerHeight(2);

            // This is the array adapter, it takes the context of the activity, the item
            // layout, the id of the text view in that layout and the list of found lines.
            ArrayAdapter arrayAdapter = new ArrayAdapter(
                    DetailListViewOkFinal.this,
                    R.layout.list_item,
                    R.id.lblListItem,
                    foundLinesList);

            listView.setAdapter(arrayAdapter);


            // A one-element array lets the anonymous listener assign a value to a captured local,
            // which must stay effectively final.
            final String[] val = {""};
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView parent, final View viewClick,
                                        int position, long id) {

                    // It retrieves the string value of a clicked list item
                    val[0] = (String) parent.getItemAtPosition(position);
                    // Works only because foundList and foundLinesList share indices, so the tapped
                    // row's position finds its file path.
                    String foundItemsValue = foundList.get(position);
                    System.out.println("Value is "+ val[0]);
                    System.out.println("Value is at line no = "+position);
                    System.out.println("Value is at line no = "+foundItemsValue);

                    Intent intent = new Intent(DetailListViewOkFinal.this, BookViewer.class);

                    //Create the bundle
                    Bundle bundle = new Bundle();

                    //Add your data to bundle
                    bundle.putStringArrayList("key", foundList);
                    //Add the bundle to the intent
                    intent.putExtras(bundle);
                    intent.putExtra("globalQuery", globalQuery);
                    intent.putExtra("foundStringText", val[0]);

                    // This writes the same "key" that putExtras copied the list into, so the
                    // clicked path string is what that key holds when BookViewer starts.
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


            // The dialog is dismissed last, after the list and its listeners are in place.
            progressDialog.dismiss();

        }
    }

    /**
     * Walks whichDirectory in the assets depth-first and adds one path and one snippet per literal
     * match of searchWord to the shared lists. A name with a dot after its first character is read
     * as a file, and any other name is treated as a subfolder and searched by a recursive call
     * with the same word.
     */
    private void searchFilesAndLines(String searchWord, String whichDirectory){
        totLinesFound = 0;

        String menulist[]=null;
        try {
            menulist=getAssets().list(whichDirectory);
            ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,foundList);

            // The word is passed through DetailListViewOk.trimmedWord before matching; a recursive
            // call receives the result and passes it through again.
            searchWord = DetailListViewOk.trimmedWord(searchWord);

            for(int i= 0; i < menulist.length; i++){
                // For example, entry "a.html" under "html/sub" gives "html/sub/a.html", the path
                // stored in foundList.
                String fullFilePath = whichDirectory+"/"+menulist[i];

                if(menulist[i].indexOf('.') > 0){
                    System.out.println("This is a file = "+menulist[i]);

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
                                // Same snippet rules as in doInBackground, with match start, line
                                // length and the 30 and 60 character limits.
                                if(wholeTotChar < 60){
                                    foundLinesList.add(line);
                                }else if(afterTotChar > 30 && beforeTotChar > 30){

                                    String complete = line.substring(middle-30, middle + 30);
                                    foundLinesList.add(complete);
                                }else if(beforeTotChar < 30){
                                    // The quoted pattern matches exactly searchWord's characters,
                                    // so middle plus its length ends at the match end inside the
                                    // line.
                                    String complete = line.substring(0,middle +searchWordLength);
                                    foundLinesList.add(complete);
                                }else if(afterTotChar < 30){
                                    System.out.println("middle= "+middle+" and afterTotChar= "+afterTotChar);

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
                    htmlStream.close();

                    query = searchWord;

                }else{
                    System.out.println("This is a Directory = "+menulist[i]);
                    // Any name without a dot after its first character is searched as a folder at
                    // the joined path.
                    searchFilesAndLines(searchWord,fullFilePath);

                }

            }
        } catch (IOException e) {
            // An IOException stops the rest of this folder; entries already searched keep their
            // results, and a calling level goes on with its next entry.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // a search still running must not show its results or dialogs on this closed screen
        searchTask.cancel(false);
        // progressDialog exists once execute has run in onCreate; dismissing it here keeps the
        // dialog window from outliving the activity.
        searchTask.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, the toolbar's up arrow included, closes the screen the same way as the
        // back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
