/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalteria.xcleaner.ui;

public class UiPlaceholder {
}
