/*
 * Declares an empty `FileProvider` subclass that inherits all of its behaviour unchanged.
 */
package com.obtalor.sdk;

import android.support.v4.content.FileProvider;

public class YWFileProvider extends FileProvider {}
