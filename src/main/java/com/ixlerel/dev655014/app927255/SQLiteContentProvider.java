/*
 * Declares an abstract ContentProvider base holding a per-thread transaction flag.
 */
package com.ixlerel.dev655014.app927255;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
