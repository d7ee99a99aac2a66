/*
 * Builds a folder-by-folder file picker as an Activity that other screens start and read back
 * through its result. Each call to showFolder redraws the list and keeps entries in step with the
 * shown names, so a tapped row index maps straight to its File. A tap on a folder calls showFolder
 * again, and a tap on a file, or on the select-folder button, calls choose. choose sets the result
 * and finishes the activity.
 */
package com.fenvemex.beatsf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user walk the folders from START_PATH and pick a file whose extension is in
 * FORMAT_FILTER, or with CAN_SELECT_DIR the folder shown. The choice returns as RESULT_PATH with
 * RESULT_OK; leaving without one returns RESULT_CANCELED.
 */
public class FileDialog extends Activity
{
	/**
	 * Shown as the first row whenever the current folder has a parent. This row maps to that
	 * parent folder in entries.
	 */
	private static final String PARENT = "../";
	private String[] formatFilter;
	/**
	 * The folder now shown. The select-folder button returns this folder.
	 */
	private File currentDir;
	/**
	 * Parallel to the names in the adapter: index i of the list view is entries.get(i). This holds
	 * only while showFolder fills both lists in the same order.
	 */
	private ArrayList<File> entries = new ArrayList<File>();
	private TextView currentPath;
	private ListView fileListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog);
		// Set first, so that pressing back before any choice returns RESULT_CANCELED with no path.
		setResult(RESULT_CANCELED);

		formatFilter = getIntent().getStringArrayExtra("FORMAT_FILTER");
		String startPath = getIntent().getStringExtra("START_PATH");
		currentPath = (TextView) findViewById(R.id.currentPath);
		fileListView = (ListView) findViewById(R.id.fileListView);

		Button selectDirButton = (Button) findViewById(R.id.selectDirButton);
		if (getIntent().getBooleanExtra("CAN_SELECT_DIR", false))
		{
			selectDirButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					choose(currentDir);
				}
			});
		}
		else
		{
			selectDirButton.setVisibility(View.GONE);
		}

		fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				File file = entries.get(position);
				if (file.isDirectory())
				{
					showFolder(file);
				}
				else
				{
					choose(file);
				}
			}
		});

		// With no START_PATH the picker opens at the filesystem root "/". The root has no parent,
		// so no "../" row appears there.
		showFolder(new File(startPath == null ? "/" : startPath));
	}

	/**
	 * Lists the parent, then the folders and the matching files, each group by name.
	 */
	private void showFolder(File dir)
	{
		// Stored before the list is built, so the select button always returns the folder the user
		// sees.
		currentDir = dir;
		currentPath.setText(dir.getAbsolutePath());
		entries.clear();
		ArrayList<String> names = new ArrayList<String>();
		if (dir.getParentFile() != null)
		{
			entries.add(dir.getParentFile());
			names.add(PARENT);
		}
		// listFiles gives null for a folder that cannot be read. In that case only the "../" row,
		// if any, is listed.
		File[] files = dir.listFiles();
		if (files != null)
		{
			// File.compareTo orders by the path text. The folders then come out in that order,
			// followed by the files in that order.
			Arrays.sort(files);
			for (File file : files)
			{
				if (file.isDirectory())
				{
					entries.add(file);
					names.add(file.getName() + "/");
				}
			}
			for (File file : files)
			{
				// Files go through hasWantedExtension. Folders do not, so every folder can still
				// be entered.
				if (file.isFile() && hasWantedExtension(file.getName()))
				{
					entries.add(file);
					names.add(file.getName());
				}
			}
		}
		fileListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Compares in lower case, so with FORMAT_FILTER {"mp3"} the file "Song.MP3" matches
	 * ("song.mp3" ends with ".mp3"). A file named just "mp3" does not match, because the dot is
	 * required. A null filter lets every file through. An empty array lets none through.
	 */
	private boolean hasWantedExtension(String name)
	{
		if (formatFilter == null)
		{
			return true;
		}
		for (String extension : formatFilter)
		{
			if (name.toLowerCase().endsWith("." + extension.toLowerCase()))
			{
				return true;
			}
		}
		return false;
	}

	private void choose(File file)
	{
		Intent result = new Intent();
		// The absolute path goes back to the caller under the RESULT_PATH extra.
		result.putExtra("RESULT_PATH", file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}
}
