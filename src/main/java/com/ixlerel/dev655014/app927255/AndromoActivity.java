/*
 * Base screen the app's activities extend. onCreate forces the detail style onto the theme when
 * isDetailActivity holds, lets the subclass set its layout, then either shows Up on the action bar
 * or hides the bar. An Up tap resolves the last name of getParentClassNamesArray to a class in
 * this package and starts it with CLEAR_TOP. NavigationHelper answers from the same lookup.
 */
package com.ixlerel.dev655014.app927255;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen. onCreate applies the detail style on detail screens, lets the subclass set
 * its layout, keeps the theme's action bar and shows Up when the parent can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * TRUE if the parent activity, the last class of getParentClassNamesArray(), exists in the app.
	 */
	public static class NavigationHelper
	{
		public boolean isReachable(Activity activity, String style)
		{
			// Casts, so the activity must be an AndromoActivity; reachability follows the same
			// lookup that Up uses.
			return parentClass((AndromoActivity)activity) != null;
		}
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public void onDelayedAdLoad()
	{
	}

	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (isDetailActivity())
		{
			// Applied before super.onCreate and the layout so both are built with it; true lets
			// the style override attributes the theme already sets.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		// Null when the theme supplies no action bar; then nothing is changed.
		if (actionBar != null)
		{
			if (isToolbarEnabled())
			{
				actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
			}
			else
			{
				actionBar.hide();
			}
		}
	}

	public void setToolbarTitle(int resId)
	{
		setTitle(resId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Class<?> parent = item.getItemId() == android.R.id.home ? parentClass(this) : null;
		if (parent != null)
		{
			Intent intent = new Intent(this, parent);
			// Reuses the parent already on the stack and drops the screens above it, instead of
			// stacking a new parent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Navigator.navigate(this, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private static Class<?> parentClass(AndromoActivity activity)
	{
		String[] names = activity.getParentClassNamesArray();
		if (names == null || names.length == 0)
		{
			return null;
		}
		try
		{
			// E.g. {"MainActivity"} becomes com.ixlerel.dev655014.app927255.MainActivity; a
			// missing class gives null, and Up then falls through to super.
			return Class.forName(AndromoActivity.class.getPackage().getName() + "." + names[names.length - 1]);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}
}
