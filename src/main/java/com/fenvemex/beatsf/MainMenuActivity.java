/*
 * Starts getGenreTask when the activity is created. The task shows a progress dialog, fetches and
 * parses the genre JSON on a background thread, and fills the list on the UI thread. The list's
 * row order is taken from the genres field, so a tapped position picks the matching GenreInfo. The
 * chat and notepad buttons just start their own activities.
 */
package com.fenvemex.beatsf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The main menu: lists the genres fetched from the server and opens the artists of a tapped
 * genre. It also leads to the chat and the notepad.
 */
public class MainMenuActivity extends BaseActivity
{
	private ListView genreListView;
	/**
	 * Starts empty and is replaced only when a fetch returns at least one genre. Until then the
	 * list has no adapter, so no tap can reach genres.get.
	 */
	private ArrayList<GenreInfo> genres = new ArrayList<GenreInfo>();
	/**
	 * Shared between the activity and the task: the task shows the dialog before the fetch and
	 * dismisses it after.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		setupLayout();
		addSlidingMenu(this);

		genreListView = (ListView) findViewById(R.id.genreListView);
		genreListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				GenreInfo genre = genres.get(position);
				if (genre.getHasArtist() == 1)
				{
					Intent intent = new Intent(MainMenuActivity.this, ArtistListActivity.class);
					intent.putExtra("GENRE_ID", genre.getGenreId());
					// The receiver must read the genre name under this exact key, space included.
					intent.putExtra("GENRE NAME", genre.getGenreCategoryName());
					startActivity(intent);
				}
				else
				{
					Toast.makeText(MainMenuActivity.this, "No artist for this genre", Toast.LENGTH_SHORT).show();
				}
			}
		});

		((Button) findViewById(R.id.chatButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenuActivity.this, ChatActivity.class));
			}
		});

		((Button) findViewById(R.id.notepadButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(MainMenuActivity.this, Notepad_New_Note.class));
			}
		});

		// Runs again each time onCreate runs, for example when the activity is recreated after a
		// rotation, so the genres are fetched again then.
		new getGenreTask().execute();
	}

	/**
	 * Downloads and parses the genres off the UI thread, then lists their names.
	 */
	private class getGenreTask extends AsyncTask<Void, Void, ArrayList<GenreInfo>>
	{
		@Override
		protected void onPreExecute()
		{
			progressDialog = ProgressDialog.show(MainMenuActivity.this, "", "Loading...");
		}

		@Override
		protected ArrayList<GenreInfo> doInBackground(Void... params)
		{
			try
			{
				// Runs off the UI thread. Any failure in the request or the parse lands in the
				// catch block below.
				return MyUtility.genreJSONparse(MyUtility.httpRequestedData(MyUtility.genreUrl, MainMenuActivity.this));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// null marks a failed fetch, and onPostExecute treats it the same as an empty
				// result.
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<GenreInfo> result)
		{
			// The check avoids calling dismiss on a dialog that is no longer showing.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if (result == null || result.size() == 0)
			{
				Toast.makeText(MainMenuActivity.this, "No genre found", Toast.LENGTH_LONG).show();
				return;
			}
			// genres is replaced before the names are built from it, so list positions and genres
			// indexes stay aligned.
			genres = result;
			ArrayList<String> names = new ArrayList<String>();
			for (GenreInfo genre : genres)
			{
				names.add(genre.getGenreCategoryName());
			}
			genreListView.setAdapter(new ArrayAdapter<String>(MainMenuActivity.this, android.R.layout.simple_list_item_1, names));
		}
	}
}
