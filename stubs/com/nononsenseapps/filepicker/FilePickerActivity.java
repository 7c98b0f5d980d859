// Stand-in for the NoNonsense folder picker: lists the folders under the current one (from
// "nononsense.intent.START_PATH"), steps into a tapped folder or up through "..", makes a new
// folder when "nononsense.intent.ALLOW_CREATE_DIR" is set, and returns the current folder as
// RESULT_OK with Uri.fromFile(folder). It always picks one folder, as the code asks
// ("nononsense.intent.MODE" 1, no "android.intent.extra.ALLOW_MULTIPLE").
package com.nononsenseapps.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerActivity extends Activity {

    private File currentFolder;
    /** The folders behind the list's rows, the parent first when there is one. */
    private final List<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> show(folders.get(position)));
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (getIntent().getBooleanExtra("nononsense.intent.ALLOW_CREATE_DIR", false)) {
            EditText name = new EditText(this);
            name.setHint("Folder name");
            layout.addView(name);
            Button create = new Button(this);
            create.setText("New folder");
            create.setOnClickListener(v -> {
                File folder = new File(currentFolder, name.getText().toString().trim());
                if (folder.mkdir()) {
                    name.setText("");
                    show(folder);
                }
            });
            layout.addView(create);
        }

        Button choose = new Button(this);
        choose.setText("Choose this folder");
        choose.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(currentFolder)));
            finish();
        });
        layout.addView(choose);
        setContentView(layout);

        String start = getIntent().getStringExtra("nononsense.intent.START_PATH");
        show(new File(start != null ? start : Environment.getExternalStorageDirectory().getPath()));
    }

    /** Makes folder the current one and lists its subfolders by name. */
    private void show(File folder) {
        currentFolder = folder;
        setTitle(folder.getPath());
        folders.clear();
        adapter.clear();
        if (folder.getParentFile() != null) {
            folders.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                folders.add(child);
                adapter.add(child.getName());
            }
        }
    }
}
