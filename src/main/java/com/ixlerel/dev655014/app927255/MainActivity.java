/*
 * Launcher screen listing every gallery by title. GALLERIES and TITLES are parallel: entry i of
 * each names the same gallery, so both must keep the same order and length. onCreate builds the
 * list from TITLES. A tap at position i loads the class named GALLERIES[i] from this package and
 * starts it.
 */
package com.ixlerel.dev655014.app927255;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: the list of the galleries. A tap opens that gallery's index screen.
 */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Class names of the gallery screens, looked up by reflection in onItemClick; renaming a
	 * screen class means renaming its entry here.
	 */
	static final String[] GALLERIES = {
		"Photogallery_1600612987_9ed845d36e",
		"Photogallery_1600613115_41342d10cb",
		"Photogallery_1600613120_80993f7f29",
		"Photogallery_1600613125_26fb29031a",
		"Photogallery_1600613130_371e86f5cd",
		"Photogallery_1600613135_da9f3efa9c",
		"Photogallery_1600613145_7cefe075ec",
		"Photogallery_1600613151_d0b5eb14b4",
		"Photogallery_1600613160_d489ebe04c",
		"Photogallery_1600885140_d2c59727fa",
		"Photogallery_1600885150_a9a1493ed7",
		"Photogallery_1600885154_758e20f8d0",
		"Photogallery_1600885157_881a789a3b",
		"Photogallery_1600885160_af87f2120b"
	};

	/**
	 * Titles shown in the list, in the same order as GALLERIES.
	 */
	static final int[] TITLES = {
		R.string.Photogallery_1600612987_9ed845d36e_activity_title,
		R.string.Photogallery_1600613115_41342d10cb_activity_title,
		R.string.Photogallery_1600613120_80993f7f29_activity_title,
		R.string.Photogallery_1600613125_26fb29031a_activity_title,
		R.string.Photogallery_1600613130_371e86f5cd_activity_title,
		R.string.Photogallery_1600613135_da9f3efa9c_activity_title,
		R.string.Photogallery_1600613145_7cefe075ec_activity_title,
		R.string.Photogallery_1600613151_d0b5eb14b4_activity_title,
		R.string.Photogallery_1600613160_d489ebe04c_activity_title,
		R.string.Photogallery_1600885140_d2c59727fa_activity_title,
		R.string.Photogallery_1600885150_a9a1493ed7_activity_title,
		R.string.Photogallery_1600885154_758e20f8d0_activity_title,
		R.string.Photogallery_1600885157_881a789a3b_activity_title,
		R.string.Photogallery_1600885160_af87f2120b_activity_title
	};

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Gallery List";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		// No parent names, so an Up tap finds no parent class and falls through to the default
		// handling.
		return new String[0];
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Keeps the Up arrow off, matching the empty parent list.
		return false;
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// super.onCreate calls setContentView(), so the list view exists before findViewById.
		super.onCreate(savedInstanceState);

		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++)
		{
			titles[i] = getString(TITLES[i]);
		}
		ListView list = (ListView)findViewById(R.id.gallery_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A class that cannot be found leaves the tap with no effect.
		try
		{
			// E.g. position 0 loads
			// com.ixlerel.dev655014.app927255.Photogallery_1600612987_9ed845d36e; unlike Up, the
			// intent carries no flags.
			Class<?> gallery = Class.forName("com.ixlerel.dev655014.app927255." + GALLERIES[position]);
			Navigator.navigate(this, new Intent(this, gallery));
		}
		catch (ClassNotFoundException e)
		{
		}
	}
}
