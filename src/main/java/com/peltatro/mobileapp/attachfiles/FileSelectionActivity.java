/*
 * Lets the user browse device storage and pick one file. onCreate attaches an adapter to the
 * shared entries list and opens the external storage root. showDirectory refills that list for the
 * current folder, and onItemClick either descends into a folder or returns the chosen path and
 * finishes. onBackPressed walks currentDirectory up through getParentFile until it reaches
 * rootDirectory.
 */
package com.peltatro.mobileapp.attachfiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.view.SystemBars;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File picker over the device storage. A tap on a folder opens it, back goes up one folder (and
 * closes the picker at the storage root), and a tap on a file returns its absolute path as the
 * "SelectedPath" extra with RESULT_OK.
 */
public class FileSelectionActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ActionBar actionBar = null;
    TextView folderPath = null;
    ListView directorySelectionList = null;
    FileListAdapter fileListAdapter = null;
    /**
     * Shared with fileListAdapter. showDirectory changes this list in place rather than replacing
     * it, so the adapter always reads the current contents after notifyDataSetChanged.
     */
    ArrayList<File> entries = new ArrayList<>();
    /**
     * Set once in onCreate; this is the folder where back stops going up and closes the picker
     * instead.
     */
    File rootDirectory = null;
    File currentDirectory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_selection);

        SystemBars.darkStatusBar(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Select File");

        folderPath = findViewById(R.id.folderpath);
        directorySelectionList = findViewById(R.id.directorySelectionList);

        fileListAdapter = new FileListAdapter(this, entries);
        directorySelectionList.setAdapter(fileListAdapter);
        directorySelectionList.setOnItemClickListener(this);

        rootDirectory = Environment.getExternalStorageDirectory();
        showDirectory(rootDirectory);
    }

    /**
     * Lists the folder's visible entries, folders first, each group by name.
     */
    private void showDirectory(File directory) {
        currentDirectory = directory;
        folderPath.setText(directory.getAbsolutePath());

        entries.clear();
        // listFiles returns null when the folder can't be read, and the folder is then shown empty
        // rather than failing.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isHidden()) {
                    entries.add(file);
                }
            }
        }
        // Example: "b.txt", "Docs", "a.jpg" and "apps" sort to "apps", "Docs", "a.jpg", "b.txt".
        // Folders come first, and names compare without regard to case.
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        fileListAdapter.notifyDataSetChanged();
        // Scrolls back to the top, so a newly opened folder doesn't keep the previous folder's
        // scroll position.
        directorySelectionList.setSelection(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes entries directly, which matches the rows because the adapter shares
        // this same list.
        File selected = entries.get(position);
        if (selected.isDirectory()) {
            showDirectory(selected);
        } else {
            Intent data = new Intent();
            data.putExtra("SelectedPath", selected.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu item is passed on to default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Inside a sub-folder, back goes up one level; at the root it closes the picker with
        // RESULT_CANCELED.
        if (currentDirectory != null && !currentDirectory.equals(rootDirectory)
                && currentDirectory.getParentFile() != null) {
            // The getParentFile null check above stops the walk at a folder that has no parent,
            // even if rootDirectory was never reached.
            showDirectory(currentDirectory.getParentFile());
            return;
        }
        super.onBackPressed();
    }

    /**
     * Renders each File as a list_single row: its name in txt, and a folder or file icon in img
     * chosen by isDirectory.
     */
    private static class FileListAdapter extends ArrayAdapter<File> {

        FileListAdapter(Context context, List<File> files) {
            super(context, R.layout.list_single, files);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.list_single, parent, false);
            }
            File file = getItem(position);
            ((TextView) row.findViewById(R.id.txt)).setText(file.getName());
            ((ImageView) row.findViewById(R.id.img)).setImageResource(
                    file.isDirectory() ? R.drawable.ic_box : R.drawable.ic_file);
            return row;
        }
    }
}
