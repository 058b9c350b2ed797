/*
 * Scans external storage once in onCreate for folders that directly contain image files. It then
 * switches one ListView between two adapters: the folders, and the images of the tapped folder.
 * openFolder records which mode is active, and onItemClick and onBackPressed read it to decide
 * what a tap or back does. Each ImageFolder pairs a folder with its images, already sorted newest
 * first.
 */
package com.peltatro.mobileapp.gallery;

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

import com.bumptech.glide.Glide;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.view.SystemBars;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Image picker. It lists the storage folders that hold images; a tap on a folder lists its
 * images, and a tap on an image returns its path as the "selectedImage" extra with RESULT_OK.
 * Back from the image list returns to the folders.
 */
public class AttachmentFolderViewActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ActionBar actionBar = null;
    ListView attachmentListView = null;
    /**
     * Filled once by findImageFolders and then sorted by name; FolderAdapter reads this list
     * directly.
     */
    ArrayList<ImageFolder> folderList = new ArrayList<>();
    /**
     * Shared with imageAdapter; showImages clears and refills it in place for each folder that is
     * opened.
     */
    ArrayList<File> imageList = new ArrayList<>();
    FolderAdapter folderAdapter = null;
    ImageAdapter imageAdapter = null;
    /**
     * Null while the folders are shown.
     */
    ImageFolder openFolder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_folder_view);

        SystemBars.darkStatusBar(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        attachmentListView = findViewById(R.id.attachmentListView);
        attachmentListView.setOnItemClickListener(this);

        folderAdapter = new FolderAdapter(this, folderList);
        imageAdapter = new ImageAdapter(this, imageList);

        // The scan visits every non-hidden folder under the storage root before the first list
        // appears.
        findImageFolders(Environment.getExternalStorageDirectory());
        // Folders sort by their own name without regard to case, not by full path. Two folders of
        // the same name from different places therefore sit next to each other.
        Collections.sort(folderList, new Comparator<ImageFolder>() {
            @Override
            public int compare(ImageFolder a, ImageFolder b) {
                return a.folder.getName().compareToIgnoreCase(b.folder.getName());
            }
        });
        showFolders();
    }

    /**
     * Matches by extension alone, without regard to case. "IMG.JPG" and "pic.webp" count, while
     * "photo.jpg.txt" and a file with no extension do not.
     */
    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp");
    }

    /**
     * Walks the folder tree, skipping hidden entries, and keeps every folder that directly holds
     * at least one image.
     */
    private void findImageFolders(File directory) {
        // listFiles gives null for a folder that can't be read, and that folder and everything
        // under it is skipped.
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        ArrayList<File> images = new ArrayList<>();
        for (File file : files) {
            if (file.isHidden()) {
                continue;
            }
            if (file.isDirectory()) {
                // Subfolders are searched before this folder is added, so nested folders enter
                // folderList ahead of their parent; the later sort by name replaces that order.
                findImageFolders(file);
            } else if (isImage(file.getName())) {
                images.add(file);
            }
        }
        if (!images.isEmpty()) {
            // Newest first inside a folder.
            Collections.sort(images, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Comparing b against a gives descending order, so a file modified later sorts
                    // earlier. Long.compare avoids the overflow that subtracting two timestamps
                    // could cause.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            folderList.add(new ImageFolder(directory, images));
        }
    }

    private void showFolders() {
        openFolder = null;
        actionBar.setTitle("Select Folder");
        // Swapping the adapter on the one ListView switches the whole list. openFolder is cleared
        // first, so the next tap opens a folder.
        attachmentListView.setAdapter(folderAdapter);
    }

    private void showImages(ImageFolder folder) {
        openFolder = folder;
        actionBar.setTitle(folder.folder.getName());
        imageList.clear();
        // Copies the folder's images into the list imageAdapter already holds, so setAdapter below
        // shows the new contents.
        imageList.addAll(folder.images);
        attachmentListView.setAdapter(imageAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes folderList or imageList, depending on which adapter is attached;
        // openFolder tracks which one that is.
        if (openFolder == null) {
            showImages(folderList.get(position));
        } else {
            Intent data = new Intent();
            data.putExtra("selectedImage", imageList.get(position).getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (openFolder != null) {
            showFolders();
            return;
        }
        super.onBackPressed();
    }

    static class ImageFolder {
        File folder;
        ArrayList<File> images;

        ImageFolder(File folder, ArrayList<File> images) {
            this.folder = folder;
            this.images = images;
        }
    }

    private static class FolderAdapter extends ArrayAdapter<ImageFolder> {

        FolderAdapter(Context context, List<ImageFolder> folders) {
            super(context, R.layout.item_attachment_folder, folders);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.item_attachment_folder, parent, false);
            }
            ImageFolder folder = getItem(position);
            ((TextView) row.findViewById(R.id.foldername)).setText(folder.folder.getName());
            ((TextView) row.findViewById(R.id.info)).setText(folder.images.size()
                    + (folder.images.size() == 1 ? " image" : " images"));
            // images is never empty here, because findImageFolders only creates an ImageFolder
            // after finding at least one image. The newest image serves as the thumbnail.
            Glide.with(getContext()).load(folder.images.get(0)).centerCrop()
                    .into((ImageView) row.findViewById(R.id.loadimage));
            return row;
        }
    }

    private static class ImageAdapter extends ArrayAdapter<File> {

        ImageAdapter(Context context, List<File> images) {
            super(context, R.layout.item_attachment_child_list, images);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(getContext()).inflate(R.layout.item_attachment_child_list, parent, false);
            }
            File image = getItem(position);
            ((TextView) row.findViewById(R.id.fileName)).setText(image.getName());
            Glide.with(getContext()).load(image).centerCrop()
                    .into((ImageView) row.findViewById(R.id.showImage));
            return row;
        }
    }
}
